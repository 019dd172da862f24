/*
 * Marks a catalog as invalid data; as a subtype of InvalidDataException, general invalid-data
 * handlers also catch it.
 */
package com.telrinia.cma.util;

import com.telrinia.cma.InvalidDataException;

/**
 * DataException indicating the catalog is invalid
 *
 */
public class InvalidCatalogException extends InvalidDataException{
	private static final long serialVersionUID = -2228289230698100068L;

	/**
	 * The constructors mirror the superclass ones and forward message and cause unchanged.
	 */
	public InvalidCatalogException() {
        super();
    }

    public InvalidCatalogException(String message) {
        super(message);
    }

    public InvalidCatalogException(Throwable cause) {
        super(cause);
    }

    public InvalidCatalogException(String message, Throwable cause) {
        super(message, cause);
    }
}
