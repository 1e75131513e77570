/*
 * Declares the home interface through which clients obtain the remote obituary manager; create
 * returns a new bean reference or throws CreateException or RemoteException.
 */
package com.evdefen.asimas.webfdms.obituary.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * This is home interface of Obituary Manager EJB.
 *
 */
public interface ObituaryManagerHome extends EJBHome {

    public static final String JNDI_NAME = "ejb/ObituaryManagerBean";
    public static final String COMP_NAME = "java:comp/env/ejb/ObituaryManager";
    
    ObituaryManager create() throws CreateException, RemoteException;

}
