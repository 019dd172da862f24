package com.telrinia.cma.util;

import com.telrinia.cma.InvalidDataException;

/**
 * Thrown when a template is invalid. It extends InvalidDataException, so code that catches that
 * exception also catches this one. All four constructors pass their arguments straight to the
 * superclass.
 */
public class InvalidTemplateException extends InvalidDataException {

	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor for InvalidTemplateException that will be used when the error code is unknown
	 */	
	public InvalidTemplateException() {
		super();
	}
	
	/**
	 * Constructor for InvalidTemplateException that will be used when the error code is unknown
	 * but a message is known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 */	
	public InvalidTemplateException(String message) {
		super(message);
	}
	
	/**
	 * Constructor for InvalidTemplateException that will be used when the error code is unknown
	 * but a cause is known.
	 * 
	 * @param cause
	 * 			Underlying cause of the Exception
	 */	
	public InvalidTemplateException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor for InvalidTemplateException that will be used when the error code is unknown but a message and cause are known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 * @param cause
	 * 			Underlying cause of the Exception
	 */
	public InvalidTemplateException(String message, Throwable cause) {
		super(message, cause);
	}
}
