package com.telrinia.cma;

/**
 * This is the base Exception type for all CMA errors.
 * 
 *
 */
public class CMAException extends Exception {

	/**
	 * Root of the checked CMA exceptions. Unchecked failures use CMARuntimeException, which lies
	 * outside this hierarchy. The UID stays fixed while no fields are added.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Default constructor for CMAException that will be used when the error code is unknown
	 */	
	public CMAException() {
		super();		
	}
	
	/**
	 * Constructor for CMAException that will be used when the error code is unknown
	 * but a message is known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 */	
	public CMAException(String message) {
		super(message);
	}
	
	/**
	 * Constructor for CMAException that will be used when the error code is unknown
	 * but a cause is known.
	 * 
	 * @param cause
	 * 			Underlying cause of the Exception
	 */	
	public CMAException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor for CMAException that will be used when the error code is unknown but a message and cause are known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 * @param cause
	 * 			Underlying cause of the Exception
	 */
	public CMAException(String message, Throwable cause) {
		// The cause is chained and is printed as "Caused by" in stack traces.
		super(message, cause);
	}
}
