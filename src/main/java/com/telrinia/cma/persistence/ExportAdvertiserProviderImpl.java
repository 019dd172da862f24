/*
 * Implements ExportAdvertiserProvider as a thin facade with no caching or extra logic. Each
 * advertiser method forwards to the ExportAdvertiserDAOImpl, and each additional account info
 * method forwards to the ExportAdditionalAccountInfoDAOImpl. Both are injected through setters and
 * must be set before the matching methods are called. ExportAdvertiserDAOImpl reads additional
 * account info through the provider returned by CMAFactoryImpl, so when that provider is this
 * class, the lookup reaches the second DAO here.
 */
package com.telrinia.cma.persistence;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.ActionPixel;
import com.telrinia.cma.domain.AdditionalAccountInfo;
import com.telrinia.cma.domain.Advertiser;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.Client;
import com.telrinia.cma.domain.ContainerPixel;
import com.telrinia.cma.domain.Placement;
import com.telrinia.cma.service.ExportAdditionalAccountInfoDAO;
import com.telrinia.cma.service.ExportAdvertiserDAO;
import com.telrinia.cma.service.ExportAdvertiserProvider;
import com.telrinia.cma.util.AdditionalAccountInfoCondition;
import com.telrinia.cma.util.AdvertiserCondition;

import java.util.Iterator;
import java.util.List;

/** Implementation of the ExportAdvertiserProvider interface for business service layer to use.
 *
 */
public class ExportAdvertiserProviderImpl implements ExportAdvertiserProvider {

    /**
     * Target of every advertiser, campaign, pixel, client and placement call; null until its
     * setter runs.
     */
    private ExportAdvertiserDAOImpl exportAdvertiserDAOImpl;
    /**
     * Target of the three additional account info calls; null until its setter runs.
     */
    private ExportAdditionalAccountInfoDAOImpl exportAdditionalAccountInfoDAOImpl;

	/**
	 * Exposes the injected implementation under its interface type, or null if it was never set.
	 */
	@Override
	public ExportAdvertiserDAO getExportAdvertiserDAO() {
		return this.exportAdvertiserDAOImpl;
	}
	
	public void setExportAdvertiserDAOImpl(ExportAdvertiserDAOImpl exportAdvertiserDAOImpl) {
		this.exportAdvertiserDAOImpl = exportAdvertiserDAOImpl;
	}

    @Override
    public ExportAdditionalAccountInfoDAO getExportAdditionalAccountInfoDAO() {
        return this.exportAdditionalAccountInfoDAOImpl;
    }

    /**
     * Setter used for injection; a later call replaces the DAO for all subsequent calls.
     */
    public void setExportAdditionalAccountInfoDAOImpl(ExportAdditionalAccountInfoDAOImpl exportAdditionalAccountInfoDAOImpl) {
        this.exportAdditionalAccountInfoDAOImpl = exportAdditionalAccountInfoDAOImpl;
    }

    /**
	 * Gets the advertiser with the specified id.
	 * @param advertiserId
	 * @return Advertiser advertiser
	 * @throws RepositoryException
	 */
	@Override
	public Advertiser getAdvertiser(int advertiserId) throws RepositoryException {
        // Returns the DAO's assembled advertiser, or null when no row matches.
        return exportAdvertiserDAOImpl.getAdvertiser(advertiserId);
	}
	
	/**
	 * Gets all the Advertisers matching the given condition. 
	 * @return List<Advertiser> advertisers
	 * @throws RepositoryException
	 */
	@Override
	public List<Advertiser> getAdvertisers(AdvertiserCondition condition) throws RepositoryException {
        // Forwards the condition unchanged; a null condition gives null from the DAO.
        return exportAdvertiserDAOImpl.getAdvertisers(condition);
	}


	/*
	 * (non-Javadoc)
	 * @see com.telrinia.cma.service.ExportAdvertiserDAO#getAllCampaignsForAdvertiser(int)
	 */
	@Override
	public List<Campaign> getAllCampaignsForAdvertiser(int advertiserId) throws RepositoryException {
		return exportAdvertiserDAOImpl.getAllCampaignsForAdvertiser(advertiserId);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinia.cma.service.ExportAdvertiserDAO#getActionPixelsForAdvertiser(int)
	 */
	@Override
	public List<ActionPixel> getActionPixelsForAdvertiser(int advertiserId) throws RepositoryException {
		return exportAdvertiserDAOImpl.getActionPixelsForAdvertiser(advertiserId);
	}

     
	/*
     * (non-Javadoc)
     * @see com.telrinia.cma.service.ExportAdvertiserDAO#getDefaultBannersForAllCampaigns(int)
     */
    @Override
    public List<Campaign> getDefaultBannersForAllCampaigns(int advertiserId)  throws RepositoryException{
        return exportAdvertiserDAOImpl.getDefaultBannersForAllCampaigns(advertiserId);
    }
	
	/*
     * (non-Javadoc)
     * @see com.telrinia.cma.service.ExportAdvertiserDAO#getClientInfoForAdvertiser(int)
     */
	@Override
	public Client getClientInfoForAdvertiser(int advertiserId) throws RepositoryException{
		return exportAdvertiserDAOImpl.getClientInfoForAdvertiser(advertiserId);
	}

	/*
     * (non-Javadoc)
     * @see com.telrinia.cma.service.ExportAdvertiserDAO#getPlacementsForAdvertiser(int)
     */
	@Override
	public List<Placement> getPlacementsForAdvertiser(int advertiserId) throws RepositoryException{
		return exportAdvertiserDAOImpl.getPlacementsForAdvertiser(advertiserId);
	}
	
	@Override
	public List<ContainerPixel> getContainerPixelsForAdvertiser(int advertiserId)
			throws RepositoryException {
		return exportAdvertiserDAOImpl.getContainerPixelsForAdvertiser(advertiserId);
	}

    /**
     * Single lookup by info id, as opposed to the condition-based overload below that returns a
     * list.
     */
    @Override
    public AdditionalAccountInfo getAdditionalAccountInfo(int additionalAccountInfoId) throws RepositoryException {
        return exportAdditionalAccountInfoDAOImpl.getAdditionalAccountInfo(additionalAccountInfoId);
    }

    @Override
    public List<AdditionalAccountInfo> getAdditionalAccountInfo(AdditionalAccountInfoCondition condition) throws RepositoryException {
        return exportAdditionalAccountInfoDAOImpl.getAdditionalAccountInfo(condition);
    }

    /**
     * Returns the iterator built by the additional account info DAO for the given condition.
     */
    @Override
    public Iterator<AdditionalAccountInfo> getAdditionalAccountInfoIterator(AdditionalAccountInfoCondition condition) throws RepositoryException {
        return exportAdditionalAccountInfoDAOImpl.getAdditionalAccountInfoIterator(condition);
    }
}
