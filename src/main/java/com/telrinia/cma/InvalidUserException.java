package com.telrinia.cma;

/**
 * The InvalidDataException for a user. The no-argument constructor leaves message and cause null,
 * so a handler that logs getMessage must allow for null.
 */
public class InvalidUserException extends InvalidDataException {

	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor for InvalidUserException that will be used when the error code is unknown
	 */	
	public InvalidUserException() {
		super();
	}
	
	/**
	 * Constructor for InvalidUserException that will be used when the error code is unknown
	 * but a message is known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 */	
	public InvalidUserException(String message) {
		super(message);
	}
	
	/**
	 * Constructor for InvalidUserException that will be used when the error code is unknown
	 * but a cause is known.
	 * 
	 * @param cause
	 * 			Underlying cause of the Exception
	 */	
	public InvalidUserException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor for InvalidUserException that will be used when the error code is unknown but a message and cause are known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 * @param cause
	 * 			Underlying cause of the Exception
	 */
	public InvalidUserException(String message, Throwable cause) {
		super(message, cause);
	}
}
