package com.telrinia.cma;

/**
 * This exception is thrown in cases where the exception is thrown by the repository
 * and there is no other more specific exception. 
 * 
 *
 */
public class GenericRepositoryException extends RepositoryException {

	/**
	 * Catching RepositoryException also catches this type, so existing repository handlers cover
	 * it. The UID stays fixed while no fields are added.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Default constructor for GenericRepositoryException that will be used when the error code is unknown
	 */	
	public GenericRepositoryException() {
		super();
	}
	
	/**
	 * Constructor for GenericRepositoryException that will be used when the error code is unknown
	 * but a message is known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 */	
	public GenericRepositoryException(String message) {
		super(message);
	}
	
	/**
	 * Constructor for GenericRepositoryException that will be used when the error code is unknown
	 * but a cause is known.
	 * 
	 * @param cause
	 * 			Underlying cause of the Exception
	 */	
	public GenericRepositoryException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor for GenericRepositoryException that will be used when the error code is unknown but a message and cause are known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 * @param cause
	 * 			Underlying cause of the Exception
	 */
	public GenericRepositoryException(String message, Throwable cause) {
		// Keeps the repository's original exception as the cause, so getCause() and the stack
		// trace show it.
		super(message, cause);
	}
}
