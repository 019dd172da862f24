package com.telrinia.cma;

/**
 * Subtype of InvalidDataException, so a handler for InvalidDataException also catches it. Catch
 * this type first where it needs its own handling.
 */
public class InvalidUrlCampaignMappingException extends InvalidDataException {

	private static final long serialVersionUID = 1L;

	
	/**
	 * Default constructor for InvalidUrlCampaignMappingException that will be used when the error code is unknown
	 */	
	public InvalidUrlCampaignMappingException() {
		super();
	}
	
	/**
	 * Constructor for InvalidUrlCampaignMappingException that will be used when the error code is unknown
	 * but a message is known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 */	
	public InvalidUrlCampaignMappingException(String message) {
		super(message);
	}
	
	/**
	 * Constructor for InvalidUrlCampaignMappingException that will be used when the error code is unknown
	 * but a cause is known.
	 * 
	 * @param cause
	 * 			Underlying cause of the Exception
	 */	
	public InvalidUrlCampaignMappingException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor for InvalidUrlCampaignMappingException that will be used when the error code is unknown but a message and cause are known
	 * 
	 * @param message
	 * 			Message containing information about the Exception
	 * @param cause
	 * 			Underlying cause of the Exception
	 */
	public InvalidUrlCampaignMappingException(String message, Throwable cause) {
		// The cause is kept, so getCause() and the stack trace show the underlying failure.
		super(message, cause);
	}
}
