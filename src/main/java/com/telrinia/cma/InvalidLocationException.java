package com.telrinia.cma;

/**
 * The InvalidDataException for a location. Catching InvalidDataException or RepositoryException
 * also catches it, so a handler for this type must come before those in a catch chain or the
 * compiler rejects it.
 */
public class InvalidLocationException extends InvalidDataException {

	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor for InvalidLocationException that will be used when the error code is unknown
	 */	
	public InvalidLocationException() {
		super();
	}
	
	/**
	 * Constructor for InvalidLocationException that will be used when the error code is unknown
	 * but a message is known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 */	
	public InvalidLocationException(String message) {
		super(message);
	}
	
	/**
	 * Constructor for InvalidLocationException that will be used when the error code is unknown
	 * but a cause is known.
	 * 
	 * @param cause
	 * 			Underlying cause of the Exception
	 */	
	public InvalidLocationException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor for InvalidLocationException that will be used when the error code is unknown but a message and cause are known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 * @param cause
	 * 			Underlying cause of the Exception
	 */
	public InvalidLocationException(String message, Throwable cause) {
		super(message, cause);
	}
}
