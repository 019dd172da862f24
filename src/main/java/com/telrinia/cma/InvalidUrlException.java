package com.telrinia.cma;

/**
 * The InvalidDataException for a URL. Like its siblings it keeps serialVersionUID fixed at 1, so a
 * serialized instance stays readable across builds that leave its fields unchanged.
 */
public class InvalidUrlException extends InvalidDataException {

	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor for InvalidUrlException that will be used when the error code is unknown
	 */	
	public InvalidUrlException() {
		super();
	}
	
	/**
	 * Constructor for InvalidUrlException that will be used when the error code is unknown
	 * but a message is known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 */	
	public InvalidUrlException(String message) {
		super(message);
	}
	
	/**
	 * Constructor for InvalidUrlException that will be used when the error code is unknown
	 * but a cause is known.
	 * 
	 * @param cause
	 * 			Underlying cause of the Exception
	 */	
	public InvalidUrlException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor for InvalidUrlException that will be used when the error code is unknown but a message and cause are known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 * @param cause
	 * 			Underlying cause of the Exception
	 */
	public InvalidUrlException(String message, Throwable cause) {
		super(message, cause);
	}
}
