/*
 * Gives callers a local object that reaches the obituary session bean. The constructor looks up
 * the home in JNDI and creates one remote bean instance. Each business method then forwards its
 * arguments unchanged to that instance and returns its result. A failure during lookup or creation
 * makes the constructor throw ObituaryException, so a delegate that was built always holds a bean
 * reference. Errors the bean raises during a call, ObituaryException or RemoteException, pass
 * straight through to the caller.
 */
package com.evdefen.asimas.webfdms.obituary.delegate;

import com.evdefen.asimas.webfdms.common.JNDINames;
import com.evdefen.asimas.webfdms.obituary.ejb.ObituaryManager;
import com.evdefen.asimas.webfdms.obituary.ejb.ObituaryManagerHome;
import com.evdefen.asimas.webfdms.obituary.exception.ObituaryException;
import com.asimas.asimasBeans.Obituary;
import com.asimas.asimasBeans.ServiceSchedule;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.apache.log4j.Logger;

/**
 * This is a delegate class of ObituaryManagerBean. This classes should be used to access
 * functionalities of ObituaryManagerBean.
 *
 */
public class ObituaryManagerDelegate {
    static final Logger logger = Logger.getLogger(ObituaryManagerDelegate.class);
    
    /**
     * Both references are set only by setEJBReference during construction, and the home is kept
     * after the bean is created from it.
     */
    ObituaryManagerHome obituaryManagerHome;
    ObituaryManager obituaryManager;
    
    public ObituaryManagerDelegate() 
           throws ObituaryException {
        setEJBReference();
    }

    /**
     * Looks up the name held in JNDINames, narrows the result to the home interface (needed for
     * RMI-IIOP stubs, where a plain cast may fail) and calls create. A naming failure is logged
     * and wrapped with the naming message. Create and remote failures share the delegate message,
     * and each wrapper keeps the original exception as its cause.
     */
    private void setEJBReference() 
        throws ObituaryException {
        try {
            InitialContext ctx = new InitialContext();
            Object obj = ctx.lookup(JNDINames.OBITUARY_EJB);
            this.obituaryManagerHome = (ObituaryManagerHome)PortableRemoteObject.narrow(obj, ObituaryManagerHome.class);
            this.obituaryManager = obituaryManagerHome.create();
        }
        catch (NamingException ne) {
            logger.error(ObituaryException.SERVICE_NAMING_EXCEPTION_MSG, ne);
            throw new ObituaryException(ObituaryException.SERVICE_NAMING_EXCEPTION_MSG, ne);
        }
        catch (CreateException ce) {
            logger.error(ObituaryException.DELEGATE_SETEJB_MSG, ce);
            throw new ObituaryException(ObituaryException.DELEGATE_SETEJB_MSG, ce);
        }
        catch (RemoteException re) {
            logger.error(ObituaryException.DELEGATE_SETEJB_MSG, re);
            throw new ObituaryException(ObituaryException.DELEGATE_SETEJB_MSG, re);
        }
    }

    /**
     * Returns the deceased id produced by the bean, which is 0 or less when no schedule was
     * created and no obituary was saved.
     */
    public long createObituary(ServiceSchedule serviceSchedule, Obituary obituary) 
                throws ObituaryException, RemoteException {
        return this.obituaryManager.createObituary(serviceSchedule, obituary);
    }

    public void updateObituary(ServiceSchedule serviceSchedule, Obituary obituary) 
                throws ObituaryException, RemoteException {
            this.obituaryManager.updateObituary(serviceSchedule, obituary);
    }
    
    /**
     * The returned map comes from the bean as is, keyed by serviceSchedule and obituary.
     */
    public HashMap readObituary(long deceasedId, long domainId) 
                throws ObituaryException, RemoteException {
        return this.obituaryManager.readObituary(deceasedId, domainId);        
    }

    public void deleteObituary(long deceasedId, long domainId) 
                throws ObituaryException, RemoteException {
        this.obituaryManager.deleteObituary(deceasedId, domainId);        
    }

    public void saveImage(long domainId, long deceasedId, String filename, byte[] buffer) 
                throws ObituaryException, RemoteException {
        this.obituaryManager.saveImage(domainId, deceasedId, filename, buffer);        
    }
    
    public void deleteImage(long domainId, long deceasedId) 
                throws ObituaryException, RemoteException {
        this.obituaryManager.deleteImage(domainId, deceasedId);        
    }
        
}
