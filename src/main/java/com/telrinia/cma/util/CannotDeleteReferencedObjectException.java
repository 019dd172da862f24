package com.telrinia.cma.util;

import com.telrinia.cma.RepositoryException;

/**
 * RepositoryException indicating the entity cannot be deleted as it is a referenced object
 *
 */
public class CannotDeleteReferencedObjectException extends RepositoryException{
	/**
	 * Fixed so that serialized instances stay readable across builds. Changing it makes earlier
	 * serialized forms fail to load.
	 */
	private static final long serialVersionUID = 8006257938037091232L;

	public CannotDeleteReferencedObjectException() {
    }

    public CannotDeleteReferencedObjectException(String message) {
        super(message);
    }

    public CannotDeleteReferencedObjectException(Throwable cause) {
        super(cause);
    }

    public CannotDeleteReferencedObjectException(String message, Throwable cause) {
        super(message, cause);
    }
}
