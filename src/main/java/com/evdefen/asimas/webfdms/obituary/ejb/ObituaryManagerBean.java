/*
 * Implements the obituary business operations in a session bean that keeps no per-client data.
 * Each method builds fresh helper beans for the service schedule and the obituary, calls them in a
 * fixed order, and logs any failure before rethrowing it as ObituaryException. The schedule is
 * always handled before the obituary, because creating the schedule yields the deceased id the
 * obituary is stored under. Reading builds two public URLs from the base URL in Constants and the
 * domain's directory name. Saving an image writes the bytes into the domain's image directory
 * before recording the new file name.
 */
package com.evdefen.asimas.webfdms.obituary.ejb;

import com.evdefen.asimas.webfdms.common.Constants;
import com.evdefen.asimas.webfdms.obituary.exception.ObituaryException;
import com.asimas.asimasBeans.Obituary;
import com.asimas.asimasBeans.ObituaryBean;
import com.asimas.asimasBeans.ServiceSchedule;
import com.asimas.asimasBeans.ServiceScheduleBean;
import com.asimas.common.domainBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

/**
 * This is bean class of Obituary Manager EJB. It implements business method
 * related to Obituary.
 *
 */
public class ObituaryManagerBean implements SessionBean {

    private static final Logger logger = Logger.getLogger(ObituaryManagerBean.class);
    
    private SessionContext context;
    
    public void setSessionContext(SessionContext newContext)
            throws EJBException {
        this.context = newContext;
    }
    
    /**
     * The bean holds no resources besides the context, so the lifecycle callbacks have nothing to
     * release or restore.
     */
    public void ejbRemove()
            throws EJBException, RemoteException {
    }

    public void ejbActivate()
            throws EJBException, RemoteException {
    }

    public void ejbPassivate()
            throws EJBException, RemoteException {
    }
        
    public void ejbCreate()
            throws CreateException {
    }

    /**
     * The schedule is created first because its generated id becomes the obituary's deceased id;
     * for example, an id of 42 is set on the obituary as "42" before it is saved. When create
     * returns 0 or less, no obituary is saved and that value is returned unchanged. Any exception
     * from either helper, including a runtime one, is logged and rethrown as ObituaryException.
     */
    public long createObituary(ServiceSchedule serviceSchedule, Obituary obituary) 
                throws ObituaryException, RemoteException {
        long deceasedId = 0;
        try {                                  
            ServiceScheduleBean serviceScheduleBean = new ServiceScheduleBean();
            deceasedId = serviceScheduleBean.create(serviceSchedule);
            
            if (deceasedId > 0) {
                obituary.setDeceasedID(Long.toString(deceasedId));
                ObituaryBean obituaryBean = new ObituaryBean();
                obituaryBean.save(obituary);
            }
            
            return deceasedId;
        }
        catch(Exception e) {
            logger.error(ObituaryException.DEFAULT_ERROR_MSG, e);            
            throw new ObituaryException(ObituaryException.DEFAULT_ERROR_MSG, e);
        }
    }

    /**
     * Edits the schedule, then the obituary, using whatever ids the caller put in them; nothing
     * here links the two records, so the caller must pass matching ones.
     */
    public void updateObituary(ServiceSchedule serviceSchedule, Obituary obituary) 
                throws ObituaryException, RemoteException {
        try {                                  
            ServiceScheduleBean serviceScheduleBean = new ServiceScheduleBean();
            serviceScheduleBean.edit(serviceSchedule);
            
            ObituaryBean obituaryBean = new ObituaryBean();
            obituaryBean.edit(obituary);
            return;
        }
        catch(Exception e) {
            logger.error(ObituaryException.DEFAULT_ERROR_MSG, e);            
            throw new ObituaryException(ObituaryException.DEFAULT_ERROR_MSG, e);
        }        
    }
    
