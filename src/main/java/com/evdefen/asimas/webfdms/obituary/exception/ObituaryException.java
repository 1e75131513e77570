/*
 * Checked exception for obituary code, offering shared message prefixes and recording when each
 * instance is created.
 */
package com.evdefen.asimas.webfdms.obituary.exception;

import java.util.Date;

public class ObituaryException extends Exception {

	public static final String DEFAULT_ERROR_MSG = "Error has occured: ";
	public static final String SERVICE_NAMING_EXCEPTION_MSG = "Naming Exception thrown from Webfdms getEJBHome() : ";
	public static final String DELEGATE_SETEJB_MSG = "Delegate.setEJBReference(): Exception:";
	
	/**
	 * Set at construction, so it records when the exception was created, not where it was thrown.
	 */
	private Date dateThrown = new java.util.Date();
	
	public ObituaryException() {
		super();
	}
	public ObituaryException(String message, Throwable cause){
		super(message, cause);
	}
	
}
