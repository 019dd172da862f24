package com.telrinia.cma.persistence;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.cma.misc.TSpecMultiValueProperties;
import com.telrinia.cma.service.ExportOSpecProvider;
import com.telrinia.cma.service.ExportTSpecDAO;
import com.telrinia.cma.util.Condition;

import java.util.Iterator;
import java.util.List;

/**
 * Every method delegates to the TSpec DAO given to the constructor, with no logic of its own.
 * ExportExperienceDAOImpl gets this provider from CMAFactory to build full TSpecs for an OSpec.
 */
public class ExportOSpecProviderImpl implements ExportOSpecProvider
{
	private ExportTSpecDAOImpl exportTSpecDAOImpl;

	/**
	 * Constructor
	 * @param pTSpecDAOImpl DAO used to back this component
	 */
    public ExportOSpecProviderImpl(ExportTSpecDAOImpl pTSpecDAOImpl) 
    {
    	exportTSpecDAOImpl = pTSpecDAOImpl;
    }
    
	/**
	 * Returns the TSpecDAO used by this implementation
	 */
	public ExportTSpecDAO getExportTSpecDAO(){
		return exportTSpecDAOImpl;
	}
	
	/**
	 * Get the tspec object (with detailed underlying details) for the input TSpecId
	 * @param tSpecId
	 * @return TSpec
	 */
	public TSpec getTSpec(int tSpecId) throws RepositoryException
	{
		// ExportExperienceDAOImpl calls this once for each TSpec of an OSpec it expands.
		return exportTSpecDAOImpl.getTSpec(tSpecId);
	}

	/**
	 * Get all tspec objects (with underlying details) for the input ospecId
	 * @param oSpecId
	 * @return List<TSpec>
	 */
	public List<TSpec> getTSpecs(int oSpecId) throws RepositoryException
	{
		// This overload selects by ospec id. The Condition overload below applies the general
		// filters instead.
		return exportTSpecDAOImpl.getTSpecs(oSpecId);
	}
	
	/**
	 * Get all tspec objects (with underlying details)
	 * @param condition
	 * @return List<TSpec>
	 */
	public List<TSpec> getTSpecs(Condition condition) throws RepositoryException {
		return exportTSpecDAOImpl.getTSpecs(condition);
	}
	
	/**
	 * Get all tspec objects iterator (with underlying details)
	 * @param condition
	 * @return Iterator<TSpec>
	 */
	public Iterator<TSpec> getTSpecsIterator(Condition condition) throws RepositoryException {
		// Same selection as getTSpecs(Condition), returned as an iterator.
		return exportTSpecDAOImpl.getTSpecsIterator(condition);
	}
	
	public List<TSpecMultiValueProperties> getAllTSpecMultiValueProperties() throws RepositoryException {
		return exportTSpecDAOImpl.getAllTSpecMultiValueProperties();
	}
	
	/**
	 * Load properties for the given tspec object
	 * @param tSpec
	 */
	public void loadTSpecProperties(TSpec tSpec) throws RepositoryException {
		exportTSpecDAOImpl.loadTSpecProperties(tSpec);		
	}
	
	/**
	 * Creates listing query assets for the given ad pod and campaign
	 * @param adpod, campaignId
	 */
	public void createListingQueryAsset(AdPod adpod, int campaignId) throws RepositoryException {
		exportTSpecDAOImpl.createListingQueryAsset(adpod, campaignId);
	}
	
	/**
	 * Updates listing query assets for the given ad pod and campaign
	 */

	public void updateListingQueryAsset(AdPod adpod, int campaignId) throws RepositoryException {
		exportTSpecDAOImpl.updateListingQueryAsset(adpod, campaignId);
	}

	/**
	 * @return TSpecId corresponding to the passed AssetId
	 */
	public int getTSpecIdForAssetId(int assetId)throws RepositoryException {
		return exportTSpecDAOImpl.getTSpecIdForAssetId(assetId);
	}
}
