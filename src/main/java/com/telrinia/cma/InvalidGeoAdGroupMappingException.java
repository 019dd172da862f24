package com.telrinia.cma;

/**
 * Subtype of InvalidDataException, so a handler for InvalidDataException also catches it. Catch
 * this type first where it needs its own handling.
 */
public class InvalidGeoAdGroupMappingException extends InvalidDataException {

	private static final long serialVersionUID = 1L;

	
	/**
	 * Default constructor for InvalidGeoAdGroupMappingException that will be used when the error code is unknown
	 */	
	public InvalidGeoAdGroupMappingException() {
		super();
	}
	
	/**
	 * Constructor for InvalidGeoAdGroupMappingException that will be used when the error code is unknown
	 * but a message is known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 */	
	public InvalidGeoAdGroupMappingException(String message) {
		super(message);
	}
	
	/**
	 * Constructor for InvalidGeoAdGroupMappingException that will be used when the error code is unknown
	 * but a cause is known.
	 * 
	 * @param cause
	 * 			Underlying cause of the Exception
	 */	
	public InvalidGeoAdGroupMappingException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor for InvalidGeoAdGroupMappingException that will be used when the error code is unknown but a message and cause are known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 * @param cause
	 * 			Underlying cause of the Exception
	 */
	public InvalidGeoAdGroupMappingException(String message, Throwable cause) {
		// The cause is kept, so getCause() and the stack trace show the underlying failure.
		super(message, cause);
	}
}
