/*
 * Serializable holder for one service schedule row. ServiceScheduleBean.create inserts the domain,
 * name, date and image and returns the generated key, which readServiceSchedule then puts back
 * here as deceasedID.
 */
package com.asimas.asimasBeans;

import java.io.Serializable;

/**
 * Service schedule of a deceased person. It crosses the remote interface of Obituary Manager EJB.
 *
 */
public class ServiceSchedule implements Serializable {

    private static final long serialVersionUID = 1L;

    private String deceasedID;
    private String domainID;
    private String name;
    /**
     * Stored and returned as given; the client passes LocalDate.toString, so dates arrive in ISO
     * form such as 2026-01-02.
     */
    private String serviceDate;
    private String image;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
