package com.evdefen.asimas.webfdms.obituary.ejb;

import com.evdefen.asimas.webfdms.obituary.exception.ObituaryException;
import com.asimas.asimasBeans.Obituary;
import com.asimas.asimasBeans.ServiceSchedule;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.ejb.EJBObject;

/**
 * This is remote interface of Obituary Manager EJB. It contains business methods
 * related to Obituary.
 *
 */
public interface ObituaryManager extends EJBObject {

	/**
	 * This method is used to save Obituary information.
	 * 
     * @param serviceSchedule ServiceSchedule object
	 * @param obituary object that contains obituary information. 
	 * @throws ObituaryException if occurs while saving Obituary information.
	 */
	long createObituary(ServiceSchedule serviceSchedule, Obituary obituary) 
                throws ObituaryException, RemoteException;

	/**
	 * This method is used to modify Obituary information.
	 * 
     * @param serviceSchedule ServiceSchedule object
	 * @param obituary object that contains obituary information. 
	 * @throws ObituaryException if occurs while saving Obituary information.
	 */
	void updateObituary(ServiceSchedule serviceSchedule, Obituary obituary)
                throws ObituaryException, RemoteException;
    
    /**
    * This method is used to get Obituary information from database
    * @param deceasedId - Deceased ID
    * @param domainId - Domain ID
    * @return HashMap contains ServiceSchedule and Obituary object
    */
    
    HashMap readObituary(long deceasedId, long domainId) 
                throws ObituaryException, RemoteException;
    
    /**
    * Deletes obituary information.
    * @param deceasedId
    * @param domainId
    */
    void deleteObituary(long deceasedId, long domainId) 
                throws ObituaryException, RemoteException;
    
    /**
     * Takes domainId first, unlike readObituary and deleteObituary. Both ids are long, so swapping
     * them still compiles. Does nothing when filename is null or four characters or shorter, or
     * when buffer is empty.
     */
    void saveImage(long domainId, long deceasedId, String filename, byte[] buffer) 
                throws ObituaryException, RemoteException;
    
    /**
     * Sets the stored image name to an empty string when a service schedule exists for the ids.
     * Otherwise it does nothing.
     */
    void deleteImage(long domainId, long deceasedId) 
                throws ObituaryException, RemoteException;
}
