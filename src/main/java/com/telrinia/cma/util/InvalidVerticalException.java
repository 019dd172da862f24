/*
 * Marks a campaign vertical as invalid data, which can be caught through its InvalidDataException
 * parent.
 */
package com.telrinia.cma.util;

import com.telrinia.cma.InvalidDataException;

/**
 * DataException indicating that the campaign vertical is invalid
 *
 */
public class InvalidVerticalException extends InvalidDataException{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after this class is rebuilt.
	 */
	private static final long serialVersionUID = -9123414405314021818L;

	/**
	 * The constructors pass message and cause straight to the superclass.
	 */
	public InvalidVerticalException() {
        super();
    }

    public InvalidVerticalException(String message) {
        super(message);
    }

    public InvalidVerticalException(Throwable cause) {
        super(cause);
    }

    public InvalidVerticalException(String message, Throwable cause) {
        super(message, cause);
    }

}
