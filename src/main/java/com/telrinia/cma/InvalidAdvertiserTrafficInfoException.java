package com.telrinia.cma;

/**
 * Subtype of InvalidDataException, so a handler for InvalidDataException also catches it. Catch
 * this type first where it needs its own handling.
 */
public class InvalidAdvertiserTrafficInfoException extends InvalidDataException {

	private static final long serialVersionUID = 1L;

	
	/**
	 * Default constructor for InvalidAdvertiserTrafficInfoException that will be used when the error code is unknown
	 */	
	public InvalidAdvertiserTrafficInfoException() {
		super();
	}
	
	/**
	 * Constructor for InvalidAdvertiserTrafficInfoException that will be used when the error code is unknown
	 * but a message is known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 */	
	public InvalidAdvertiserTrafficInfoException(String message) {
		super(message);
	}
	
	/**
	 * Constructor for InvalidAdvertiserTrafficInfoException that will be used when the error code is unknown
	 * but a cause is known.
	 * 
	 * @param cause
	 * 			Underlying cause of the Exception
	 */	
	public InvalidAdvertiserTrafficInfoException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor for InvalidAdvertiserTrafficInfoException that will be used when the error code is unknown but a message and cause are known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 * @param cause
	 * 			Underlying cause of the Exception
	 */
	public InvalidAdvertiserTrafficInfoException(String message, Throwable cause) {
		// The cause is kept, so getCause() and the stack trace show the underlying failure.
		super(message, cause);
	}
}
