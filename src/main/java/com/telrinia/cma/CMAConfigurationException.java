package com.telrinia.cma;

/**
 * This is the Configuration Exception thrown by the CMA.
 * 
 * 
 */
public class CMAConfigurationException extends CMAException {
 
	/**
	 * Checked subtype of CMAException, so a handler catching CMAException also receives
	 * configuration failures. The UID stays fixed so serialized instances remain readable while
	 * the class adds no fields.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Default constructor for CMAConfigurationException that will be used when the error code is unknown
	 */	
	public CMAConfigurationException() {
		super();
	}
	
	/**
	 * Constructor for CMAConfigurationException that will be used when the error code is unknown
	 * but a message is known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 */	
	public CMAConfigurationException(String message) {
		super(message);
	}
	
	/**
	 * Constructor for CMAConfigurationException that will be used when the error code is unknown
	 * but a cause is known.
	 * 
	 * @param cause
	 * 			Underlying cause of the Exception
	 */	
	public CMAConfigurationException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor for CMAConfigurationException that will be used when the error code is unknown but a message and cause are known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 * @param cause
	 * 			Underlying cause of the Exception
	 */
	public CMAConfigurationException(String message, Throwable cause) {
		// Keeps the cause so getCause() exposes the underlying loading error, as CMAFactory does
		// when wrapping class loading failures.
		super(message, cause);
	}
}