    public HashMap readObituary(long deceasedId, long domainId) 
                throws ObituaryException, RemoteException {
        // The capacity of 2 matches the two keys put below, and the map is returned even when
        // either value is null.
        HashMap <String,Object> hmapData = new HashMap<String, Object>(2);
        try {                                  
            ServiceScheduleBean serviceScheduleBean = new ServiceScheduleBean();
            ServiceSchedule serviceSchedule = serviceScheduleBean.readServiceSchedule(deceasedId, domainId);
            hmapData.put("serviceSchedule", serviceSchedule);
            
            ObituaryBean obituaryBean = new ObituaryBean();
            Obituary obituary = obituaryBean.readObituary(deceasedId, domainId);   
            
            //Obituary image
            if (serviceSchedule != null && obituary != null && serviceSchedule.getImage() != null 
                && serviceSchedule.getImage().length() > 4) {
                
                // URLs are built only when both records exist and the stored image name is longer
                // than four characters; for example, "a.jpg" (5 characters) qualifies but an empty
                // name does not. Otherwise no URL is set here.
                domainBean domainBean = new domainBean();
                String domainDir = domainBean.getDirNameFromID(Long.toString(domainId));                    
                
                if (domainDir != null && domainDir.length() > 0) {
                    //Obituary image URL
                    StringBuffer imageURL = new StringBuffer(Constants.ASIMAS_BASE_URL);
                    // With directory "d7" and image "p.jpg", the image URL is the base URL
                    // followed by portal/d7/Obituary/p.jpg.
                    StringBuffer obimg = new StringBuffer("portal/").append(domainDir).append("/Obituary/").append(serviceSchedule.getImage()); 
                    imageURL.append(obimg.toString());
                    obituary.setImageURL(imageURL.toString());
                    
                    //Obituary online URL
                    StringBuffer obitOnlineURL = new StringBuffer(Constants.ASIMAS_BASE_URL);
                    // The page URL uses the uppercase PORTAL segment and takes both ids from the
                    // obituary read back, not from the parameters. For example: base +
                    // PORTAL/d7/obituaryDescription.jsp?domain_id=3&deceased_id=42.
                    StringBuffer locator = new StringBuffer("PORTAL/").append(domainDir).append("/obituaryDescription.jsp?domain_id=");
                    obitOnlineURL.append(locator.toString());
                    locator = new StringBuffer(String.valueOf(obituary.getDomainID()));
                    locator.append("&deceased_id=").append(obituary.getDeceasedID());
                    obitOnlineURL.append(locator.toString());                            
                    obituary.setObituaryURL(obitOnlineURL.toString());
                }
            }
    
            hmapData.put("obituary",obituary);
            return hmapData;
        }
        catch(Exception e) {
            logger.error(ObituaryException.DEFAULT_ERROR_MSG, e);            
            throw new ObituaryException(ObituaryException.DEFAULT_ERROR_MSG, e);
        }        
    }

    /**
     * Removes the schedule first, then the obituary; both handlers log and wrap in the same way.
     */
    public void deleteObituary(long deceasedId, long domainId) 
                throws ObituaryException, RemoteException {
        try {
            ServiceScheduleBean serviceScheduleBean = new ServiceScheduleBean();
            serviceScheduleBean.delete(deceasedId, domainId);
            
            ObituaryBean obituaryBean = new ObituaryBean();
            obituaryBean.delete(deceasedId, domainId);
            return;
        }
        catch(IOException ioe) {
            logger.error(ObituaryException.DEFAULT_ERROR_MSG, ioe);            
            throw new ObituaryException(ObituaryException.DEFAULT_ERROR_MSG, ioe);
        }        
        catch(Exception e) {
            logger.error(ObituaryException.DEFAULT_ERROR_MSG, e);            
            throw new ObituaryException(ObituaryException.DEFAULT_ERROR_MSG, e);
        }        
    }
    
