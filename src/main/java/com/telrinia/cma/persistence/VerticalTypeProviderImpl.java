/*
 * Hands every vertical type call straight to a VerticalTypeDAOImpl injected through a setter,
 * adding no logic of its own. The same instance is also exposed typed as the VerticalTypeDAO
 * interface.
 */
package com.telrinia.cma.persistence;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.VerticalType;
import com.telrinia.cma.service.VerticalTypeDAO;
import com.telrinia.cma.service.VerticalTypeProvider;

import java.util.List;

public class VerticalTypeProviderImpl implements VerticalTypeProvider{

	/**
	 * Stays null after the no-argument constructor until setVerticalTypeDAOImpl is called, and
	 * every delegate below dereferences it.
	 */
	private VerticalTypeDAOImpl verticalTypeDAOImpl;

	public VerticalTypeProviderImpl() {
		
	}

	/**
	 * Returns the same injected instance, seen only through the interface type.
	 */
	public VerticalTypeDAO getVerticalTypeDao() {
		return verticalTypeDAOImpl;
	}


	public void setVerticalTypeDAOImpl(VerticalTypeDAOImpl verticalTypeDAO) {
		this.verticalTypeDAOImpl = verticalTypeDAO;
	}

	public List<VerticalType> getVerticalTypes() throws RepositoryException {
		return verticalTypeDAOImpl.getVerticalTypes();
	}
	
	public VerticalType
	 getVerticalType(int verticalTypeId) throws RepositoryException {
		return verticalTypeDAOImpl.getVerticalType(verticalTypeId);
	}

	public VerticalType
	getVerticalType(String verticalTypeName) throws RepositoryException {
		return verticalTypeDAOImpl.getVerticalType(verticalTypeName);
	}

	public VerticalType createVerticalType(VerticalType verticalType) throws RepositoryException {
		return verticalTypeDAOImpl.createVerticalType(verticalType);
	}

	public void updateVerticalType(VerticalType verticalType) throws RepositoryException {
		verticalTypeDAOImpl.updateVerticalType(verticalType);
		
	}

	public void deleteVerticalType(int verticalTypeId) throws RepositoryException {
		verticalTypeDAOImpl.deleteVerticalType(verticalTypeId);
	}
	
}
