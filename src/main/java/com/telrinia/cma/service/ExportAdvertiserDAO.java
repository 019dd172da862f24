package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.ActionPixel;
import com.telrinia.cma.domain.Advertiser;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.Client;
import com.telrinia.cma.domain.ContainerPixel;
import com.telrinia.cma.domain.Placement;
import com.telrinia.cma.util.AdvertiserCondition;

import java.util.List;

/**
 * DAO Interface that specifies the exported Advertiser DB APIs
 */
public interface ExportAdvertiserDAO {

    /**
     * Get All The Advertisers matching the 'condition'.
     * Sets Only the Basic Atributes in the return list,All other fields will be empty.
     * @param condition
     * @return
     * @throws RepositoryException
     */
    List<Advertiser> getAdvertisers(AdvertiserCondition condition) throws RepositoryException;

    //Advertiser Methods
    /**
     * Get The Advertiser specified by 'advertiserId'.
     * @param advertiserId The Advertiser Id
     * @return The Advertiser
     */
    Advertiser getAdvertiser(int advertiserId) throws RepositoryException;

    /**
     * Get All Campaigns for this Advertiser
     * @param advertiserId
     * @return
     */
    List<Campaign> getAllCampaignsForAdvertiser(int advertiserId) throws RepositoryException;

    /**
     * Get all the Action Pixels For this Advertiser
     * @param advertiserId
     * @return
     */
    List<ActionPixel> getActionPixelsForAdvertiser(int advertiserId) throws RepositoryException;

    /**
     * Get All the Default Banners associated with all the Campaigns.
     * @param advertiserId
     * @return List of Campaigns For this Advertiser. The default asset publishable assets
     * are set only. All other fields will be empty
     */
    List<Campaign> getDefaultBannersForAllCampaigns(int advertiserId) throws RepositoryException;

    /**
     * get Client Info For Advertiser
     * @param advertiserId
     * @return Client Info For Advertiser
     */

    Client getClientInfoForAdvertiser (int advertiserId) throws RepositoryException;

    /**
     * get All Placements For Advertiser
     * @param advertiserId
     * @return A list of Placements
     * @throws RepositoryException
     */
     List<Placement> getPlacementsForAdvertiser (int advertiserId) throws RepositoryException;
    /**
     * get All The Container Pixels associated With the Advertiser
     * @param advertiserId
     * @return A list of ContainerPixels
     */

    List<ContainerPixel> getContainerPixelsForAdvertiser(int advertiserId) throws RepositoryException;


}
