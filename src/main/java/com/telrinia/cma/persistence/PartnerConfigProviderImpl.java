/*
 * Offers create, read, update and delete for three partner types (base ad servers, partner
 * publishers and data providers), passing each call to that type's DAO. The DAOs are injected
 * through setters, not a constructor, so all three must be set before use; otherwise the first
 * call to that type fails with a NullPointerException. Entities can be fetched or deleted either
 * by numeric id or by name. getLocationPartners is the only method with logic of its own: it
 * combines lookups from all three DAOs into one list of names.
 */
package com.telrinia.cma.persistence;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.BaseAdServer;
import com.telrinia.cma.domain.DataProvider;
import com.telrinia.cma.domain.PartnerPublisher;
import com.telrinia.cma.service.PartnerConfigProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * CMA implementation of partner config provider.
 *
 */
public class PartnerConfigProviderImpl implements PartnerConfigProvider {

	/**
	 * Stays null until setBaseAdServerDAO runs; the same holds for the two fields below.
	 */
	private BaseAdServerDAOImpl baseAdServerDAO;
	private PartnerPublisherDAOImpl partnerPublisherDAO;
	private DataProviderDAOImpl dataProviderDAO;

	/* BASE AD SERVER ENTITY */
	@Override
	public void createBaseAdServer(BaseAdServer basInfo)
			throws RepositoryException {
		baseAdServerDAO.createBaseAdServer(basInfo);

	}

	@Override
	public void deleteBaseAdServer(int id) throws RepositoryException {
		// The overload below deletes by name instead of by id.
		baseAdServerDAO.deleteBaseAdServer(id);

	}

	@Override
	public void deleteBaseAdServer(String name) throws RepositoryException {
		baseAdServerDAO.deleteBaseAdServer(name);

	}

	@Override
	public List<BaseAdServer> getAllBaseAdServers() throws RepositoryException {
		return baseAdServerDAO.getAllBaseAdServers();
	}

	@Override
	public BaseAdServer getBaseAdServer(String name)
			throws RepositoryException {
		return baseAdServerDAO.getBaseAdServer(name);
	}

	@Override
	public void updateBaseAdServer(BaseAdServer basInfo)
			throws RepositoryException {
		baseAdServerDAO.updateBaseAdServer(basInfo);
	}

	/* PARTNER PUBLISHER ENTITY */
	@Override
	public void createPartnerPublisher(PartnerPublisher pInfo)
	    throws RepositoryException {
	partnerPublisherDAO.createPartnerPublisher(pInfo);
	}

	@Override
	public void deletePartnerPublisher(int id) throws RepositoryException {
		partnerPublisherDAO.deletePartnerPublisher(id);
	}

	@Override
	public void deletePartnerPublisher(String name)
			throws RepositoryException {
		partnerPublisherDAO.deletePartnerPublisher(name);
	}

	@Override
	public List<PartnerPublisher> getAllPartnerPublishers()
			throws RepositoryException {
		return partnerPublisherDAO.getAllPartnerPublishers();
	}

	@Override
	public PartnerPublisher getPartnerPublisher(String name)
			throws RepositoryException {
		return partnerPublisherDAO.getPartnerPublisher(name);
	}

	@Override
	public void updatePartnerPublisher(PartnerPublisher pInfo)
			throws RepositoryException {
		partnerPublisherDAO.updatePartnerPublisher(pInfo);
	}

	/* DATA PROVIDER ENTITY */
	@Override
	public void createDataProvider(DataProvider dpInfo)
			throws RepositoryException {
		dataProviderDAO.createDataProvider(dpInfo);

	}

	@Override
	public void deleteDataProvider(int id) throws RepositoryException {
		dataProviderDAO.deleteDataProvider(id);
	}

	@Override
	public void deleteDataProvider(String name) throws RepositoryException {
		dataProviderDAO.deleteDataProvider(name);
	}

	@Override
	public List<DataProvider> getAllDataProviders()
			throws RepositoryException {
		return dataProviderDAO.getAllDataProviders();
	}

	@Override
	public DataProvider getDataProvider(String name)
			throws RepositoryException {
		return dataProviderDAO.getDataProvider(name);
	}

	@Override
	public void updateDataProvider(DataProvider dpInfo)
			throws RepositoryException {
		dataProviderDAO.updateDataProvider(dpInfo);
	}

	/**
	 * @return the baseAdServerDAO
	 */
	public BaseAdServerDAOImpl getBaseAdServerDAO() {
		return baseAdServerDAO;
	}

	/**
	 * @param baseAdServerDAO the baseAdServerDAO to set
	 */
	public void setBaseAdServerDAO(BaseAdServerDAOImpl baseAdServerDAO) {
		this.baseAdServerDAO = baseAdServerDAO;
	}

	/**
	 * @return the partnerPublisherDAO
	 */
	public PartnerPublisherDAOImpl getPartnerPublisherDAO() {
		return partnerPublisherDAO;
	}

	/**
	 * @param partnerPublisherDAO the partnerPublisherDAO to set
	 */
	public void setPartnerPublisherDAO(
			PartnerPublisherDAOImpl partnerPublisherDAO) {
		this.partnerPublisherDAO = partnerPublisherDAO;
	}

	/**
	 * @return the dataProviderDAO
	 */
	public DataProviderDAOImpl getDataProviderDAO() {
		return dataProviderDAO;
	}

	/**
	 * @param dataProviderDAO the dataProviderDAO to set
	 */
	public void setDataProviderDAO(DataProviderDAOImpl dataProviderDAO) {
		this.dataProviderDAO = dataProviderDAO;
	}

	@Override
	public BaseAdServer getBaseAdServer(int id) throws RepositoryException {
		return baseAdServerDAO.getBaseAdServer(id);
	}

	@Override
	public PartnerPublisher getPartnerPublisher(int id)
			throws RepositoryException {
		return partnerPublisherDAO.getPartnerPublisher(id);
	}

	@Override
	public DataProvider getDataProvider(int id) throws RepositoryException {
		return dataProviderDAO.getDataProvider(id);
	}

	/**
	 * Returns the found names in a fixed order: base ad server, then partner publisher, then data
	 * provider. It skips any lookup that returns null, so the list holds zero to three entries.
	 */
	@Override
	public List<String> getLocationPartners(int baseServerId,
			int partnerPublisherId, int dataProviderId)
			throws RepositoryException {
		List<String> reqPartners = new ArrayList<String>();
		// All three lookups always run, even after an earlier one returns null.
		BaseAdServer bas = getBaseAdServer(baseServerId);
		PartnerPublisher pp = getPartnerPublisher(partnerPublisherId);
		DataProvider dp = getDataProvider(dataProviderId);
		if(bas!=null){
			reqPartners.add(bas.getName());
		}
		// Example: if the publisher id matches nothing but the other two are found, the result is
		// [base ad server name, data provider name].
		if(pp!=null){
			reqPartners.add(pp.getName());
		}
		if(dp!=null){
			reqPartners.add(dp.getName());
		}
		// An empty list, not null, comes back when none of the three is found.
		return reqPartners;
	}
}
