/*
 * Forwards default TSpec operations, unchanged, to a DefaultTSpecDAOImpl, and also holds a
 * TSpecDAOImpl that it only hands out through getTSpecDAO. Both collaborators arrive through the
 * constructor; setDefaultTSpecDAO can later replace the default TSpec DAO but not the TSpec DAO.
 * Exceptions from the DAO reach the caller unchanged.
 */
package com.telrinia.cma.persistence;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.cma.service.DefaultTSpecDAO;
import com.telrinia.cma.service.DefaultTSpecProvider;
import com.telrinia.cma.service.TSpecDAO;

import java.util.List;

public class DefaultTSpecProviderImpl implements DefaultTSpecProvider {

	private DefaultTSpecDAOImpl defaultTSpecDAOImpl;
	private TSpecDAOImpl tSpecDAOImpl;

	/**
	 * Neither argument is checked, and a null default TSpec DAO makes later forwarding calls throw
	 * NullPointerException.
	 */
	public DefaultTSpecProviderImpl (DefaultTSpecDAOImpl  defaultTSpecDAO,  TSpecDAOImpl tSpecDAOImpl){
		defaultTSpecDAOImpl = defaultTSpecDAO;
		this.tSpecDAOImpl = tSpecDAOImpl;
	 }
	@Override
	public DefaultTSpecDAO getDefaultTSpecDao() {
		 return defaultTSpecDAOImpl;
	 }

	/**
	 * Swaps the DAO for all later forwarding calls, while the TSpec DAO stays as the constructor
	 * set it.
	 */
	public void setDefaultTSpecDAO(DefaultTSpecDAOImpl defaultTSpecDAOImpl) {
		 this.defaultTSpecDAOImpl = defaultTSpecDAOImpl;
	 }

	/**
	 * No method here calls the TSpec DAO; it is only returned to callers.
	 */
	public TSpecDAO getTSpecDAO() {
		 return tSpecDAOImpl;
	 }

	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.DefaultTSpecDAO#getTSpecsForVerticalConfig(int, int, int)
	 */
	@Override
	public List<TSpec> getTSpecsForVerticalConfig(int verticalId, int campaignTypeId, int campaignSubTypeId) throws RepositoryException {
		return defaultTSpecDAOImpl.getTSpecsForVerticalConfig(verticalId,campaignTypeId, campaignSubTypeId);
	}


	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.DefaultTSpecDAO#createDefaultTSpec(int, int, int, com.telrinia.cma.domain.TSpec)
	 */
	@Override
	public void createDefaultTSpec(int verticalId, int campaignTypeId, int campaignSubTypeId, TSpec tSpec) throws RepositoryException {
		// Creation, including any OSpec creation and field defaults, happens in the DAO on the
		// same TSpec object, so the caller afterwards sees changes such as the new OSpec id and
		// the lower-cased keyword source.
		defaultTSpecDAOImpl.createDefaultTSpec (verticalId, campaignTypeId, campaignSubTypeId, tSpec);
	}

	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.DefaultTSpecDAO#updateDefaultTSpec(int, int, int, com.telrinia.cma.domain.TSpec)
	 */
	@Override
	public void updateDefaultTSpec(int verticalId, int campaignTypeId, int campaignSubTypeId, TSpec tSpec) throws RepositoryException {
		 // A TSpec without an OSpec is rejected in the DAO, and the rejection reaches the caller
		 // here as a RepositoryException.
		 defaultTSpecDAOImpl.updateDefaultTSpec(verticalId, campaignTypeId, campaignSubTypeId, tSpec);
	}

	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.DefaultTSpecDAO#deleteDefaultTSpec(int, int, int)
	 */
	@Override
	public void deleteDefaultTSpec(int verticalId, int campaignTypeId, int campaignSubTypeId) throws RepositoryException {
		defaultTSpecDAOImpl.deleteDefaultTSpec(verticalId, campaignTypeId, campaignSubTypeId);
	}

	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.DefaultTSpecDAO#deleteTSpecOfDefaultTSpec(int)
	 */
	@Override
	public void deleteTSpecOfDefaultTSpec(int tSpecId)
			throws RepositoryException {
		defaultTSpecDAOImpl.deleteTSpecOfDefaultTSpec(tSpecId);
	}


}
