package com.telrinia.cma;

/**
 * Subtype of InvalidDataException, so a handler for InvalidDataException also catches it. Catch
 * this type first where it needs its own handling.
 */
public class InvalidAdditionalAccountInfoException extends InvalidDataException {

	private static final long serialVersionUID = 1L;

	
	/**
	 * Default constructor for InvalidAdditionalAccountInfoException that will be used when the error code is unknown
	 */	
	public InvalidAdditionalAccountInfoException() {
		super();
	}
	
	/**
	 * Constructor for InvalidAdditionalAccountInfoException that will be used when the error code is unknown
	 * but a message is known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 */	
	public InvalidAdditionalAccountInfoException(String message) {
		super(message);
	}
	
	/**
	 * Constructor for InvalidAdditionalAccountInfoException that will be used when the error code is unknown
	 * but a cause is known.
	 * 
	 * @param cause
	 * 			Underlying cause of the Exception
	 */	
	public InvalidAdditionalAccountInfoException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor for InvalidAdditionalAccountInfoException that will be used when the error code is unknown but a message and cause are known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 * @param cause
	 * 			Underlying cause of the Exception
	 */
	public InvalidAdditionalAccountInfoException(String message, Throwable cause) {
		// The cause is kept, so getCause() and the stack trace show the underlying failure.
		super(message, cause);
	}
}
