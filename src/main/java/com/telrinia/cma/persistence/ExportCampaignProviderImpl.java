/*
 * Serves campaign, location, experience, placement and resource reads by handing each call
 * straight to one of two DAO objects, adding no logic of its own. Location lookups by condition or
 * by id go to the location DAO; every other query goes to the campaign DAO. Both DAOs are injected
 * through setters and must be set before any query method runs, because each method dereferences
 * its field without a check.
 */
package com.telrinia.cma.persistence;

import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.Experience;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.domain.Placement;
import com.telrinia.cma.domain.Resource;
import com.telrinia.cma.service.ExportCampaignDAO;
import com.telrinia.cma.service.ExportCampaignProvider;
import com.telrinia.cma.service.ExportLocationDAO;
import com.telrinia.cma.util.CampaignCondition;
import com.telrinia.cma.util.LocationCondition;

import java.util.List;

/**
 * Implementation of the ExportCampaignProvider interface.
 *
 */

public class ExportCampaignProviderImpl implements ExportCampaignProvider
{
	/**
	 * Receives every campaign-level query, including experiences, placements, resources and the
	 * locations belonging to one campaign.
	 */
	private ExportCampaignDAOImpl campaignDAOImpl;
	/**
	 * Used only by getLocations and getLocation; getLocationsForCampaign goes to the campaign DAO
	 * instead.
	 */
	private ExportLocationDAOImpl locationDAOImpl;
	
	public ExportCampaignDAOImpl getCampaignDAOImpl() {
		return campaignDAOImpl;
	}

	/**
	 * Returns the same object as getCampaignDAOImpl, typed as the service interface so callers
	 * need not depend on the implementation class.
	 */
	public ExportCampaignDAO getCampaignDAO(){
		return campaignDAOImpl;
	}

	public void setCampaignDAOImpl(ExportCampaignDAOImpl campaignDAOImpl) {
		this.campaignDAOImpl = campaignDAOImpl;
	}
	
	public ExportLocationDAOImpl getLocationDAOImpl() {
		return locationDAOImpl;
	}

	public void setLocationDAOImpl(ExportLocationDAOImpl locationDAOImpl) {
		this.locationDAOImpl = locationDAOImpl;
	}
	
	/**
	 * Same instance as getLocationDAOImpl, exposed through the ExportLocationDAO interface.
	 */
	public ExportLocationDAO getLocationDAO(){
		return locationDAOImpl;
	}
	/**
	 * Get the campaign object (with detailed underlying details) for the input campaignId
	 * @param campaignId
	 * @return Campaign
	 */
	public Campaign getCampaign(int campaignId) throws RepositoryException, CMAConfigurationException {
		return campaignDAOImpl.getCampaign(campaignId);
	}
	
	/**
	 * Get the location object list for input campaignId
	 * @param campaignId
	 * @return List<Location> 
	 */
	public List<Location> getLocationsForCampaign(int campaignId) throws RepositoryException, CMAConfigurationException {
		// Whatever the campaign DAO returns, including null or an exception, passes through
		// unchanged.
		return campaignDAOImpl.getLocationsForCampaign(campaignId);
	}

	public List<Experience> getExperiences(int campaignId) throws RepositoryException {
		return campaignDAOImpl.getExperiences(campaignId);
	}

	public List<Campaign> getCampaigns(CampaignCondition condition) throws RepositoryException {
		return campaignDAOImpl.getCampaigns(condition);

	}

	public List<Campaign> getActiveCampaigns(CampaignCondition condition) throws RepositoryException {
		return campaignDAOImpl.getActiveCampaigns(condition);
	}
	
	/**
	 * Get the resource object for input assetId
	 * @param assetId
	 * @return Resource 
	 */
	public Resource getCampaignResourceForAssetId(int assetId) throws RepositoryException {
		return campaignDAOImpl.getCampaignResourceForAssetId(assetId);
	}
	
	/**
	 * Get the resource object list for input campaignId
	 * @param campaignId
	 * @return List<Resource> 
	 */
	public List<Resource> getAllCampaignResources(int campaignId) throws RepositoryException {
		return campaignDAOImpl.getAllCampaignResources(campaignId);
	}

	public List<Location> getLocations(LocationCondition condition)throws RepositoryException {
		return locationDAOImpl.getLocations(condition);
	}

	public Location getLocation(int locationId) throws RepositoryException {
		return locationDAOImpl.getLocation(locationId);
	}
	
	/**
	 * Placements are read through the campaign DAO, not the location DAO.
	 */
	@Override
	public List<Placement> getPlacements(int campaignId) throws RepositoryException {
		return campaignDAOImpl.getPlacements(campaignId);
	}
}
