package com.telrinia.cma;

/**
 * A RepositoryException for data that is not valid. The location, recipe, URL and user exceptions
 * extend it, so catching this type handles all of them while other repository errors pass by.
 */
public class InvalidDataException extends RepositoryException {

	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor for InvalidDataException that will be used when the error code is unknown
	 */	
	public InvalidDataException() {
		super();
	}
	
	/**
	 * Constructor for InvalidDataException that will be used when the error code is unknown
	 * but a message is known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 */	
	public InvalidDataException(String message) {
		super(message);
	}
	
	/**
	 * Constructor for InvalidDataException that will be used when the error code is unknown
	 * but a cause is known.
	 * 
	 * @param cause
	 * 			Underlying cause of the Exception
	 */	
	public InvalidDataException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor for InvalidDataException that will be used when the error code is unknown but a message and cause are known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 * @param cause
	 * 			Underlying cause of the Exception
	 */
	public InvalidDataException(String message, Throwable cause) {
		super(message, cause);
	}
}
