/*
 * Exposes catalog operations by forwarding each call, unchanged, to a CatalogDAOImpl held in a
 * single field, with no logic, caching or error handling of its own. The DAO has to be supplied
 * through setCatalogDAO before any other method runs; until then the field is null, every
 * forwarding call throws NullPointerException and getCatalogDao returns null. RepositoryException
 * from the DAO passes straight through to the caller, and the catalogs and lists returned are the
 * ones the DAO produced.
 */
package com.telrinia.cma.persistence;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.CampaignCatalogMapping;
import com.telrinia.cma.domain.Catalog;
import com.telrinia.cma.service.CatalogDAO;
import com.telrinia.cma.service.CatalogProvider;
import com.telrinia.cma.util.CatalogCondition;

import java.util.List;

public class CatalogProviderImpl implements CatalogProvider {

	 /**
	  * The sole collaborator, typed as the concrete implementation rather than the CatalogDAO
	  * interface, so setCatalogDAO accepts only that class.
	  */
	 private CatalogDAOImpl catalogDAOImpl;

	 /**
	  * Returns the same instance that every forwarding method uses, letting callers work with the
	  * DAO directly.
	  */
	 @Override
	 public CatalogDAO getCatalogDao() {
		 return catalogDAOImpl;
	 }

	 /**
	  * Replaces the DAO for all later calls; a null argument is stored without a check and makes
	  * later forwarding calls fail.
	  */
	 public void setCatalogDAO(CatalogDAOImpl catalogDAOImpl) {
		 this.catalogDAOImpl = catalogDAOImpl;
	 }

	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.CatalogDAO#getCatalog(int)
	 */
	@Override
	public Catalog getCatalog(int catalogId) throws RepositoryException {
		return catalogDAOImpl.getCatalog(catalogId);
	}

	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.CatalogDAO#getAllCatalogsForAdvertiser(int)
	 */
	@Override
	public List<Catalog> getAllCatalogsForAdvertiser(int advertiserId) throws RepositoryException {
		return catalogDAOImpl.getAllCatalogsForAdvertiser(advertiserId);
	}
	
	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.CatalogDAO#getAllCatalogsInProcessForAdvertiser(int)
	 */
	@Override
	public List<Catalog> getAllCatalogsInProcessForAdvertiser(int advertiserId) throws RepositoryException {
		return catalogDAOImpl.getAllCatalogsInProcessForAdvertiser(advertiserId);
	}
	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.CatalogDAO#getAllProcessedCatalogsForAdvertiser(int)
	 */
	@Override
	public List<Catalog> getAllProcessedCatalogsForAdvertiser(int advertiserId) throws RepositoryException {
		return catalogDAOImpl.getAllProcessedCatalogsForAdvertiser(advertiserId);
	}

	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.CatalogDAO#getCatalogs(com.telrinia.cma.util.CatalogCondition)
	 */
	@Override
	public List<Catalog> getCatalogs(CatalogCondition catalogCondition) throws RepositoryException {
		return catalogDAOImpl.getCatalogs(catalogCondition);
	}

	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.CatalogDAO#createCatalog(com.telrinia.cma.domain.Catalog)
	 */
	@Override
	public Catalog createCatalog(Catalog catalog) throws RepositoryException {
		return catalogDAOImpl.createCatalog(catalog);
	}

	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.CatalogDAO#updateCatalog(com.telrinia.cma.domain.Catalog)
	 */
	@Override
	public void updateCatalog(Catalog catalog) throws RepositoryException {
		catalogDAOImpl.updateCatalog(catalog);
	}

	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.CatalogDAO#deleteCatalog(int)
	 */
	@Override
	public List<Campaign> deleteCatalog(int catalogId) throws RepositoryException {
		// Returns whatever campaign list the DAO produces for the deleted catalog; the provider
		// neither reads nor filters it.
		return catalogDAOImpl.deleteCatalog(catalogId);
	}

	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.CatalogDAO#flagCatalogAsProcessed(int)
	 */
	@Override
	public void flagCatalogAsProcessed(int catalogId) throws RepositoryException {
		// Status changes are forwarded one by one without checking the catalog's current state, so
		// any sequence of flag calls reaches the DAO as made.
		catalogDAOImpl.flagCatalogAsProcessed(catalogId);
	}
	
	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.CatalogDAO#flagCatalogAsError(int)
	 */
	@Override
	public void flagCatalogAsError(int catalogId) throws RepositoryException {
		catalogDAOImpl.flagCatalogAsError(catalogId);
	}
	
	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.CatalogDAO#getCampaignReferencesForCatalog(int)
	 */
	@Override
	public List<Campaign> getCampaignReferencesForCatalog(int catalogId) throws RepositoryException{
		return catalogDAOImpl.getCampaignReferencesForCatalog(catalogId);
	}
	
	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.CatalogDAO#flagCatalogAsInProcess(int)
	 */
	@Override
	public void flagCatalogAsInProcess(int catalogId) throws RepositoryException {
		catalogDAOImpl.flagCatalogAsInProcess(catalogId);
	}


	@Override
	public List<Catalog> getCatalogsForCampaign(int campaignId) throws RepositoryException {
		return catalogDAOImpl.getCatalogsForCampaign(campaignId);
	}

	@Override
	public void createCampaignCatalogMappings(List<CampaignCatalogMapping> mappings) throws RepositoryException {
		// The whole mapping list goes to the DAO in one call; the provider does not inspect it,
		// split it or check it for null or empty.
		catalogDAOImpl.createCampaignCatalogMappings(mappings);
	}
}
