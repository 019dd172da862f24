package com.telrinia.cma;

/**
 * Subtype of InvalidDataException, so a handler for InvalidDataException also catches it. Catch
 * this type first where it needs its own handling.
 */
public class InvalidUIPropertyException extends InvalidDataException {

	private static final long serialVersionUID = 1L;

	
	/**
	 * Default constructor for InvalidUIPropertyException that will be used when the error code is unknown
	 */	
	public InvalidUIPropertyException() {
		super();
	}
	
	/**
	 * Constructor for InvalidUIPropertyException that will be used when the error code is unknown
	 * but a message is known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 */	
	public InvalidUIPropertyException(String message) {
		super(message);
	}
	
	/**
	 * Constructor for InvalidUIPropertyException that will be used when the error code is unknown
	 * but a cause is known.
	 * 
	 * @param cause
	 * 			Underlying cause of the Exception
	 */	
	public InvalidUIPropertyException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor for InvalidUIPropertyException that will be used when the error code is unknown but a message and cause are known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 * @param cause
	 * 			Underlying cause of the Exception
	 */
	public InvalidUIPropertyException(String message, Throwable cause) {
		// The cause is kept and reported as "Caused by" in the stack trace.
		super(message, cause);
	}
}
