/*
 * Marks a campaign type as invalid data; any code that catches InvalidDataException also catches
 * this.
 */
package com.telrinia.cma.util;

import com.telrinia.cma.InvalidDataException;

/**
 * DataException indicating that the campaign type is invalid
 *
 */
public class InvalidCampaignTypeException extends InvalidDataException{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after this class is rebuilt.
	 */
	private static final long serialVersionUID = 2024630437270673420L;

	public InvalidCampaignTypeException() {
        super();
    }

    public InvalidCampaignTypeException(String message) {
        super(message);
    }

    public InvalidCampaignTypeException(Throwable cause) {
        super(cause);
    }

    public InvalidCampaignTypeException(String message, Throwable cause) {
        super(message, cause);
    }


}
