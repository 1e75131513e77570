/*
 * Serializable holder for one obituary. ObituaryBean reads and writes the ids and text in the
 * obituary table, while the image field is used only by ObituaryBean.updateImage, which stores it
 * on the service_schedule row.
 */
package com.asimas.asimasBeans;

import java.io.Serializable;

/**
 * Obituary of a deceased person. It crosses the remote interface of Obituary Manager EJB.
 * The image name itself is stored with the service schedule.
 *
 */
public class Obituary implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as a decimal string; ObituaryBean.readObituary fills it with Long.toString of the
     * numeric id.
     */
    private String deceasedID;
    private String domainID;
    private String text;
    private String image;
    /**
     * ObituaryBean never sets either URL field, so both stay null unless another caller fills
     * them.
     */
    private String imageURL;
    private String obituaryURL;

    public String getDeceasedID() {
        return deceasedID;
    }

    public void setDeceasedID(String deceasedID) {
        this.deceasedID = deceasedID;
    }

    public String getDomainID() {
        return domainID;
    }

    public void setDomainID(String domainID) {
        this.domainID = domainID;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getObituaryURL() {
        return obituaryURL;
    }

    public void setObituaryURL(String obituaryURL) {
        this.obituaryURL = obituaryURL;
    }
}
