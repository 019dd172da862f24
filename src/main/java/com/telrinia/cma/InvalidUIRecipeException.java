package com.telrinia.cma;

/**
 * Subtype of InvalidDataException, so a handler for InvalidDataException also catches it. Catch
 * this type first where it needs its own handling.
 */
public class InvalidUIRecipeException extends InvalidDataException {

	private static final long serialVersionUID = 1L;

	
	/**
	 * Default constructor for InvalidUIRecipeException that will be used when the error code is unknown
	 */	
	public InvalidUIRecipeException() {
		super();
	}
	
	/**
	 * Constructor for InvalidUIRecipeException that will be used when the error code is unknown
	 * but a message is known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 */	
	public InvalidUIRecipeException(String message) {
		super(message);
	}
	
	/**
	 * Constructor for InvalidUIRecipeException that will be used when the error code is unknown
	 * but a cause is known.
	 * 
	 * @param cause
	 * 			Underlying cause of the Exception
	 */	
	public InvalidUIRecipeException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor for InvalidUIRecipeException that will be used when the error code is unknown but a message and cause are known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 * @param cause
	 * 			Underlying cause of the Exception
	 */
	public InvalidUIRecipeException(String message, Throwable cause) {
		// The cause is kept and reported as "Caused by" in the stack trace.
		super(message, cause);
	}
}
