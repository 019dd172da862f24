package com.telrinia.cma;

/**
 * The InvalidDataException for a recipe. It adds no state; the four constructors only pass message
 * and cause up the chain, so callers read them through getMessage and getCause.
 */
public class InvalidRecipeException extends InvalidDataException {

	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor for InvalidRecipeException that will be used when the error code is unknown
	 */	
	public InvalidRecipeException() {
		super();
	}
	
	/**
	 * Constructor for InvalidRecipeException that will be used when the error code is unknown
	 * but a message is known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 */	
	public InvalidRecipeException(String message) {
		super(message);
	}
	
	/**
	 * Constructor for InvalidRecipeException that will be used when the error code is unknown
	 * but a cause is known.
	 * 
	 * @param cause
	 * 			Underlying cause of the Exception
	 */	
	public InvalidRecipeException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor for InvalidRecipeException that will be used when the error code is unknown but a message and cause are known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 * @param cause
	 * 			Underlying cause of the Exception
	 */
	public InvalidRecipeException(String message, Throwable cause) {
		super(message, cause);
	}
}
