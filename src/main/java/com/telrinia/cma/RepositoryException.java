package com.telrinia.cma;

/**
 * Root of the repository exceptions, below CMAException. Catching it covers InvalidDataException
 * and all its location, recipe, URL and user subclasses; use a constructor taking a cause when
 * wrapping another error.
 */
public class RepositoryException extends CMAException {

	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor for RepositoryException that will be used when the error code is unknown
	 */	
	public RepositoryException() {
		super();
	}
	
	/**
	 * Constructor for RepositoryException that will be used when the error code is unknown
	 * but a message is known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 */	
	public RepositoryException(String message) {
		super(message);
	}
	
	/**
	 * Constructor for RepositoryException that will be used when the error code is unknown
	 * but a cause is known.
	 * 
	 * @param cause
	 * 			Underlying cause of the Exception
	 */	
	public RepositoryException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor for RepositoryException that will be used when the error code is unknown but a message and cause are known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 * @param cause
	 * 			Underlying cause of the Exception
	 */
	public RepositoryException(String message, Throwable cause) {
		super(message, cause);
	}
}
