package com.telrinia.cma.service;

import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.Experience;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.domain.Placement;
import com.telrinia.cma.domain.Resource;
import com.telrinia.cma.util.CampaignCondition;

import java.util.List;

/**
 *
 * Services to Export Campaign data
 *
 */
public interface ExportCampaignDAO {

      /**
       * Returns a list of Campaigns for the specified campaignCondition. The country information will be returned along with this data
       * The list would contain only Dataset Independent Fields, like
       * id, name, phone number, URL, revenue share, revenue share type, cost per click, cpm, dailyimpressionsCap, activation and expiration dates
       * @param campaignCondition
       * @return
       * @throws com.telrinia.cma.RepositoryException
       */
     List<Campaign> getCampaigns(CampaignCondition campaignCondition) throws RepositoryException;


       /**
       * Returns a list of active Campaigns for the specified campaignCondition. The country information will be returned along with this data
       * The list would contain only Dataset Independent Fields, like
       * id, name, phone number, URL, revenue share, revenue share type, cost per click, cpm, dailyimpressionsCap, activation and expiration dates
       * @param campaignCondition
       * @return
       * @throws com.telrinia.cma.RepositoryException
       */
     List<Campaign> getActiveCampaigns(CampaignCondition campaignCondition) throws RepositoryException;

    /**
     * Returns The Fully Populated Campaign Specified by id. The Data includes
     * a) All the asset Details b)Placement and Variant Distribution Data c) Experiences (Information shall be exported at experience level).
     * NOTE: The retailers specified within this Campaign will be though for this experience. This Info will be included in Recipe Object
     * All Lazy Loading instantiation shall be done here.
     * @param id the campaign id
     * @return the retrieved campaign
     * @throws com.telrinia.cma.RepositoryException
     */
    Campaign getCampaign(int id) throws RepositoryException, CMAConfigurationException;

    /**
     * Returns the Experiences Associated with this Campaign
     * @param campaignId
     * @return
     * @throws RepositoryException
     */
    List<Experience> getExperiences(int campaignId) throws RepositoryException;

    /**
     * Get Detailed Information of Locations For a given Campaign
     * @param id
     * @return List of Location Objects
     */
    List<Location> getLocationsForCampaign(int id) throws RepositoryException, CMAConfigurationException;

    /**
     * Get the Resource Object associated with this assetId
     * @param assetId
     * @return the Resource Object associated with this assetId
     */
    Resource getCampaignResourceForAssetId(final int assetId) throws RepositoryException;

    /**
     * Returns every resource for a campaign id, where getCampaignResourceForAssetId returns a
     * single one by asset id. getCampaign and getLocationsForCampaign also declare
     * CMAConfigurationException, so their callers must handle both exception types.
     */
    List<Resource> getAllCampaignResources(int campaignId) throws RepositoryException;

     /**
      * get All the Placements that these Banners are mapped to.
      * The assets retrieved here will also be set in the resource having the placementId set
      * @param campaignId
      * @return List of Placements (with assets Ids set in each placement)
      */
     List<Placement> getPlacements (int campaignId) throws RepositoryException;
}
