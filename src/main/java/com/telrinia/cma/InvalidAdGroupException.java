package com.telrinia.cma;

/**
 * Subtype of InvalidDataException, so a handler for InvalidDataException also catches it. Catch
 * this type first where it needs its own handling.
 */
public class InvalidAdGroupException extends InvalidDataException {

	private static final long serialVersionUID = 1L;

	
	/**
	 * Default constructor for InvalidAdGroupException that will be used when the error code is unknown
	 */	
	public InvalidAdGroupException() {
		super();
	}
	
	/**
	 * Constructor for InvalidAdGroupException that will be used when the error code is unknown
	 * but a message is known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 */	
	public InvalidAdGroupException(String message) {
		super(message);
	}
	
	/**
	 * Constructor for InvalidAdGroupException that will be used when the error code is unknown
	 * but a cause is known.
	 * 
	 * @param cause
	 * 			Underlying cause of the Exception
	 */	
	public InvalidAdGroupException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor for InvalidAdGroupException that will be used when the error code is unknown but a message and cause are known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 * @param cause
	 * 			Underlying cause of the Exception
	 */
	public InvalidAdGroupException(String message, Throwable cause) {
		// The cause is kept and reported as "Caused by" in the stack trace.
		super(message, cause);
	}
}
