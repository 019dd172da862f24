/*
 * Marks an experience as invalid data and adds no fields or behavior beyond its
 * InvalidDataException parent.
 */
package com.telrinia.cma.util;

import com.telrinia.cma.InvalidDataException;

/**
 * Exception thrown when attempting to save an experience with invalid data 
 * 
 *  */
public class InvalidExperienceException extends InvalidDataException {
	/**
	 * A serialVersionUID of 1 stays fixed so serialized instances remain compatible when the class
	 * is rebuilt.
	 */
	private static final long serialVersionUID = 1L;
	public InvalidExperienceException() {
        super();
    }

    public InvalidExperienceException(String message) {
        super(message);
    }

    public InvalidExperienceException(Throwable cause) {
        super(cause);
    }

    public InvalidExperienceException(String message, Throwable cause) {
        super(message, cause);
    }

}
