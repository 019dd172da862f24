package com.telrinia.cma.common;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.ho.yaml.Yaml;

/**
 * This class provides the implementation of the abstract Cache class. This
 * provides the methods to read and write a list of objects from filesystem
 * cache.
 * 
 */
public class PersistenceCacheImpl extends PersistenceCache {

	/**
	 * This method writes the list of objects passed as argument to a
	 * filesystem.
	 * 
	 * @param objectsList
	 * @param targetFile
	 * @throws CacheOperationFailedException
	 * 
	 */
	@Override
	public void put(List objectsList, File targetFile)
	throws CacheOperationFailedException {
		try {
			// The whole list is dumped in a single call to the target file.
			Yaml.dump(objectsList, targetFile);
		} catch (FileNotFoundException e) {
			throw new CacheOperationFailedException(
					"Specified File Not Found.", e);
		} catch (Exception e) {
			throw new CacheOperationFailedException(e);
		}

	}

	/**
	 * This method returns the list of objects read from the file system.
	 * 
	 * @param targetFile
	 * @return List
	 * @throws CacheOperationFailedException
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List get(File targetFile) throws CacheOperationFailedException {
		List list = null;
		try {
			// A top-level value that is not a list fails this cast with ClassCastException. The
			// generic catch below wraps that like any other error.
			list = (List) Yaml.load(targetFile);
		} catch (FileNotFoundException e) {
			throw new CacheOperationFailedException(
					"Specified File Not Found.", e);
		} catch (Exception e) {
			throw new CacheOperationFailedException(e);
		}
		return list;
	}

}
