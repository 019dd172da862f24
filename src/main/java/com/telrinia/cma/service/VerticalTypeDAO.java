package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.VerticalType;

import java.util.List;

/**
 * Each method either returns a result or throws RepositoryException. The id and name lookups in
 * this package return null when nothing matches.
 */
public interface VerticalTypeDAO {
	/**
	 * @Purpose - get all Vertical Types
	 * @return
	 * @throws RepositoryException
	 */
	public List<VerticalType> getVerticalTypes() throws RepositoryException;
	
	/**
	 * @Purpose - get VerticalType for given verticalTypeId
	 * @param verticalTypeId 
	 * @return
	 * @throws RepositoryException
	 */
	public VerticalType getVerticalType(int verticalTypeId) throws RepositoryException;
	
	/**
	 * @Purpose - get Vertical Type for give vertical Type name
	 * @param verticalTypeName
	 * @return
	 * @throws RepositoryException
	 */
	public VerticalType getVerticalType(String verticalTypeName) throws RepositoryException;
	
	/**
	 * @Purpose - create vertical type object
	 * @param verticalType
	 * @return
	 * @throws RepositoryException
	 */
	public VerticalType createVerticalType(VerticalType verticalType) throws RepositoryException;
	
	/**
	 * @Purpose - update vertical type object
	 * @param verticalType
	 * @throws RepositoryException
	 */
	public void updateVerticalType(VerticalType verticalType) throws RepositoryException;
	
	/**
	 * @Purpose - delete vertical type object 
	 * @param verticalTypeId
	 * @throws RepositoryException
	 */
	public void deleteVerticalType(int verticalTypeId) throws RepositoryException;
}
