package com.evdefen.asimas.webfdms.common;

/**
 * This class contains JNDI name of EJB and other JEE resources
 *
 */
public class JNDINames {
        
    //Name of Obituary EJB that will be used to lookup from JNDI.
    public static final String OBITUARY_EJB = "java:comp/env/ejb/ejb/ObituaryManagerBean";    

}
