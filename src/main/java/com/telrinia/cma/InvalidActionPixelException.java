package com.telrinia.cma;

/**
 * Subtype of InvalidDataException, so a handler for InvalidDataException also catches it. Place a
 * catch for this type first where it needs separate handling.
 */
public class InvalidActionPixelException extends InvalidDataException {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Default constructor for InvalidActionPixelException that will be used when the error code is unknown
	 */	
	public InvalidActionPixelException() {
		super();
	}
	
	/**
	 * Constructor for InvalidActionPixelException that will be used when the error code is unknown
	 * but a message is known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 */	
	public InvalidActionPixelException(String message) {
		super(message);
	}
	
	/**
	 * Constructor for InvalidActionPixelException that will be used when the error code is unknown
	 * but a cause is known.
	 * 
	 * @param cause
	 * 			Underlying cause of the Exception
	 */	
	public InvalidActionPixelException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor for InvalidActionPixelException that will be used when the error code is unknown but a message and cause are known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 * @param cause
	 * 			Underlying cause of the Exception
	 */	 
	public InvalidActionPixelException(String message, Throwable cause) {
		// The cause is kept and reported as "Caused by" in the stack trace.
		super(message, cause);
	}

}
