package com.telrinia.cma;

/**
 * Subtype of InvalidDataException, so a handler for InvalidDataException also catches it. Catch
 * this type first where it needs its own handling.
 */
public class InvalidUrlAdGroupMappingException extends InvalidDataException {

	private static final long serialVersionUID = 1L;

	
	/**
	 * Default constructor for InvalidUrlAdGroupMappingException that will be used when the error code is unknown
	 */	
	public InvalidUrlAdGroupMappingException() {
		super();
	}
	
	/**
	 * Constructor for InvalidUrlAdGroupMappingException that will be used when the error code is unknown
	 * but a message is known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 */	
	public InvalidUrlAdGroupMappingException(String message) {
		super(message);
	}
	
	/**
	 * Constructor for InvalidUrlAdGroupMappingException that will be used when the error code is unknown
	 * but a cause is known.
	 * 
	 * @param cause
	 * 			Underlying cause of the Exception
	 */	
	public InvalidUrlAdGroupMappingException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor for InvalidUrlAdGroupMappingException that will be used when the error code is unknown but a message and cause are known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 * @param cause
	 * 			Underlying cause of the Exception
	 */
	public InvalidUrlAdGroupMappingException(String message, Throwable cause) {
		// The cause is kept, so getCause() and the stack trace show the underlying failure.
		super(message, cause);
	}
}