    public void saveImage(long domainId, long deceasedId, String filename, byte[] buffer) 
                throws ObituaryException, RemoteException {
        try {
            // Does nothing when the name is null or four characters or fewer, or when the buffer
            // is empty; a null buffer throws here and is wrapped like any other error.
            if (filename != null && filename.length() > 4 && buffer.length > 0) {
                //Saving image
                ObituaryBean obit = new ObituaryBean();
                String strImgDir = obit.getImageDir(Long.toString(domainId));
                
                //Rename; the extension is taken from the bare file name so no path parts get through
                String baseName = new File(filename).getName();
                // A name with no dot makes lastIndexOf return -1, so substring throws and the call
                // fails with ObituaryException. For "uploads/smith.JPG" the base name is smith.JPG
                // and the extension is .JPG.
                String fileExt = baseName.substring(baseName.lastIndexOf("."));
                // The extension, without its dot and lowercased (jpg in the example), must be a
                // suffix some registered ImageIO reader accepts; otherwise the upload is rejected
                // before any file is written.
                if (!ImageIO.getImageReadersBySuffix(fileExt.substring(1).toLowerCase(Locale.ROOT)).hasNext()) {
                    throw new IllegalArgumentException("Unsupported image file type: " + fileExt);
                }
                // The stored name keeps the extension's original case and adds the current time in
                // milliseconds, e.g. obit_42_<millis>.JPG, so uploads made in different
                // milliseconds get distinct names.
                filename = new StringBuffer("obit_").append(deceasedId).append("_").append(new Date().getTime()).append(fileExt).toString();
                                
				//Create file
				File f1 = new File(strImgDir + filename);
				// The directory string is joined to the name directly, so it must already end with
				// a separator.
				FileOutputStream fos = new FileOutputStream(f1);
				
				//Write content
				FileChannel wChannel = fos.getChannel();				
				// The whole array goes to a single write call, and the channel is closed in
				// finally.
				try {
					ByteBuffer buff = ByteBuffer.wrap(buffer);
					wChannel.write(buff);
				}
				finally {
					//Close file, also when the write fails
					wChannel.close();
				}
                
                // The new name is recorded for these ids only after the write succeeds, so a
                // failed write leaves the stored image name unchanged.
                Obituary obituary = new Obituary();
                obituary.setDeceasedID(Long.toString(deceasedId));
                obituary.setDomainID(Long.toString(domainId));
                obituary.setImage(filename);
                obit.updateImage(obituary);
            }
        }
        catch(IOException ioe) {
            logger.error(ObituaryException.DEFAULT_ERROR_MSG, ioe);            
            throw new ObituaryException(ObituaryException.DEFAULT_ERROR_MSG, ioe);
        }        
        catch(Exception e) {
            logger.error(ObituaryException.DEFAULT_ERROR_MSG, e);            
            throw new ObituaryException(ObituaryException.DEFAULT_ERROR_MSG, e);
        }        

    }
    
    /**
     * Clears the stored image name by saving an empty string, and only when a schedule exists for
     * the ids; the image file on disk is not touched here.
     */
    public void deleteImage(long domainId, long deceasedId) 
                throws ObituaryException, RemoteException {
                try {                                  
            ServiceScheduleBean serviceScheduleBean = new ServiceScheduleBean();
            ServiceSchedule serviceSchedule = serviceScheduleBean.readServiceSchedule(deceasedId, domainId);
            if (serviceSchedule != null) {
                //Delete image 
                ObituaryBean obituaryBean = new ObituaryBean();
                Obituary obituary = new Obituary();
                obituary.setDeceasedID(Long.toString(deceasedId));
                obituary.setDomainID(Long.toString(domainId));
                obituary.setImage("");
                obituaryBean.updateImage(obituary);
            }
            return;
        }
        catch(Exception e) {
            logger.error(ObituaryException.DEFAULT_ERROR_MSG, e);            
            throw new ObituaryException(ObituaryException.DEFAULT_ERROR_MSG, e);
        }        
    }    
}
