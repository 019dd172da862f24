package com.telrinia.cma.common;

/**
 * This is the exception thrown by the PersistenceCache class during the cache
 * operation like get/put.
 * 
 */
public class CacheOperationFailedException extends Exception {

	/**
	 * Fixed serialization version; change it only when serialized instances from before the change
	 * must stop loading.
	 */
	private static final long serialVersionUID = 1L;

	public CacheOperationFailedException() {
		super();

	}

	public CacheOperationFailedException(String message) {
		super(message);
	}

	public CacheOperationFailedException(Throwable cause) {
		super(cause);
	}

	public CacheOperationFailedException(String message, Throwable cause) {
		super(message, cause);
	}

}
