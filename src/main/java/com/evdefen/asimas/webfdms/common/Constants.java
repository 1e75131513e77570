package com.evdefen.asimas.webfdms.common;

/**
 * This class contains constants used through out Webfdms EJB.
 *
 */
public class Constants {
    //Base url of the public web site.
    public static final String ASIMAS_BASE_URL = "http://www.obituaries.example/";
}
