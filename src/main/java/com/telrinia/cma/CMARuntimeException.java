package com.telrinia.cma;

/**
 * This is the base Runtime Exception type for all CMA runtime exceptions. 
 * 
 *
 */
public class CMARuntimeException extends RuntimeException {

	/**
	 * Unchecked and not a CMAException, so a catch of CMAException will not receive it, and
	 * methods may throw it without declaring it. The UID stays fixed while no fields are added.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Default constructor for CMARuntimeException that will be used when the error code is unknown
	 */	
	public CMARuntimeException()	{
		super();
	}

	/**
	 * Constructor for CMARuntimeException that will be used when the error code is unknown
	 * but a message is known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 */	
	
	public CMARuntimeException(String message) {
		super(message);
	}
	
	/**
	 * Constructor for CMARuntimeException that will be used when the error code is unknown
	 * but a cause is known.
	 * 
	 * @param cause
	 * 			Underlying cause of the Exception
	 */	
	public CMARuntimeException(Throwable cause)	{
		super(cause);
	}
	
	/**
	 * Constructor for CMARuntimeException that will be used when the error code is unknown
	 * but a message and cause are known.
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 * @param cause
	 * 			Underlying cause of the Exception
	 */	
	public CMARuntimeException(String message, Throwable cause) {
		// Chaining the cause lets a checked failure be rethrown unchecked without losing its stack
		// trace.
		super(message, cause);
	}
	
}
