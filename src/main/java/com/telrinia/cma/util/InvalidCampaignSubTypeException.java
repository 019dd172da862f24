/*
 * Marks a campaign subtype as invalid data; as an InvalidDataException, any handler for that
 * parent type also catches it.
 */
package com.telrinia.cma.util;

import com.telrinia.cma.InvalidDataException;

/**
 * DataException indicating that the campaign subtype is invalid
 *
 */
public class InvalidCampaignSubTypeException extends InvalidDataException{

	private static final long serialVersionUID = -5577194723279347885L;

	/**
	 * Each constructor passes its message and cause unchanged to InvalidDataException and adds
	 * nothing of its own.
	 */
	public InvalidCampaignSubTypeException() {
        super();
    }

    public InvalidCampaignSubTypeException(String message) {
        super(message);
    }

    public InvalidCampaignSubTypeException(Throwable cause) {
        super(cause);
    }

    public InvalidCampaignSubTypeException(String message, Throwable cause) {
        super(message, cause);
    }
}
