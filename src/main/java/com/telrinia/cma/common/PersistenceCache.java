package com.telrinia.cma.common;

import java.io.File;
import java.util.List;

/**
 * This abstract class provides the methods to read and write a list of objects
 * from a cache and returns the list of objects read from the cache.
 * 
 */
public abstract class PersistenceCache {
	/**
	 * Shared instance, created lazily by initialize(). getInstance() reads it without taking the
	 * lock.
	 */
	private static PersistenceCache cache;

	/**
	 * Writes the list of objects to a cache.
	 * 
	 * @param objectsList
	 * @param targetFile
	 * @throws CacheOperationFailedException
	 * 
	 */
	public abstract void put(List objectsList, File targetFile)
	throws CacheOperationFailedException;

	/**
	 * Returns the list of objects read from a cache.
	 * 
	 * @param targetFile
	 * @return List
	 * @throws CacheOperationFailedException
	 */
	public abstract List get(File targetFile)
	throws CacheOperationFailedException;

	/**
	 * Returns the PersistenceCache object, if the instance of the same is not
	 * set then a new one is initialized and returned.
	 * 
	 * @return PersistenceCache
	 */
	public static PersistenceCache getInstance() {
		if (cache != null) {
			return cache;
		} else {
			// Only calls made before the instance exists reach the lock. initialize() checks
			// again, so threads that race here still share one instance.
			return PersistenceCache.initialize();
		}
	}

	/**
	 * Synchronized block to save up the contention while multiple threads are
	 * accessing the getInstance method.
	 * 
	 * @return Cache object
	 */
	private static synchronized PersistenceCache initialize() {
		if (cache != null) {
			return cache;
		} else {
			// The concrete type is fixed here, so every caller of getInstance() gets the YAML file
			// implementation.
			cache = new PersistenceCacheImpl();
		}

		return cache;
	}

}
