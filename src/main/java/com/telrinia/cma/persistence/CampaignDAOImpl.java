package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.CMAFactory;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidAdGroupException;
import com.telrinia.cma.InvalidCampaignException;
import com.telrinia.cma.InvalidGeoCampaignMappingException;
import com.telrinia.cma.InvalidLocationException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.AdType;
import com.telrinia.cma.domain.Advertiser;
import com.telrinia.cma.domain.AdvertiserBanner;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.CampaignCatalogMapping;
import com.telrinia.cma.domain.CampaignExternalVariableMapping;
import com.telrinia.cma.domain.CampaignMediaPartnerMapping;
import com.telrinia.cma.domain.CampaignRetargetingPixelsMapping;
import com.telrinia.cma.domain.CampaignType;
import com.telrinia.cma.domain.Client;
import com.telrinia.cma.domain.Experience;
import com.telrinia.cma.domain.ExternalTargetingVariable;
import com.telrinia.cma.domain.GeoAdPodMapping;
import com.telrinia.cma.domain.GeoCampaignMapping;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.domain.MediaPartner;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.Placement;
import com.telrinia.cma.domain.Recipe;
import com.telrinia.cma.domain.Resource;
import com.telrinia.cma.domain.RetargetingPixel;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.cma.domain.Template;
import com.telrinia.cma.domain.Test;
import com.telrinia.cma.domain.UIProperty;
import com.telrinia.cma.domain.Url;
import com.telrinia.cma.domain.UrlAdPodMapping;
import com.telrinia.cma.domain.UrlCampaignMapping;
import com.telrinia.cma.misc.CMAFactoryImpl;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.misc.ResultIteratorImpl;
import com.telrinia.cma.service.AdPodProvider;
import com.telrinia.cma.service.AdvertiserProvider;
import com.telrinia.cma.service.CampaignDAO;
import com.telrinia.cma.service.CampaignProvider;
import com.telrinia.cma.service.OSpecProvider;
import com.telrinia.cma.util.CMAConstants;
import com.telrinia.cma.util.CampaignCondition;
import com.telrinia.cma.util.Condition;
import com.telrinia.cma.util.LocationCondition;
import com.telrinia.cma.util.ResourceCondition;
import com.telrinia.cma.util.RetargetingPixelCondition;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The ibatis persistence manager for Campaign objects.
 *
 */
public class CampaignDAOImpl extends GenericSqlMapDao implements CampaignDAO {
    private AdPodDAOImpl adPodDAOImpl = null;
    private ExperienceDAOImpl experienceDAOImpl = null;
    /**
     * Constructor that takes in a ibatis SqlMapClent instance to be used to perform the DB access.
     * @param sqlMapClient
     * @param logger the Logger object to be used by this component
     * @param adpodDaoImpl
     */
    public CampaignDAOImpl(SqlMapClient sqlMapClient, Logger logger, AdPodDAOImpl adpodDaoImpl,ExperienceDAOImpl experienceDAOImpl, Logger consoleLogger, CMAMessagesHelper cmaMessagesHelper, int pageSize){
        super();
        setSqlMapClient(sqlMapClient);
        setLogger(logger);
        adPodDAOImpl = adpodDaoImpl;
        this.experienceDAOImpl = experienceDAOImpl;
        setConsoleLogger(consoleLogger);
        setMessagesHelper(cmaMessagesHelper);
        setPageSize(pageSize);
    }

    //Campaign API. Campaigns related calls start here.
    /**
     * Create the given Campaign in the underlying datastore. <br>
     * If the given Campaign does not have a name, or the name is used for another Campaign, an InvalidCampaignException is thrown. <br>
     * If a Campaign is successfully created, the given object is updated by the datastore
     * with the unique id (set in the ID property) for this object.
     * @param campaign the Campaign object to be created in the data store.
     * @return void
     * @throws RepositoryException if any error occurs and the Campaign cannot be created.
     */
    @Override
    public void createCampaign(Campaign campaign, boolean deep) throws RepositoryException,InvalidCampaignException {
        try {
            getSqlMapClient().startTransaction();
            createCampaignWithinTransaction(campaign,deep);
            getSqlMapClient().commitTransaction();
        } catch (SQLException e) {
            throwRelevantException(e);
        } finally {
            try {
                getSqlMapClient().endTransaction();
            } catch (SQLException e) {
                throwRelevantException(e);
            }
        }
    }
/**
     * Create the given Campaign in the underlying datastore. Also create the necessary Campaign Resources mapped to the supplied campaign
     * If the given Campaign does not have a name, or the name is used for another Campaign, an InvalidCampaignException is thrown. <br>
     * If a Campaign is successfully created, the given object is updated by the datastore
     * with the unique id (set in the ID property) for this object.
     * @param campaign the Campaign object to be created in the data store.
     * @param deep if true, the adpods and targeting info are created as well
     * @return void
     * @throws RepositoryException if any error occurs and the Campaign cannot be created.
     */
    //TODO: Need to add support for cloning entities as new entities are getting introduced.
    public void createCampaignWithinTransaction(Campaign campaign, boolean deep) throws RepositoryException,InvalidCampaignException {
        validate(campaign);
        try {
            SqlMapClient sqlMapClient = getSqlMapClient();
            int vType = campaign.getCampaignSubTypeId();
            if(vType <= 0){
                campaign.setCampaignSubTypeId(CMAConstants.DEFAULT_CAMPAIGN_SUB_TYPE_ID);
                campaign.setCampaignSubTypeName("RETAIL");
            }
            int csType = campaign.getContentSourceId();
            if(csType <= 0){
                campaign.setContentSourceId(CMAConstants.DEFAULT_CONTENT_SOURCE_ID);
                campaign.setContentSourceName("No Content");
            }
            sqlMapClient.insert("createCampaign", campaign);
            createCampaignMediaPartnersMappings(campaign);
            createCampaignRetargetingPixelsMappings(campaign);
            createCampaignCatalogMappings(campaign);
            if (deep) {
                List<AdPod> adPods = campaign.getAdPods();
                if(adPods!=null) {
                    for (int i = 0; i < adPods.size(); i++) {
                        AdPod adPod = adPods.get(i);
                        adPod.setCampaignId(campaign.getId());
                        adPodDAOImpl.createAdPodWithinTransaction(adPod, deep);
                    }
                }

                createCampaignTargetingInfo(campaign);
            }
        } catch (SQLException e) {
            throwRelevantException(e);
        } catch (InvalidAdGroupException e) {
            throw new InvalidCampaignException(e.getMessage(),e);
        } catch (CMAConfigurationException e1) {
            throw new RepositoryException(e1);  
        }
    }

    /**
     * Create the campaign catalogs if needed
     * @param campaign Campaign object with catalogs
     * @throws RepositoryException
     */
    private void createCampaignCatalogMappings (Campaign campaign) throws RepositoryException {
        List<CampaignCatalogMapping> campaignCatalogMappings = campaign.getCampaignCatalogMappings();
        if(campaignCatalogMappings!= null && campaignCatalogMappings.size()>0){
            try {
                getSqlMapClient().startBatch();
                for (CampaignCatalogMapping campaignCatalogMapping : campaignCatalogMappings) {
                    if(campaignCatalogMapping!=null){
                        campaignCatalogMapping.setCampaignId(campaign.getId());
                        if (campaignCatalogMapping.getOwnerId() == null) campaignCatalogMapping.setOwnerId(campaign.getOwnerId());
                        createCampaignCatalogMapping(campaignCatalogMapping);
                    }
                }
                getSqlMapClient().executeBatch();
            } catch (SQLException sqle) {
                throwRelevantException("createCampaignCatalogMappings failed: ", sqle);
            }
        }
    }

    /** Create a catalog mapping for the given campaign
     * @param campaignCatalogMapping
     * @throws RepositoryException
     */
    private void createCampaignCatalogMapping(CampaignCatalogMapping campaignCatalogMapping) throws RepositoryException {
        try {
            getSqlMapClient().insert("createCampaignCatalogMapping", campaignCatalogMapping);
        } catch (SQLException sqle) {
            throwRelevantException("createCampaignCatalogMapping failed: ", sqle);
        }
    }

    /**
     * Utility method to map the media partner mapped to the campaign.
     * @param campaign
     * @throws RepositoryException
     */

    private void createCampaignMediaPartnersMappings(Campaign campaign) throws RepositoryException {
        List<CampaignMediaPartnerMapping> mediaPartnerLst = campaign.getMediaPartnerList();
        if(mediaPartnerLst != null && mediaPartnerLst.size() > 0){
            try {
                getSqlMapClient().startBatch();
                for(CampaignMediaPartnerMapping mapping : mediaPartnerLst){
                    if(mapping != null){
                        mapping.setCampaignId(campaign.getId());
                        createCampaignMediaPartnersMapping(mapping);
                    }
                }
                getSqlMapClient().executeBatch();
            } catch (SQLException e) {
                throwRelevantException(e);
            }
        }
    }


    /**
     * Utility method to map the media partner mapped to the campaign.
     * @param mapping
     * @throws RepositoryException
     */

    private void createCampaignMediaPartnersMapping(CampaignMediaPartnerMapping mapping) throws RepositoryException {
        try {
            getSqlMapClient().insert("createCampaignMediaPartnersMapping", mapping);
        } catch (SQLException e) {
            throwRelevantException(e);
        }
    }
    /**
     * Utility method to map the rt pixels mapped to the campaign.
     * @param campaign
     * @throws RepositoryException
     */

    private void createCampaignRetargetingPixelsMappings(Campaign campaign) throws RepositoryException {

        List<RetargetingPixel> rtPixelList = campaign.getRetargetingPixels();
        if(rtPixelList != null && rtPixelList.size() > 0){
            try {
                getSqlMapClient().startBatch();
                for(RetargetingPixel pixel : rtPixelList){
                    if(pixel != null){
                        CampaignRetargetingPixelsMapping mapping = new CampaignRetargetingPixelsMapping();
                        mapping.setCampaignId(campaign.getId());
                        mapping.setRetargetingPixelId(pixel.getId());
                        createCampaignRetargetingPixelsMapping(mapping);
                    }
                }
                getSqlMapClient().executeBatch();
            } catch (SQLException e) {
                throwRelevantException(e);
            }
        }
    }

    /**
     * Utility method to map the rt pixels mapped to the campaign.
     * @param mapping
     * @throws RepositoryException
     */

    private void createCampaignRetargetingPixelsMapping(CampaignRetargetingPixelsMapping mapping) throws RepositoryException {
        try {
            getSqlMapClient().insert("createCampaignRetargetingPixelsMapping", mapping);
        } catch (SQLException e) {
            throwRelevantException(e);
        }
    }
    /**
     * Update the given Campaign. The Campaign object must have a positive ID,
     * otherwise an InvalidCampaignException is thrown.
     * @param campaign the Campaign object to be updated
     * @param deep one level adpods is expected
     * @return void
     * @throws RepositoryException if any error occurs and the Campaign cannot be updated.
     */
    @Override
    public void updateCampaign(Campaign campaign, boolean deep) throws RepositoryException,InvalidCampaignException {
        try {
            getSqlMapClient().startTransaction();
            updateCampaignWithinTransaction(campaign,deep);
            getSqlMapClient().commitTransaction();
        } catch (SQLException e) {
            throwRelevantException(e);
        } finally {
            try {
                getSqlMapClient().endTransaction();
            } catch (SQLException e) {
                throwRelevantException(e);
            }
        }
    }

    /**
     * Update the given Campaign. The Campaign object must have a positive ID,
     * otherwise an InvalidCampaignException is thrown.
     * @param campaign the Campaign object to be updated
     * @param deep one level adpods is expected
     * @return void
     * @throws RepositoryException if any error occurs and the Campaign cannot be updated.
     */
    //TODO: Need to add support for cloning entities as new entities are getting introduced.
    public void updateCampaignWithinTransaction(Campaign campaign,boolean deep) throws RepositoryException,InvalidCampaignException {
        validate(campaign);
        if (campaign.getId() <= 0) {
            throw new InvalidCampaignException(getMessagesHelper().getErrorMessage("campaign.id.required.error.message"));
        }
        try {
            SqlMapClient sqlMapClient = getSqlMapClient();
            int vType = campaign.getCampaignSubTypeId();
            if(vType <= 0){
                campaign.setCampaignSubTypeId(CMAConstants.DEFAULT_CAMPAIGN_SUB_TYPE_ID);
                campaign.setCampaignSubTypeName("RETAIL");
            }
            int csType = campaign.getContentSourceId();
            if(csType <= 0){
                campaign.setContentSourceId(CMAConstants.DEFAULT_CONTENT_SOURCE_ID);
                campaign.setContentSourceName("No Content");
            }
            sqlMapClient.update("updateCampaign", campaign);
            //First delete the media partner mappings for the campaign and then
            //recreate them.
            deleteCampaignMediaPartnersMappingsWithinTransaction(campaign);
            createCampaignMediaPartnersMappings(campaign);
            deleteCampaignCatalogMappingsWithinTransaction(campaign);
            createCampaignCatalogMappings(campaign);
            if (campaign.getRetargetingPixels() != null) {
                deleteCampaignRetargetingPixelsMappingsWithinTransaction(campaign);
                createCampaignRetargetingPixelsMappings(campaign);
            }
            if (deep){
                List<AdPod> removedAdPods = campaign.getRemovedAdPods();
                 if (removedAdPods!=null) {
                    for (int i=0; i < removedAdPods.size(); i++) {
                        AdPod removedAdPod = removedAdPods.get(i);
                        adPodDAOImpl.deleteAdPodWithinTransaction(removedAdPod.getId());
                    }
                }
                List<AdPod> adPods = campaign.getAdPods();
                if(adPods!=null) {
                    for (int i = 0; i < adPods.size(); i++) {
                        AdPod adPod = adPods.get(i);
                        adPod.setCampaignId(campaign.getId());
                        if (adPod.getId() > 0) {
                            adPodDAOImpl.updateAdPodWithinTransaction(adPod , deep);
                        } else{
                            adPodDAOImpl.createAdPodWithinTransaction(adPod, deep);
                        }
                    }
                }
                updateCampaignWithTargetingInfo(campaign);
            }
        } catch (SQLException e) {
            throwRelevantException(e);
        } catch (InvalidAdGroupException e) {
            throw new InvalidCampaignException(e.getMessage(),e);
        } catch (CMAConfigurationException e1) {
            throw new RepositoryException(e1);
        }
    }


    /**
     * Utility method to delete all the existing mappings of campaign to its catalog records.
     * @param campaign
     * @throws SQLException
     */
    private void deleteCampaignCatalogMappingsWithinTransaction(Campaign campaign) throws SQLException {
        int campaignId = campaign.getId();
        getSqlMapClient().delete("deleteCampaignCatalogMappings", campaignId);
    }

    /**
     * Utility method to delete all the existing mappings of campaign to its media partner records.
     * This will result in all the media partner mapped to the campaign getting deleted.
     * @param campaign
     * @throws SQLException
     */
    private void deleteCampaignMediaPartnersMappingsWithinTransaction(Campaign campaign) throws SQLException {
        int campaignId = campaign.getId();
        getSqlMapClient().update("deleteCampaignMediaPartnerMappings", campaignId);
    }
    /**
     * Utility method to delete all the existing mappings of campaign to its rt pixels.
     * This will result in all the rt pixels mapped to the campaign getting deleted.
     * @param campaign
     * @throws SQLException
     */
    private void deleteCampaignRetargetingPixelsMappingsWithinTransaction(Campaign campaign) throws SQLException {
        int campaignId = campaign.getId();
        getSqlMapClient().update("deleteCampaignRetargetingPixelsMappings", campaignId);
    }

    public void deleteCampaignWithinTransaction(int campaignId) throws SQLException {
        getSqlMapClient().update("deleteCampaign",campaignId);
    }
    /**
     * Delete the Campaign identified by the given campaignId. Note that the campaign will not be physically deleted
     * from the datastore. The deleteMarked property of this object is set to true.
     * @param campaignId the Campaign ID
     * @return void
     * @throws RepositoryException if any other error occurs
     * @throws CMAConfigurationException 
     */
    @Override
    public void deleteCampaign(int campaignId) throws RepositoryException, CMAConfigurationException {
        deleteCampaign(campaignId, false);
    }
    /**
     * Delete the Campaign identified by the given campaignId. Note that the campaign will not be physically deleted
     * from the datastore. The deleteMarked property of this object is set to true.
     * @param campaignId the Campaign ID
     * @param deep
     * @return void
     * @throws RepositoryException
     * @throws CMAConfigurationException 
     */
    @Override
    public void deleteCampaign(int campaignId, boolean deep) throws RepositoryException, CMAConfigurationException {
        try {
            getSqlMapClient().startTransaction();
            if(deep) {
                Campaign campaign = getCampaign(campaignId,deep);
                if(campaign!=null) {
                    deleteAdPodsForCampaign(campaign);
                }
            }
            getSqlMapClient().update("deleteCampaignById", campaignId);
            getSqlMapClient().commitTransaction();
        } catch (SQLException e) {
            throwRelevantException(e);
        } finally {
            try {
                getSqlMapClient().endTransaction();
            } catch (SQLException e) {
                throwRelevantException(e);
            }
        }
    }

    /**
     * Delete the Campaign identified by the given campaign name. Note that the campaign will not be physically deleted
     * from the datastore. The deleteMarked property of this object is set to true.
     * @param name the Campaign name
     * @return void
     * @throws RepositoryException if any other error occurs
     * @throws CMAConfigurationException 
     */
    @Override
    public void deleteCampaign(String name) throws RepositoryException, CMAConfigurationException {
        deleteCampaign(name,false);
    }
    /**
     * Delete the Campaign identified by the given campaign name. Note that the campaign will not be physically deleted
     * from the datastore. The deleteMarked property of this object is set to true.
     * @param name the Campaign name
     * @param deep
     * @return void
     * @throws RepositoryException
     * @throws CMAConfigurationException 
     */
    @Override
    public void deleteCampaign(String name, boolean deep) throws RepositoryException, CMAConfigurationException {
        try {
            getSqlMapClient().startTransaction();
            if(deep) {
                CampaignProvider campaignProvider = CMAFactoryImpl.getInstance().getCampaignProvider();
                Campaign campaign = campaignProvider.getCampaign(name, deep);
                if(campaign!=null) {
                    deleteAdPodsForCampaign(campaign);
                }
            }
            getSqlMapClient().update("deleteCampaignByName", name);
            getSqlMapClient().commitTransaction();
        } catch (SQLException e) {
            throwRelevantException(e);
        } finally {
            try {
                getSqlMapClient().endTransaction();
            } catch (SQLException e) {
                throwRelevantException(e);
            }
        }
    }

    private void deleteAdPodsForCampaign(Campaign campaign) throws RepositoryException, SQLException, CMAConfigurationException {
        List<AdPod> adPods = campaign.getAdPods();
        if(adPods!=null){
            for (int j = 0; j < adPods.size(); j++) {
                AdPod adPod = adPods.get(j);
                if(adPod!=null) {
                    OSpec oSpec = adPod.getOspec();
                    if(oSpec!=null) {
                        OSpecProvider oSpecProvider = CMAFactoryImpl.getInstance().getOSpecProvider();
                        List<TSpec> tSpecs = oSpec.getTspecs();
                        if(tSpecs!=null){
                            for (int l = 0; l < tSpecs.size(); l++) {
                                TSpec tSpec = tSpecs.get(l);
                                oSpecProvider.deleteTSpec(tSpec.getId());

                            }
                        }
                        getSqlMapClient().update("deleteOSpec", oSpec.getId());
                    }

                    int adpodId = adPod.getId();
                    AdPodProvider aProvider = CMAFactoryImpl.getInstance().getAdPodProvider();
                    adPod = aProvider.getCompleteDetailsForAdPod(adpodId);
                    if(adPod!=null) {
                        List <Test> tests = adPod.getTests();
                        if ((tests != null) && (tests.size() > 0)){
                            for (Test test : tests) {
                                int testId = test.getId();
                                aProvider.deleteTest(testId);
                            }
                        }
                    }
                    if(adpodId > 0) {
                        getSqlMapClient().update("deleteAdPod", adpodId);
                    }
                }
            }
        }
    }

    /**
     * Return the Campaign identified by the given campaignId, or null if there is no such Campaign.
     * @param campaignId the Campaign ID
     * @param deep
     * @return the Campaign object for the given campaignId
     * @throws RepositoryException if any error occurs
     */

    @Override
    public Campaign getCampaign(int campaignId, boolean deep) throws RepositoryException {
        CampaignCondition campaignCondition = new CampaignCondition();
        campaignCondition.setId(campaignId);
        return getCampaign(campaignCondition,deep);
    }
    /**
     * Return the Campaign identified by the given campaign name, or null if there is no such Campaign.
     * @param name the Campaign Name
     * @param deep
     * @return the Campaign object for the given name
     * @throws RepositoryException if any error occurs
     */
    @Override
    public Campaign getCampaign(String name, boolean deep) throws RepositoryException {
        CampaignCondition campaignCondition = new CampaignCondition();
        campaignCondition.setName(name);
        return getCampaign(campaignCondition, deep);
    }
    private Campaign getCampaign(CampaignCondition campaignCondition, boolean deep) throws RepositoryException {
        Campaign campaign = null;
        List<Campaign> campaigns = getCampaigns(campaignCondition,deep);
        if(campaigns!=null && campaigns.size()>0) {
            campaign = campaigns.get(0);
        }
        return campaign;
    }
    /**
     * Finds all Campaign objects that meet the search criteria given in <code>campaignCondition</code>.
     * That is, find all CampaignDisplay objects that have the same description, region, source, ownerId, etc, as the given object.
     * Note that the AdPod objects in campaigns objects in the returned list are <b>not</b> populated fully. The returned AdPods
     * objects will have values for ids, description, name, isDefaultAdpod property. The remaining properties are not populated.
     * @param condition the Campaign object to use as the search criteria.
     * @return a List of Campaign objects that meet the search criteria.
     * @throws RepositoryException if any error occurs
     */
    @Override
    public List<Campaign> getCampaigns(CampaignCondition condition) throws RepositoryException {
        return getCampaigns(condition, false);
    }

    private Campaign getShallowCampaign(int campaignId) throws RepositoryException{
        Campaign campaign = null;
        CampaignCondition condition = new CampaignCondition();
        condition.setId(campaignId);
        HashMap parametersMap = getCampaignParametersMap(condition);
        try {
            campaign = (Campaign)getSqlMapClient().queryForObject("getPartialCampaign", parametersMap);
        } catch (SQLException e) {
            throwRelevantException(e);
        }
        return campaign;
    }

    /**
     * @param condition the CampaignCondition object to use as the search criteria.
     * @param deep
     * @return a List of Campaign objects that meet the search criteria.
     * @throws RepositoryException if any error occurs
     */

    private List<Campaign> getCampaigns(CampaignCondition condition, boolean deep) throws RepositoryException {
        if(condition == null){
            return null;
        }
        HashMap parametersMap = getCampaignParametersMap(condition);
        List<Campaign> list = null;
        try {
            if (deep) {
                list = getSqlMapClient().queryForList("getCampaign", parametersMap);
                if(list!=null) {
                    Campaign cmp = null;
                    for(Campaign campaign : list) {
                        int campaignId = campaign.getId();
                        cmp = getCompleteDetailsForCampaign(campaignId);
                        if(cmp!=null) {
                            campaign.setCampaignGeoMappings(cmp.getCampaignGeoMappings());
                            campaign.setCampaignUrls(cmp.getCampaignUrls());
                            campaign.setResources(cmp.getResources());
                            campaign.setExternalTargetingVariableList(cmp.getExternalTargetingVariableList());
                        }
                    }
                }
            } else {
                list = getSqlMapClient().queryForList("getPartialCampaign", parametersMap);
            }
            
        } catch(SQLException e) {
            throwRelevantException(e);
        } catch (CMAConfigurationException e) {
            throw new RepositoryException(e);
        }
        return list;
    }
    
    @Override
	public List<Campaign> getActiveCampaigns(
			CampaignCondition condition) throws RepositoryException {
    	List<Campaign> activeCampaigns = null;
    	 if(condition == null){
             return null;
         }
         HashMap parametersMap = getCampaignParametersMap(condition);
         try {
        	 activeCampaigns = getSqlMapClient()
             .queryForList("getActiveCampaigns", parametersMap);
         } catch (SQLException e) {
             throwRelevantException(e);
         }
         return activeCampaigns;
	}

	/**
     * Finds all Campaign objects that meet the search criteria given in <code>campaignCondition</code>
     * and returns an Iterator over them.
     * @param condition the Campaign object to use as the search criteria.
     * @return a Iterator that will return all the Campaign objects matching the search criteria
     * @throws RepositoryException if any error occurs
     */
    @Override
    public Iterator<Campaign> getCampaignsIterator(CampaignCondition condition) throws RepositoryException {
        List<Campaign> campaignsList = getCampaigns(condition);
        ResultIteratorImpl<Campaign> campaignIterator = new ResultIteratorImpl<Campaign>(campaignsList);
        return campaignIterator;
    }

    /**
     * Return the number of Campaign objects in the data store matching the given condition. This is useful when a user is allowed
     * to iterate through the Campaigns one by one.
     * @return the number of Campaign objects matching the condition.
     * @throws RepositoryException if any error occurs
     */
    @Override
    public int getCampaignsSize(CampaignCondition condition) throws RepositoryException {
        int size = 0;
        try {
            Integer intObj = (Integer) getSqlMapClient().queryForObject("getCampaignsSize", getCampaignParametersMap(condition));
            if (intObj!=null)
                size = intObj.intValue();
        } catch (SQLException e) {
            throwRelevantException(e);
        }
        return size;
    }

    private HashMap getCampaignParametersMap(CampaignCondition condition){
        if (condition==null) {
            return new HashMap();
        }
        HashMap map = getParametersMap(condition);
        String userGroupName = condition.getUserGroupName();
        if (userGroupName != null) {
            map.put("userGroupName",  userGroupName);
        }
        if(!condition.isDeleteMarked()){
            map.put("deleteMarked", condition.isDeleteMarked());
        }
        int advertiserId = condition.getAdvertiserId();
        if(advertiserId > 0){
            map.put("advertiserId", advertiserId);
        }
        int status = condition.getStatus();
        if (status==2 || status==1) {
            map.put("status", status);
        }
        String type = condition.getType();
        if (!isEmpty(type)) {
            map.put("type", type);
        }
        if (condition.getStartDate() != null) {
            map.put("flightStart", condition.getStartDate());
        }
        if (condition.getEndDate() != null) {
            map.put("flightEnd", condition.getEndDate());
        }
        if (condition.getStartDateRangeBegin() != null) {
            map.put("flightStartRangeBegin", condition.getStartDateRangeBegin());
        }
        if (condition.getStartDateRangeEnd() != null) {
            map.put("flightStartRangeEnd", condition.getStartDateRangeEnd());
        }
        if (condition.getEndDateRangeBegin() != null) {
            map.put("flightEndRangeBegin", condition.getEndDateRangeBegin());
        }
        if (condition.getEndDateRangeEnd() != null) {
            map.put("flightEndRangeEnd", condition.getEndDateRangeEnd());
        }
        return map;
    }

    private HashMap<String, String> getResourceParameterMap(ResourceCondition condition) {
        if (condition==null) {
            return new HashMap<String, String>();
        }
        HashMap<String, String> map = getParametersMap(condition);
        String resType = condition.getAssetType();
        if(resType != null){
        	map.put("resType",  resType);
        }
        String delimiter = condition.getDelimiter();
        if(delimiter != null ){
        	map.put("delimiter",  delimiter);
        }
        int cmpId = condition.getCampaignId();
        if(cmpId > 0){
            map.put("campaignId", "" + cmpId);
        }
    	return map;
    }

    /**
     * Utility method to add an external targeting variable mapping
     * @param cevm CampaignExternalVariableMapping object to be added to the various external targeting variables
     * @throws RepositoryException
     */

    public void createExternalTargetingVariableMapping(CampaignExternalVariableMapping cevm) throws RepositoryException {
        try {
            getSqlMapClient().insert("createCampaignExternalTargetingVariableMapping", cevm);
        } catch (SQLException e) {
            throwRelevantException(e);
        }
    }

    @Override
    public void createGeoCampaignMapping(GeoCampaignMapping geoCampaignMapping) throws RepositoryException {
        validate(geoCampaignMapping);
        try {
            getSqlMapClient().insert("createGeoCampaignMapping", geoCampaignMapping);
        } catch (SQLException e) {
            throwRelevantException(e);
        }
    }


    /**
     * Adds new Campaign assets information into the repository
     * @param campaign Campaign object with the related assets information
     * @throws RepositoryException
     */
    public void createCampaignResources (Campaign campaign) throws RepositoryException {
        try{
	        List<Resource> resources= campaign.getResources();
	        if(resources != null && resources.size() > 0){
		        SqlMapClient sqlMapClient = getSqlMapClient();
		        sqlMapClient.startBatch();
		        for (Resource resource : resources) {
		        	if(resource != null){
			        	resource.setCampaignId(campaign.getId());
                        String resOwner = resource.getOwnerId();
                        // Assets without an owner take the campaign's owner
                        if (resOwner ==null || isEmpty(resOwner)) resource.setOwnerId(campaign.getOwnerId());
			        	createResourceWithinTransaction(resource);
		        	}
		        }
		        sqlMapClient.executeBatch();
	        }
        } catch(Exception e){
        	throw new RepositoryException(e);
        }
    }


    /**
     * create cmp resource
     * @param resource
     * @throws RepositoryException
     */
    private int createResourceWithinTransaction(Resource resource) throws RepositoryException {
        validate(resource);
        int assetId = -1;
        try{
            getSqlMapClient().insert("createCampaignResource", resource);
            assetId=resource.getId();
        } catch(Exception e){
            throw new RepositoryException(e);
        }
        return assetId;
    }

    /**
     * create placement
     * @param placement
     * @throws RepositoryException
     */
    private void createPlacementWithinTransaction(Placement placement) throws RepositoryException {
        try{
            getSqlMapClient().insert("createPlacement", placement);
        } catch(Exception e){
            throw new RepositoryException(e);
        }
    }

     /**
     * update resource
     * @param resource
     * @throws RepositoryException
     */
    private int updateResourceWithinTransaction(Resource resource) throws RepositoryException {
        validate(resource);
        int recordsUpdated = 0;
        try{
            recordsUpdated = getSqlMapClient().update("updateCampaignResource", resource);
        } catch(Exception e){
            throw new RepositoryException(e);
        }
        return recordsUpdated;
    }

    /**
     * Utility method to add the list of external targeting variable mappings
     * @param externalTargetingVariableMappings list of CampaignExternalVariableMapping objects to be added to the various external targeting variables
     * @throws RepositoryException
     */

    public void createExternalTargetingVariableMappings(List<CampaignExternalVariableMapping> externalTargetingVariableMappings) throws RepositoryException {
        try {
            getSqlMapClient().startBatch();
            for(CampaignExternalVariableMapping cevm:externalTargetingVariableMappings){
            	createExternalTargetingVariableMapping(cevm);
            }
            getSqlMapClient().executeBatch();
        } catch (SQLException e) {
            throwRelevantException(e);
        }
    }


    @Override
    public void createGeoCampaignMappings(List<GeoCampaignMapping> geoCampaignMappings) throws RepositoryException {

        if(geoCampaignMappings!=null && geoCampaignMappings.size()>0) {
            try {
                getSqlMapClient().startBatch();
                for(int i=0;i<geoCampaignMappings.size();i++)
                {
                	GeoCampaignMapping mapping = geoCampaignMappings.get(i);
                	if(mapping.getGeoValue()!=null){
                	createGeoCampaignMapping(mapping);
                	}
                }
                getSqlMapClient().executeBatch();
            } catch (SQLException e) {
                throwRelevantException(e);
            }
        }
    }

    @Override
    public void deleteGeoCampaignMapping(String type, int campaignId) throws RepositoryException {
        try {
            HashMap parametersMap = new HashMap();
            parametersMap.put("type", type);
            parametersMap.put("campaignId", campaignId);
            getSqlMapClient().delete("deleteGeoCampaignMapping", parametersMap);
        } catch (SQLException e) {
            throwRelevantException(e);
        }
    }

    /**
     * Deletes all the existing External Targeting variable mappings for this campaign.
     * @param campaignId the id of the campaign whose external targeting variable mappings are to be deleted
     * @return void
     * @throws RepositoryException if any error occurs
     */
    public void deleteExternalTargetingVariableMappings(int campaignId) throws RepositoryException {
        try {
            getSqlMapClient().delete("deleteCampaignExternalTargetingVariableMapping", campaignId);
        } catch (SQLException e) {
            throwRelevantException(e);
        }
    }

    /**
     * Deletes all the existing geo mappings for this campaign.
     * @param campaignId the id of the campaign whose geo mappings are to be deleted
     * @return void
     * @throws RepositoryException if any error occurs
     */
    @Override
    public void deleteAllGeoCampaignMappings(int campaignId) throws RepositoryException {
        try {
            getSqlMapClient().delete("deleteAllGeoCampaignMappings", campaignId);
        } catch (SQLException e) {
            throwRelevantException(e);
        }
    }

    /**
     * Deletes all the existing resources for this campaign.
     * @param campaignId the id of the campaign whose resources are to be deleted
     * @return void
     * @throws RepositoryException if any error occurs
     */
    public void deleteAllCampaignResources(int campaignId) throws RepositoryException {
        try {
            getSqlMapClient().delete("deleteAllCampaignResources", campaignId);
          } catch (SQLException e) {
            throwRelevantException(e);
        }
    }

    /**
     * Retrieves all the geo mappings for this campaign.
     * @param campaignId the id of the campaign for which the geo mappings are to be listed
     * @return the list of all the geo mappings for the campaign with campaignId
     * @throws RepositoryException if any error occurs
     */
    @Override
    public List<GeoCampaignMapping> getGeoCampaignMappings(int campaignId) throws RepositoryException {
        List<GeoCampaignMapping> geoCampaignMappings = null;
        try {
            HashMap parametersMap = new HashMap();
            parametersMap.put("campaignId", campaignId);
            geoCampaignMappings = getSqlMapClient().queryForList("getGeoMappingsForCampaign", parametersMap);
        } catch (SQLException e) {
            throwRelevantException(e);
        }
        return geoCampaignMappings;
    }

    /**
     * Retrieves the value of the mapping between campaign and geo of 'type' type
     * @param campaignId campaign id
     * @param type geo type
     * @return the first matching mapping, or null if there is none
     * @throws RepositoryException
     */
    @Override
    public GeoCampaignMapping getGeoCampaignMapping(String type, int campaignId) throws RepositoryException {
        List<GeoCampaignMapping> geoCampaignMappings = null;
        try {
            HashMap parametersMap = new HashMap();
            parametersMap.put("type", type);
            parametersMap.put("campaignId", campaignId);
            geoCampaignMappings = getSqlMapClient().queryForList("getGeoMappingsForCampaign", parametersMap);
        } catch (SQLException e) {
            throwRelevantException(e);
        }
        if (geoCampaignMappings == null || geoCampaignMappings.isEmpty()) {
            return null;
        }
        return geoCampaignMappings.get(0);
    }


    /**
     * Get the List of AdPods assoicated with the given campaignId.
     * @param campaignId the Campaign ID
     * @return the List of AdPod objects associated with this Campaign
     * @throws RepositoryException if any error occurs
     */
    @Override
    public List<AdPod> getAdPodsForCampaign(int campaignId) throws RepositoryException {
        List<AdPod> adPodsForCampaign = null;
        try {
            adPodsForCampaign = getSqlMapClient().queryForList("getAdPodsForCampaignId", campaignId);
        } catch (SQLException e) {
            throwRelevantException(e);
        }
        return adPodsForCampaign;
    }



    private void validate(Resource resource) throws InvalidCampaignException{
    	 if(resource==null) {
    		 throw new InvalidCampaignException("Resource object found null.");
    	 }
    	 if(isEmpty(resource.getName())) {
    		 throw new InvalidCampaignException("Resource name cannot be Empty or null.");
    	 }
    	 if(resource.getCampaignId()<=0){
    		 throw new InvalidCampaignException("Resource not mapping to a valid campaign.");
    	 }
    }

    private void validate(Campaign campaign) throws InvalidCampaignException {
        if (campaign==null) {
            throw new InvalidCampaignException(getMessagesHelper().getErrorMessage("campaign.null.value.error.message"));
        }
        if (isEmpty(campaign.getName())) {
            throw new InvalidCampaignException(getMessagesHelper().getErrorMessage("campaign.no.name.value.error.message"));
        }
        if (isEmpty(campaign.getOwnerId())) {
           throw new InvalidCampaignException(getMessagesHelper().getErrorMessage("campaign.no.ownerid.value.error.message"));
        }
        if (isEmpty(campaign.getRegion())) {
           throw new InvalidCampaignException(getMessagesHelper().getErrorMessage("campaign.no.region.value.error.message"));
        }
        if (isEmpty(campaign.getSource())) {
            throw new InvalidCampaignException(getMessagesHelper().getErrorMessage("campaign.no.source.value.error.message"));
        }
        if (isEmpty(campaign.getAdvertiserId()+"")) {
	           throw new InvalidCampaignException(getMessagesHelper().getErrorMessage("campaign.no.insertionorderid.value.error.message"));
	        }
    }

    private void validate(GeoCampaignMapping geoCampaignMapping) throws InvalidGeoCampaignMappingException {
        if (geoCampaignMapping==null) {
            throw new InvalidGeoCampaignMappingException(getMessagesHelper().getErrorMessage("geocampaignmapping.null.value.error.message"));
        }

        if (isEmpty(geoCampaignMapping.getOwnerId())) {
           throw new InvalidGeoCampaignMappingException(getMessagesHelper().getErrorMessage("geocampaignmapping.no.ownerid.value.error.message"));
        }

        if (isEmpty(geoCampaignMapping.getCampaignId()+"")) {
            throw new InvalidGeoCampaignMappingException(getMessagesHelper().getErrorMessage("geocampaignmapping.no.campaignid.value.error.message"));
        }

        if (geoCampaignMapping.getGeoValue()==null) {
            throw new InvalidGeoCampaignMappingException(getMessagesHelper().getErrorMessage("geocampaignmapping.no.geovalue.value.error.message"));
        }
    }

    private boolean isEmpty(String str) {
        if ((str == null) || "".equals(str)) {
            return true;
        }
        return false;
    }

    private void throwRelevantException(SQLException e) throws GenericRepositoryException,InvalidCampaignException {
        if (getMessagesHelper().isErrorCodeRecognized(e.getErrorCode())) {
            throw new InvalidCampaignException(getMessagesHelper().getCampaignMessageForErrorCode(e.getErrorCode()), e);
        }
        throwRelevantException(getMessagesHelper().getCampaignMessageForErrorCode(e.getErrorCode()), e);
    }

    /**
     * Creates a clone of a campaign and this includes not just the campaign but all its children as well.
     * Campaigns with source "TC" are cloned together with their experiences.
     * @param campaignId the Campaign ID
     * @param cloneTests boolean property that tells whether tests should also be cloned
     * @return the cloned Campaign object
     * @throws RepositoryException
     * @throws CMAConfigurationException 
     */
    @Override
    public Campaign getClone(int campaignId, boolean cloneTests) throws RepositoryException, CMAConfigurationException{
    Campaign campaign = getCampaign(campaignId,false);
    Campaign clonedCampaign = null;
    if("TC".equalsIgnoreCase(campaign.getSource())) {
        clonedCampaign = getTCClone(campaign);
    } else {
        clonedCampaign = getClone(campaign, cloneTests);
    }
    return clonedCampaign;
    }
    /**
     * Creates a cloned campaign and this includes not just the campaign but all its children as well:
     * resources, adpods with their tspecs, recipes and tests.
     * @param campaign the Campaign object
     * @param cloneTests boolean property that tells whether tests should also be cloned
     * @return the cloned Campaign object
     * @throws RepositoryException
     * @throws CMAConfigurationException 
     */
    @Override
    public Campaign getClone(Campaign campaign, boolean cloneTests) throws RepositoryException, CMAConfigurationException{
        int oldCampaignId = campaign.getId();

        //read deep
        Campaign campaignClone = getCampaign(oldCampaignId,true);
        //Reset the campaign id for the new campaign
        campaignClone.setId(-1);

        campaignClone.setName("Copy of " + campaign.getName());
        //Set status to be inactive by default
        campaignClone.setStatus(0);
        //Handling cmp resources and adpods in the campaign object.
        List<Resource> resourceList = campaignClone.getResources();
        int resourceId = 0;
        for(Resource resource : resourceList){
            // Retain the old resource id as its src id and set the id to -1.
            resourceId = resource.getId();
            resource.setSrcAssetId(resourceId);
            resource.setId(-1);
        }
        //handling adpods in the campaign object.
        List<AdPod> adPodList = campaignClone.getAdPods();
        AdPod adPod = null;
        List<AdPod> clonedAdPodList = new ArrayList<AdPod>();
        int srcAdpodId;
        if(adPodList != null){
	        AdPodProvider adpodProvider = CMAFactory.getInstance().getAdPodProvider();
	        for(Iterator<AdPod> iter = adPodList.iterator(); iter.hasNext();){
	            adPod = iter.next();
	            srcAdpodId = adPod.getId();
	            adPod = adpodProvider.getAdPod(srcAdpodId, true);
	            if(adPod == null){
	                continue;
	            }
	            adPod.setId(-1);
	            adPod.setSrcAdPodId(srcAdpodId);
	            adPod.setName(adPod.getName());
	            //Set status to be inactive by default
	            adPod.setStatus(0);
	            OSpec oSpec = adPod.getOspec();
	            if (oSpec != null) {
                    oSpec.setId(-1);
                    oSpec.setName(oSpec.getName());
                    List <TSpec> tSpecs = oSpec.getTspecs();
                    if (tSpecs!=null) {
                        int srcTSpecId;
                        for(Iterator<TSpec> tIter = tSpecs.iterator(); tIter.hasNext(); ) {
                            TSpec spec = tIter.next();
                            srcTSpecId = spec.getId();
                            spec.setSrcTSpecId(srcTSpecId);
                            spec.setId(-1);
                            spec.setName(spec.getName());
                        }
                    }
                }
                List <Recipe> recipes = adPod.getRecipes();
                if (recipes!=null) {
                    int srcRecipeId;
                    for(Iterator<Recipe> recIter = recipes.iterator(); recIter.hasNext();) {
                        Recipe recipe = recIter.next();
                        srcRecipeId = recipe.getId();
                        recipe.setSrcRecipeId(srcRecipeId);
                        recipe.setId(-1);
                        recipe.setName(recipe.getName());
                        //set its weight to 0
                        recipe.setWeight(0.0);
                        //set winningRecipe property to be false
                        recipe.setWinningRecipe(false);
                    }
                }
                List <Test> tests = adPod.getTests();
                if (!cloneTests) {
                    adPod.setTests(new ArrayList<Test>());
                } else if (tests!=null) {
                    int srcTestId;
                    for(Iterator<Test> testIter = tests.iterator(); testIter.hasNext();) {
                        Test test = testIter.next();
                        srcTestId = test.getId();
                        test.setSrcTestId(srcTestId);
                        test.setId(-1);
                        test.setName(test.getName());
                    }
                }
                adPod.setOspec(oSpec);
                clonedAdPodList.add(adPod);
	        }
	        campaignClone.setAdPods(clonedAdPodList);
	    }
        // At this point resources and recipe properties still reference old assetId.
        // Create the campaign with the clone
        createCampaign(campaignClone, true);
        createAssetsForCampaignAdPods(campaignClone);
        // Once cmp resource objects are created, the old asset ids (srcAssetId) can be used to lookup the corresponding cloned cmpresources in every recipe.
        updateRecipeResourceReferences(campaignClone);
        //Clear the source references
        cleanupTSpecSourceRefs(campaignClone);
        cleanupCampResSourceRefs(campaignClone);
        return campaignClone;
    }

    private void cleanupCampResSourceRefs(Campaign campaignClone)
			throws RepositoryException, CMAConfigurationException {
    	List<Resource> clonedCampaignResources = getCreativeCampaignResources(campaignClone.getId());
    	
    	if (campaignClone == null && clonedCampaignResources == null) return;
    	
    	List<Resource> updateResList = new ArrayList<Resource>();
    	for (Resource resource : clonedCampaignResources) {
			resource.setSrcAssetId(-1);
			updateResList.add(resource);
    	}
        updateCampaignResources(updateResList, campaignClone.getId()) ;
	}

	private void updateRecipeResourceReferences(Campaign campaignClone) throws RepositoryException, CMAConfigurationException {
    	List<Resource> clonedCampaignResources = getCreativeCampaignResources(campaignClone.getId());
    	
    	if (campaignClone == null && clonedCampaignResources == null) return;
        AdPodProvider adPodProvider = CMAFactory.getInstance().getAdPodProvider();
        int campaignId = campaignClone.getId();
        List<AdPod> adpods = campaignClone.getAdPods();
        if(adpods != null){
            for(AdPod adPod: adpods){
                List<Recipe> recipes = adPod.getRecipes();
                if(recipes != null){
                    for(Recipe recipe: recipes){
                        List<UIProperty> properties = recipe.getProperties();
                        if(properties != null){
                            for(UIProperty property: properties){
                                int oldAssetId = property.getAssetId();
                                if (oldAssetId > 0) {
                                    int clonedAssetId = getCampaignResourceIdForSourceAssetId(campaignId, oldAssetId);
                                    // Update the AssetId property with the new value
                                    property.setAssetId(clonedAssetId);
                                    adPodProvider.updateUIPoperty(property);
                                }
                            }
                        }
                    }
                }
            }
        }		
	}

	private void createAssetsForCampaignAdPods(Campaign campaignClone) throws RepositoryException, CMAConfigurationException {
	    List<AdPod> adPods = campaignClone.getAdPods();
	    if(adPods != null){
	        int cmpId = campaignClone.getId();
            OSpecProvider oProvider = CMAFactory.getInstance().getOSpecProvider();
	        for (AdPod adPod : adPods) {
	            if(adPod != null){
                    oProvider.createListingQueryAsset(adPod, cmpId);
	            }
	        }
	    }
	}

	private void cleanupTSpecSourceRefs(Campaign campaign) throws RepositoryException, CMAConfigurationException {
	    List<AdPod> adPodList = campaign.getAdPods();
	    AdPod adPod = null;
	    OSpec ospec = null;
	    if(adPodList != null){
	    	AdPodProvider adpodProvider = CMAFactory.getInstance().getAdPodProvider();
	        for(Iterator<AdPod> iter = adPodList.iterator();iter.hasNext();){
	            adPod = iter.next();
	            int adpodId = adPod.getId();
	            adPod = adpodProvider.getAdPod(adpodId, true);
	            if(adPod != null){
		            ospec = adPod.getOspec();
		            List<TSpec> tspecs = ospec == null ? null : ospec.getTspecs();
		            if(tspecs != null){
		                for(TSpec spec : tspecs){
		                    if(spec.getSrcTSpecId() > 0 ){
		                        spec.setSrcTSpecId(-1);
		                    }
		                }
		            }
		            if(adPod.getSrcAdPodId() > 0){
		                adPod.setSrcAdPodId(-1);
		            }
		            adpodProvider.updateAdPod(adPod, false);
	            }
	        }
	    }
	}
	
	private int getClonedTSpecId(AdPod adpod, int tSpecIdToMatch) throws Exception{
	    OSpec oSpec = adpod.getOspec();
	    TSpec tSpec = null;
	    if(oSpec != null){
	        List<TSpec> tSpecs = oSpec.getTspecs();
	        if(tSpecs != null){
	            for(Iterator<TSpec> iter = tSpecs.iterator(); iter.hasNext();){
	                tSpec = iter.next();
	                if(tSpec.getSrcTSpecId() == tSpecIdToMatch){
	                    return tSpec.getId();
	                }
	            }
	        }
	    }
	    return -1;
	}

	private List<Resource> getAllCampaignResources(CampaignCondition condition) throws RepositoryException {
        List<Resource> resourceList = null;
        try {
            HashMap parametersMap = new HashMap();
            parametersMap.put("campaignId", condition.getId());
            resourceList = getSqlMapClient().queryForList("getCampaignResources", parametersMap);
          } catch (SQLException e) {
            throwRelevantException(e);
        }
        return resourceList;
    }

	@Override
	public int getCampaignResourceIdForSourceAssetId(int campaignId,
			int srcAssetId) throws RepositoryException {
        int resourceId = 0;
        try {
            HashMap parametersMap = new HashMap();
            parametersMap.put("campaignId", campaignId);
            parametersMap.put("srcId", srcAssetId);
            Integer intObj = (Integer)getSqlMapClient().queryForObject("getCampaignResourceIdForSourceAssetId",parametersMap);
            if (intObj!=null)
                resourceId=intObj.intValue();
          } catch (SQLException e) {
            throwRelevantException(e);
        }
        return resourceId;
	}
	
    @Override
    public List<Resource> getAllCampaignResources(int campaignId) throws RepositoryException {
        CampaignCondition condition = new CampaignCondition();
        condition.setId(campaignId);
        return getAllCampaignResources(condition);
    }

    /**
	 *  Retrieves all the creative campaign assets for a given campaign
	 * @param campaignId Campaign Id
	 * @throws RepositoryException
	 */
	@Override
	public List<Resource> getCreativeCampaignResources (int campaignId) throws RepositoryException{
    	List<Resource> creatives = null;
    	try{
    		creatives = (List<Resource>)getSqlMapClient().queryForList("getCreativeCampaignResources",campaignId);
    	}catch (SQLException e) {
    		throwRelevantException(e);
        }
    	return creatives;
    }

    /**
	 *  Retrieves the unique campaign assets for a given campaign
	 * @param campaignId Campaign Id
	 * @throws RepositoryException
	 */
	@Override
	public List<String> getUniqueCampaignResources (int campaignId) throws RepositoryException{
    	List<String> creatives = null;
    	try{
    		creatives = (List<String>)getSqlMapClient().queryForList("getUniqueCampaignResources",campaignId);
    	}catch (SQLException e) {
    		throwRelevantException(e);
        }
    	return creatives;
    }

    /**
     *  Retrieves campaign resources of a given type.
     * @param campaignId the campaign Id
     * @param type the type of the resource
     * @throws RepositoryException
     */
    @Override
    public List<Resource> getCampaignResources(int campaignId, String type) throws RepositoryException {
        List<Resource> resourceList = null;
        try {
            HashMap parametersMap = new HashMap();
            parametersMap.put("campaignId", campaignId);
            parametersMap.put("resType", type);
            resourceList = (List<Resource>)getSqlMapClient().queryForList("getCampaignResources", parametersMap);
          } catch (SQLException e) {
            throwRelevantException(e);
        }
        return resourceList;
    }

    /**
     * Gets the Assets matching the given condition.
     * Only the campaign Id, asset type(Image, Video..) and the delimiter fields of the condition object are considered.
     * @param condition the ResourceCondition object containing the search criteria for this query
     * @return the list of Resource objects matching the search criteria
     * @throws RepositoryException
     */
    @Override
    public List<Resource> getCampaignResources (ResourceCondition condition ) throws RepositoryException{
    	List<Resource> resourceList = null;
        try {
        	HashMap parametersMap = getResourceParameterMap(condition);
        	resourceList = getSqlMapClient().queryForList("getCampaignResources",parametersMap);
          } catch (SQLException e) {
            throwRelevantException(e);
        }
        return resourceList;
    }

    @Override
    public List<Resource> getCreativeAssets(ResourceCondition condition) throws RepositoryException {
        List<Resource> resourceList = null;
        try {
            HashMap parametersMap = getResourceParameterMap(condition);
            resourceList = getSqlMapClient().queryForList("getCreativeAssets",parametersMap);
        } catch (SQLException e) {
            throwRelevantException(e);
        }
        return resourceList;
    }

    /**
     * Fetches the the Campaign associated with the campaignId and also fetches the adpods associated with that campaign
     * @param campaignId campaignId
     * @throws RepositoryException
     * @throws CMAConfigurationException 
     */
    @Override
    public Campaign getCompleteDetailsForCampaign(int campaignId)
    throws RepositoryException, CMAConfigurationException {
        Campaign campaign = null;
        campaign = getShallowCampaign(campaignId);
        if (campaign == null) {
            throw new GenericRepositoryException("No campaign found for id " + campaignId);
        }
        List<AdPod> adpods = getAdPodsForCampaign(campaignId);
        if(adpods!=null) {
            campaign.setAdpods(adpods);
        }
        List<GeoCampaignMapping> geoCmpMappings = getGeoCampaignMappings(campaignId);
        if(geoCmpMappings!=null) {
            campaign.setCampaignGeoMappings(geoCmpMappings);
        }
        List<UrlCampaignMapping> urls = getUrlsMappedToCampaign(campaignId);
        if (urls!=null) {
            campaign.setCampaignUrls(urls);
        }
        List<Resource> resources = getCreativeCampaignResources(campaignId);
        if  (resources!=null) {
            campaign.setResources(resources);
        }
        List<Location> locations = getLocationsForCampaign(campaignId);
        if  (locations!=null) {
            campaign.setLocations(locations);
        }
        List<Placement> placements = getPlacementsForCampaign(campaignId);
        if (placements!=null) {
            campaign.setPlacements(placements);
        }
    	return campaign;
    }

    private List<Placement> getPlacementsForCampaign(int campaignId) throws RepositoryException, CMAConfigurationException{
        CampaignProvider provider = CMAFactory.getInstance().getCampaignProvider();
        return provider.getPlacements(campaignId);
    }




    /**
     * Gets the locations associated with a given campaign
     * @param campaignId
     * @return  the list of locations associated with a campaign
     * @throws RepositoryException
     * @throws CMAConfigurationException 
     */
    @Override
    public List<Location> getLocationsForCampaign(int campaignId)
        throws RepositoryException, CMAConfigurationException {
        LocationCondition condition = new LocationCondition();
        condition.setCampaignId(campaignId);
        CampaignProvider provider = CMAFactory.getInstance().getCampaignProvider();
        return provider.getLocations(condition);
    }

    /**
         * Utility method to get all the experiences associated with a campaign
         * @param campaignId campaign Id
         * @throws RepositoryException
         */
	@Override
	public List<Experience> getExperiences(int campaignId)
			throws RepositoryException {
		List<Experience> experiences = null;
		try {
			experiences = (List<Experience>) getSqlMapClient().queryForList(
					"getExperiencesForCampaignId", campaignId);
		} catch (SQLException e) {
			throwRelevantException(e);
		}
		return experiences;
	}

    /**
     * Gets the URLs mapped to the given campaign
     * @param condition condition holding the campaign Id
     * @return  the list of UrlCampaignMapping objects associated with this campaign.
     * @throws RepositoryException
     */
    public List<UrlCampaignMapping> getUrlsMappedToCampaign(CampaignCondition condition) throws RepositoryException {
      List<UrlCampaignMapping> urlList = null;
      try {
    	HashMap parametersMap = new HashMap();
    	int campaignId = condition.getId();
        parametersMap.put("campaignId", campaignId);
        urlList = getSqlMapClient().queryForList("getUrlsForCampaign", parametersMap);
      } catch (SQLException e) {
        throwRelevantException(e);
      }
      return urlList;
    }

    public List<UrlCampaignMapping> getUrlsMappedToCampaign(int campaignId) throws RepositoryException {
        CampaignCondition condition = new CampaignCondition();
        condition.setId(campaignId);
        return getUrlsMappedToCampaign(condition);
    }


    @Override
    public Campaign updateCampaignWithTargetingInfo (Campaign campaign) throws RepositoryException, CMAConfigurationException{
        int campaignId = campaign.getId();
        String ownerId = campaign.getOwnerId();
        //Update campaign basic info
        updateCampaignWithinTransaction(campaign,false);
        List<CampaignExternalVariableMapping> externalTargetingVariableMappings = campaign.getExternalTargetingVariableList();
        //External targeting variable mappings process starts here
        if (null != externalTargetingVariableMappings) {
        	//First delete existing external targeting variables
        	deleteExternalTargetingVariableMappings(campaignId);
        	for(CampaignExternalVariableMapping cevm: externalTargetingVariableMappings){
        		cevm.setCampaignId(campaignId);
        	}
            createExternalTargetingVariableMappings(externalTargetingVariableMappings);
        }
        //External targeting variable mappings ends here
        //First delete existing geo mappings
        deleteAllGeoCampaignMappings(campaignId);
        List<GeoCampaignMapping> geoCampaignMappings = campaign.getCampaignGeoMappings();
        //Geo mappings process starts here
        if (geoCampaignMappings != null && (!geoCampaignMappings.isEmpty())) {
            for (GeoCampaignMapping geoCampaignMapping : geoCampaignMappings) {
                geoCampaignMapping.setOwnerId(ownerId);
                geoCampaignMapping.setCampaignId(campaignId);
            }
        }
        createGeoCampaignMappings(geoCampaignMappings);
        //Geo mappings process ends here
      //First delete existing url-campaign mappings
        CampaignProvider campaignProvider = CMAFactoryImpl.getInstance().getCampaignProvider();
        campaignProvider.deleteUrlCampaignMappingsForCampaign(campaignId);
        List<UrlCampaignMapping> urlCampaignIdMappings = campaign.getCampaignUrls();
        String urlName = null;
        //URL mappings process starts here
        if (urlCampaignIdMappings != null && (!urlCampaignIdMappings.isEmpty())) {
            for (UrlCampaignMapping urlCampaignMapping : urlCampaignIdMappings) {
                urlCampaignMapping.setOwnerId(ownerId);
                urlCampaignMapping.setCampaignId(campaignId);
                urlName= urlCampaignMapping.getName();
                Url url = campaignProvider.getURL(urlName);
                if (url != null) {
                    int urlId = url.getId();
                    urlCampaignMapping.setUrlId(urlId);
                } else {
                // 	create entry in the Urls table
                    url = new Url();
                    url.setName(urlName);
                    url.setOwnerId(ownerId);
                    url.setPublish(true);
                    url.setSource(campaign.getSource());
                    url.setRegion(campaign.getRegion());
                    campaignProvider.createURL(url);
                    int urlId = url.getId();
                    urlCampaignMapping.setUrlId(urlId);
                }
            }
        }
        campaignProvider.createUrlCampaignMappings(urlCampaignIdMappings);
      //URL mappings process ends here
        Campaign updatedCampaign = getCompleteDetailsForCampaign(campaignId);
        return updatedCampaign;
    }

    @Override
    public Campaign createCampaignTargetingInfo(Campaign campaign) throws  RepositoryException, CMAConfigurationException{
	    String ownerId = campaign.getOwnerId();
	    int campaignId = campaign.getId();
	    List<CampaignExternalVariableMapping> externalTargetingVariableMappings = campaign.getExternalTargetingVariableList();
	  //External targeting variable mappings process starts here
	    if (null != externalTargetingVariableMappings) {
	    	for(CampaignExternalVariableMapping cevm: externalTargetingVariableMappings){
	    		cevm.setCampaignId(campaignId);
	    	}
	        createExternalTargetingVariableMappings(externalTargetingVariableMappings);
	    }
	  //External targeting variable mappings process ends here    	
	    
	    //Geo mappings process starts here
	    List<GeoCampaignMapping> geoCampaignMappings = campaign.getCampaignGeoMappings();
	    if (geoCampaignMappings != null && (!geoCampaignMappings.isEmpty())) {
	        for (GeoCampaignMapping geoCampaignMapping : geoCampaignMappings) {
	            geoCampaignMapping.setOwnerId(ownerId);
	            geoCampaignMapping.setCampaignId(campaignId);
	        }
	    }
	    createGeoCampaignMappings(geoCampaignMappings);
	    //Geo mappings process ends here
	    CampaignProvider campaignProvider = CMAFactoryImpl.getInstance().getCampaignProvider();
	    List<UrlCampaignMapping> urlCampaignIdMappings = campaign.getCampaignUrls();
	    String urlName = null;
	        //URL mappings process starts here
	    if (urlCampaignIdMappings != null && (!urlCampaignIdMappings.isEmpty())) {
	        for (UrlCampaignMapping urlCampaignMapping : urlCampaignIdMappings) {
	            urlCampaignMapping.setOwnerId(ownerId);
	            urlCampaignMapping.setCampaignId(campaignId);
	            urlName= urlCampaignMapping.getName();
	            Url url = campaignProvider.getURL(urlName);
	            if (url != null) {
	                int urlId = url.getId();
	                urlCampaignMapping.setUrlId(urlId);
	            } else {
	            // 	create entry in the Urls table
	                url = new Url();
	                url.setName(urlName);
	                url.setOwnerId(ownerId);
	                url.setPublish(true);
	                url.setSource(campaign.getSource());
	                url.setRegion(campaign.getRegion());
	                campaignProvider.createURL(url);
	                int urlId = url.getId();
	                urlCampaignMapping.setUrlId(urlId);
	            }
	        }
	    }
        campaignProvider.createUrlCampaignMappings(urlCampaignIdMappings);
	    //URL mappings process ends here
	    //TODO Ownerids to be handled and verified here
	    List<Resource> resources = campaign.getResources();
	    if(resources != null) {
	        createCampaignResources(campaign);
	    }

        Campaign createdCmp = getCompleteDetailsForCampaign(campaignId);
        return createdCmp;
    }

    private int getClientId(int clientId, int clientType) throws GenericRepositoryException {
        int id = 0;
        try {
            HashMap paramMap = new HashMap();
            paramMap.put("clientId", clientId);
            paramMap.put("clientType", clientType);
            SqlMapClient sqlClient = getSqlMapClient();
            Object obj = sqlClient.queryForObject("getClientId", paramMap);
            if (obj == null) {
                return -1;
            } else {
                id = (Integer)obj;
            }
        } catch (SQLException e) {
            throw new GenericRepositoryException(e);
        }
        return id;
    }

    private int createClient(Client client) throws GenericRepositoryException, InvalidLocationException {
        int id = 0;
        try {
            int clientType = client.getClientType();
            getSqlMapClient().startTransaction();
            // 100 is an advertiser client, 200 a publisher client
            if (clientType == CMAConstants.CLIENT_TYPE_ADVERTISER) {
                getSqlMapClient().insert("createAdvertiserClient", client);
            } else if (clientType == CMAConstants.CLIENT_TYPE_PUBLISHER) {
                getSqlMapClient().insert("createPublisherClient", client);
            }
            getSqlMapClient().commitTransaction();
            id = client.getId();
        } catch (SQLException e) {
            throw new GenericRepositoryException(e);
        } finally {
            try {
                getSqlMapClient().endTransaction();
            } catch (SQLException e) {
                throw new GenericRepositoryException(e);
            }
        }
        return id;
    }

    private Client getClientForCampaign(Campaign cmp) throws CMAConfigurationException, RepositoryException {
        AdvertiserProvider provider = CMAFactory.getInstance().getAdvertiserProvider();

        int advId = cmp.getAdvertiserId();
        Advertiser advertiser = provider.getAdvertiser(advId, false);
        advId = advertiser.getId();
        Client client = new Client();
        client.setName(advertiser.getName());
        client.setClientType(CMAConstants.CLIENT_TYPE_ADVERTISER);
        client.setOwnerId(advertiser.getOwnerId());
        client.setDeleteMarked(false);
        int clientId = getClientId(advId, CMAConstants.CLIENT_TYPE_ADVERTISER);
        if (clientId <= 0) {
            //No client yet created for this advertiser
            clientId = createClient(client);
        }
        client.setId(clientId);
        return client;
    }

    private Campaign deepCopyCampaign(Campaign shallowCmp) throws RepositoryException, CMAConfigurationException {
        Campaign deepCmp = new Campaign();
        //Set the adpods on the deep campaign object
        List<AdPod> deepAdpodList = deepCopyAdpods(shallowCmp);
        deepCmp.setAdpods(deepAdpodList);
        //copy the remaining fields
        copyCampaignFields(shallowCmp, deepCmp);
        return deepCmp;
    }

    private List<AdPod> deepCopyAdpods(Campaign shallowCmp) throws CMAConfigurationException, RepositoryException {
        AdPodProvider provider = CMAFactory.getInstance().getAdPodProvider();
        List<AdPod> shallowAdpodList = shallowCmp.getAdpods();
        List<AdPod> deepAdpodList = new ArrayList<AdPod>();
        for (AdPod shallowAdpod : shallowAdpodList) {
            int adpodId = shallowAdpod.getId();
            AdPod deepAdpod = provider.getCompleteDetailsForAdPod(adpodId);
            if(deepAdpod.getStatus() == ImplConstants.ACTIVE_STATE){
                populateAdpodWithURLs(shallowCmp, adpodId, deepAdpod);
                populateAdpodWithGeos(shallowCmp, adpodId, deepAdpod);
                adjustAdPodDatesWithCampaignDates(shallowCmp, deepAdpod);
                deepAdpod.setTests(new ArrayList<Test>());
                deepAdpodList.add(deepAdpod);
                populateRangeValues(deepAdpod);
            }
        }
        return deepAdpodList;
    }


    private void adjustAdPodDatesWithCampaignDates(Campaign shallowCmp, AdPod adpod) {
        if (adpod == null) return;
        if (shallowCmp == null) return;
        if (adpod.getStartDate() == null) {
            adpod.setStartDate(shallowCmp.getFlightStart());
        }
        if (adpod.getEndDate() == null) {
            adpod.setEndDate(shallowCmp.getFlightEnd());
        }

    }

    /**
     * Method to normalize the various range attributes of tspecs to be used as lower limit in
     * their respective fields
     * @param adPod
     */
    private void populateRangeValues(AdPod adPod ) {
    	if(adPod == null) return;
    	OSpec ospec = adPod.getOspec();
    	if(ospec != null){
	    	List <TSpec> tspecs = ospec.getTspecs();
	    	if (tspecs!=null) {
	    		for(Iterator<TSpec> iter = tspecs.iterator(); iter.hasNext();) {
	    			TSpec spec = iter.next();
	    			if(spec != null){
	    				//Handle listing price range specs first
	    				double hiVal = spec.getHighPrice();
	    				double lowVal = spec.getLowPrice();
	    				if(hiVal != -1 || lowVal != -1){
		    				if(hiVal > 0){
		    					spec.setHighPrice(hiVal) ;
		    				}else{
		    					spec.setHighPrice(0);
		    				}
		    				if(lowVal > 0){
		    					spec.setLowPrice(lowVal);
		    				}else{
		    					spec.setLowPrice(0);
		    				}
	    				}

	    				//Handle cpc specs now
	    				double hiCPC = spec.getHighCPC();
	    				double lowCPC = spec.getLowCPC();
	    				if (hiCPC != -1 || lowCPC != -1) {
	    					if(hiCPC > 0){
		    					spec.setHighCPC(hiCPC) ;
		    				}else{
		    					spec.setHighCPC(0);
		    				}
		    				if(lowCPC > 0){
		    					spec.setLowCPC(lowCPC);
		    				}else{
		    					spec.setLowCPC(0);
		    				}
	    				}
	    			}
	    		}
	    	}
    	}
    }

    private void populateAdpodWithGeos (Campaign shallowCmp, int adpodId, AdPod deepAdpod) {
        List<GeoAdPodMapping> adpodGeos = deepAdpod.getGeoAdPodMappings();
        if (adpodGeos == null || adpodGeos.size() == 0) {
            //If adpod geos are not set, then copy the campaign geos
            List<GeoAdPodMapping> copiedAdpodGeos = copyCampaignGeosAsAdpodGeos(shallowCmp, adpodId);
            deepAdpod.setGeoAdPodMappings(copiedAdpodGeos);
        }
    }

    private void populateAdpodWithURLs (Campaign shallowCmp, int adpodId, AdPod deepAdpod) {
        List<UrlAdPodMapping> adpodUrls = deepAdpod.getAdpodUrls();
        if (adpodUrls == null || adpodUrls.size() == 0) {
            //If adpod URLs are not set, then copy the campaign URLs
            List<UrlAdPodMapping> copiedAdpodUrls = copyCampaignURLsAsAdpodURLs(shallowCmp, adpodId);
            deepAdpod.setAdpodUrls(copiedAdpodUrls);
        }
    }

    private List<GeoAdPodMapping> copyCampaignGeosAsAdpodGeos(Campaign shallowCmp, int adpodId) {
        List <GeoAdPodMapping> adpodGeos = new ArrayList<GeoAdPodMapping>();
        List<GeoCampaignMapping> cmpGeos = shallowCmp.getCampaignGeoMappings();
        if (cmpGeos!=null) {
            GeoAdPodMapping adpodGeo = null;
            for (GeoCampaignMapping cmpGeo: cmpGeos) {
                adpodGeo = new GeoAdPodMapping();
                int geoId = cmpGeo.getId();
                List <String> geoValues =  cmpGeo.getGeoValue();
                if(geoValues != null && geoValues.size() > 0){
                    adpodGeo.setId(geoId);
                    adpodGeo.setGeoValue(geoValues);
                    adpodGeo.setAdPodId(adpodId);
                    adpodGeos.add(adpodGeo);
                }
            }
        }
        return adpodGeos;
    }

    private List<UrlAdPodMapping> copyCampaignURLsAsAdpodURLs(Campaign shallowCmp, int adpodId) {
        List<UrlCampaignMapping> cmpUrls = shallowCmp.getCampaignUrls();
        List <UrlAdPodMapping> adpodUrls = new ArrayList<UrlAdPodMapping>();
        if (cmpUrls!=null) {
            for (UrlCampaignMapping cmpUrl: cmpUrls) {
                UrlAdPodMapping adpodUrl = new UrlAdPodMapping();
                int urlId = cmpUrl.getId();
                String urlName = cmpUrl.getName();
                if(urlName != null && (!("".equals(urlName)))){
                    adpodUrl.setAdPodId(adpodId);
                    adpodUrl.setUrlId(urlId);
                    adpodUrl.setName(urlName);
                    adpodUrls.add(adpodUrl);
                }
            }
        }
        return adpodUrls;
    }

    private void copyCampaignFields(Campaign shallowCmp, Campaign deepCmp) {
        deepCmp.setId(shallowCmp.getId());
        deepCmp.setBudgetAllocated(shallowCmp.getBudgetAllocated());
        deepCmp.setBudgetConsumed(shallowCmp.getBudgetConsumed());
        deepCmp.setImpressionVolume(shallowCmp.getImpressionVolume());
        deepCmp.setAdvertiserId(shallowCmp.getAdvertiserId());
        deepCmp.setCreationDate(shallowCmp.getCreationDate());
        deepCmp.setUpdateDate(shallowCmp.getUpdateDate());
        deepCmp.setOwnerId(shallowCmp.getOwnerId());
        deepCmp.setName(shallowCmp.getName());
        deepCmp.setDescription(shallowCmp.getDescription());
        deepCmp.setFlightStart(shallowCmp.getFlightStart());
        deepCmp.setFlightEnd(shallowCmp.getFlightEnd());
        deepCmp.setRegion(shallowCmp.getRegion());
        deepCmp.setSource(shallowCmp.getSource());
        deepCmp.setOptimizeCTR(shallowCmp.isOptimizeCTR());
        deepCmp.setOptimizeConversions(shallowCmp.isOptimizeConversions());
        deepCmp.setOptimizeEngagements(shallowCmp.isOptimizeEngagements());
        deepCmp.setType(shallowCmp.getType());
        deepCmp.setLocations(shallowCmp.getLocations());
        deepCmp.setContentSourceId(shallowCmp.getContentSourceId());
        deepCmp.setContentSourceName(shallowCmp.getContentSourceName());
        deepCmp.setCampaignCatalogMappings(shallowCmp.getCampaignCatalogMappings());
        deepCmp.setUseContent(shallowCmp.isUseContent());
    }

    @Override
    public void updateCampaignResources(Campaign campaign) throws RepositoryException, CMAConfigurationException {
        try {
            // Delete the Campaign Resources
            getSqlMapClient().startTransaction();
            int campaignId = campaign.getId();
            deleteAllCampaignResources (campaignId);
            List<Resource> resources = campaign.getResources();
            if (resources != null) createCampaignResources (campaign);
            getSqlMapClient().commitTransaction();
          } catch (SQLException e) {
            throwRelevantException(e);
        } finally {
            try {
                getSqlMapClient().endTransaction();
            } catch (SQLException e) {
                throwRelevantException(e);
            }
        }
    }

    /**
	 *  Retrieves all the external targeting variables available in the system.
	 * @throws RepositoryException
	 */

	@Override
	public List<ExternalTargetingVariable> getAllExternalTargetingVariables()
			throws RepositoryException {
		ArrayList<ExternalTargetingVariable> externalTargetingVariableList=null;
		try{
			externalTargetingVariableList=(ArrayList<ExternalTargetingVariable>)getSqlMapClient().queryForList("getAllExternalTargetingVariables");
		}catch (SQLException e) {
			throwRelevantException(e);
		}
		return externalTargetingVariableList;
	}

    /**
	 *  Retrieves the external targeting variables mapped to the given campaign.
	 * @throws RepositoryException
	 */

	@Override
	public List<CampaignExternalVariableMapping> getMappedTargetingVariablesForCampaign(int campaignId)
			throws RepositoryException {
		ArrayList<CampaignExternalVariableMapping> mappedTargetingVariableList=null;
		try{
			mappedTargetingVariableList=(ArrayList<CampaignExternalVariableMapping>)getSqlMapClient().queryForList("getMappedTargetingVariablesForCampaign", campaignId);
		}catch (SQLException e) {
			throwRelevantException(e);
		}
		return mappedTargetingVariableList;
	}

    @Override
    public void createListingQueryAssetsForCampaign(int campaignId) throws RepositoryException {
        try {
            List<AdPod> adpods = getAdPodsForCampaign(campaignId);
            if(adpods != null && adpods.size() > 0){
                OSpecProvider provider = CMAFactoryImpl.getInstance().getOSpecProvider();
                for (AdPod adPod : adpods) {
                    provider.createListingQueryAsset(adPod, campaignId);
                }
            }
        } catch (Exception e) {
            throwRelevantException(new SQLException(e));
        }
    }

    @Override
    public void updateListingQueryAssetsForCampaign(int campaignId) throws RepositoryException {
        try {
            List<AdPod> adpods = getAdPodsForCampaign(campaignId);
            if(adpods != null && adpods.size() > 0){
                OSpecProvider provider = CMAFactoryImpl.getInstance().getOSpecProvider();
                for (AdPod adPod : adpods) {
                    provider.updateListingQueryAsset(adPod, campaignId);
                }
            }
        } catch (Exception e) {
            throwRelevantException(new SQLException(e));
        }
    }

    /**
     * Adds the supplied assets to the campaignId supplied.
     * @param resources List of resources to be added
     * @param campaignId the Campaign Id to which the assets need to be added
     * @throws RepositoryException
     */

    @Override
    public int createCampaignResources(List<Resource> resources, int campaignId)
    throws RepositoryException {
        int numberOfResourcesCreated = 0;
        try{
            if(resources != null && resources.size() > 0){
                getSqlMapClient().startBatch();
                for (Resource resource : resources) {
                    if(resource != null){
                        resource.setCampaignId(campaignId);
                        //TODO: OwnerId needs to be set??
                        createResourceWithinTransaction(resource);
                    }
                }
                numberOfResourcesCreated = getSqlMapClient().executeBatch();
            }
        } catch(Exception e){
            throw new RepositoryException(e);
        }
        return numberOfResourcesCreated;
    }
    @Override
    public int updateCampaignResources(List<Resource> resources, int campaignId) throws RepositoryException {
        int recordsUpdated = 0;
        int ctr = 0;
        try {
            if (resources != null && resources.size() > 0) {
                getSqlMapClient().startTransaction();
                for (Resource resource : resources) {
                    if (resource != null){
                        resource.setCampaignId(campaignId);
                        ctr = updateResourceWithinTransaction(resource);
                        recordsUpdated+=ctr;
                    }
                }
                getSqlMapClient().commitTransaction();
            }
        } catch (Exception e) {
            throw new RepositoryException(e);
        }finally {
            try {
                getSqlMapClient().endTransaction();
            } catch (SQLException e) {
                throwRelevantException(e);
            }
        }
        return recordsUpdated;
    }

    /**
     * Deletes the supplied cmp assets
     * @param assetIdList the ids of the assets to be removed
     * @throws RepositoryException
     */

    @Override
    public void deleteCreativeCampaignResources(List<Integer> assetIdList)
    throws RepositoryException {
    	try{
    		 if(assetIdList != null && assetIdList.size() > 0){
                 getSqlMapClient().startBatch();
                 for (Integer assetId : assetIdList) {
 					try {
 					    getSqlMapClient().delete("deleteCampaignResource",assetId);
 					} catch (Exception e) {
 					    throw new RepositoryException(e);
 					}
                 }
                 getSqlMapClient().executeBatch();
    		 }
    	}catch (Exception e) {
    		 throw new RepositoryException(e);
		}
    }


  /**
   * Retrieves the campaign resource object corresponding to the assed Id
   * @param assetId
   * @return
   * @throws RepositoryException
   */

    @Override
    public Resource getCampaignResourceForAssetId (int assetId) throws RepositoryException{
        Resource resource = null;
        try{
            resource = (Resource)getSqlMapClient().queryForObject("getCampaignResourceForAssetId", assetId);
        } catch(SQLException e){
            throwRelevantException(e);
        }
        return resource;
    }

    @Override
    public int getAdvertiserForCampaign(int campaignId) throws RepositoryException {
        int advertiserId = 0;
        try{
            Integer intObj = (Integer)getSqlMapClient().queryForObject("getAdvertiserForCampaign", campaignId);
            if (intObj != null)
                advertiserId = intObj;
        } catch(SQLException e){
            throwRelevantException(e);
        }
        return advertiserId;
    }

    @Override
    public int createCampaignResource(Resource resource, int campaignId) throws RepositoryException {
        int assetId = -1;
        try {
            getSqlMapClient().startTransaction();
            if(resource != null){
                resource.setCampaignId(campaignId);
                createResourceWithinTransaction(resource);
                assetId = resource.getId();
            }
        getSqlMapClient().commitTransaction();
        } catch (SQLException e) {
            throwRelevantException(e);
        } finally {
            try {
                getSqlMapClient().endTransaction();
            } catch (SQLException e) {
                throwRelevantException(e);
            }
        }
        return assetId;
    }

    @Override
    public void createPlacements(int campaignId, List<Placement> placements) throws RepositoryException {

        try {
            getSqlMapClient().startTransaction();
            for (Placement placement : placements) {
                if (placement!=null) {
                    placement.setCampaignId(campaignId);
                    createPlacementWithinTransaction(placement);
                }
            }
            getSqlMapClient().commitTransaction();
        } catch(SQLException e){
            throwRelevantException(e);
        } finally {
            try {
                getSqlMapClient().endTransaction();
            } catch (SQLException e) {
                throwRelevantException(e);
            }
        }
    }

    @Override
    public void deletePlacements(int placementId) throws RepositoryException {
        try {
            getSqlMapClient().startTransaction();
            getSqlMapClient().delete("deletePlacement", placementId);
            getSqlMapClient().commitTransaction();
        } catch(SQLException e){
            throwRelevantException(e);
        } finally {
            try {
                getSqlMapClient().endTransaction();
            } catch (SQLException e) {
                throwRelevantException(e);
            }
        }
    }

    @Override
    public List<Placement> getPlacements(int campaignId) throws RepositoryException {
        List<Placement> placements = null;
        try {
            placements = (List<Placement>)getSqlMapClient().queryForList("getPlacements", campaignId);
        } catch(Exception e){
            //TODO log here
        }
        return placements;
    }

    @Override
    public void updatePlacements(List<Placement> placements) throws RepositoryException {
        try {
            getSqlMapClient().startTransaction();
            for (Placement placement : placements) {
                if (placement!=null) {
                    getSqlMapClient().update("updatePlacement", placement);
                }
            }
            getSqlMapClient().commitTransaction();
        } catch(SQLException e){
            throwRelevantException(e);
        } finally {
            try {
                getSqlMapClient().endTransaction();
            } catch (SQLException e) {
                throwRelevantException(e);
            }
        }
    }

    @Override
    public void updateLQAssetName(Resource resource) throws RepositoryException {
        try{
            if(resource != null){
                getSqlMapClient().update("updateLQAssetName", resource);
            }
        } catch(SQLException e){
            throwRelevantException(e);
        }
    }

    @Override
    public void createMediaPartner(MediaPartner mediaPartner)
            throws RepositoryException {
        try{
            if(mediaPartner != null){
                getSqlMapClient().insert("createMediaPartner", mediaPartner);
            }
        } catch(SQLException e){
            throwRelevantException(e);
        }
    }

    @Override
    public List<MediaPartner> getMediaPartners()
            throws RepositoryException {
        List<MediaPartner> mediaPartnerList = null;
        try{
            mediaPartnerList = (List<MediaPartner>) getSqlMapClient().queryForList("getMediaPartners");
        } catch(SQLException e){
            throwRelevantException(e);
        }
        return mediaPartnerList;
    }

    /**
     * Helper method to build the condition for the rt pixels within the scope of the current campaign.
     * @param campaign
     * @return
     */
    private RetargetingPixelCondition getRPC(Campaign campaign) {
        RetargetingPixelCondition rpc = new RetargetingPixelCondition();
        rpc.setAdvertiserId(campaign.getAdvertiserId());
        rpc.setCampaignId(campaign.getId());
        rpc.setSource("TC");
        rpc.setRegion("USA");
        return rpc;
    }

    @Override
	public List<Campaign> getCampaignsForAdvertiser(
			CampaignCondition condition) throws RepositoryException {
    	HashMap parametersMap = getCampaignParametersMap(condition);
    	List<Campaign> campaignsForAdvertiser = null;
    	try {
    		campaignsForAdvertiser = getSqlMapClient().queryForList("getCampaignsForAdvertiser", parametersMap);
    		if(campaignsForAdvertiser != null && !campaignsForAdvertiser.isEmpty()) {
    			List<AdvertiserBanner> banners = null;
    			for(Campaign campaign : campaignsForAdvertiser) {
    				banners = getDefaultBannersForCampaign(campaign.getId());
    				if (banners != null) {
    					campaign.setAdvertiserBanners(banners);
    				}
    				String type = campaign.getType();
    				if (type.equalsIgnoreCase("SITE RETARGETING")) {
    					RetargetingPixelCondition rpc = getRPC(campaign);
    					List<RetargetingPixel> rtPixels = getRetargetingPixels(rpc);
    					if (rtPixels!=null) {
	    					campaign.setRetargetingPixels(rtPixels);
	    				 }
    				}
    			}
    		}
    	} catch (SQLException e) {
			throwRelevantException(e);
		}
    	return campaignsForAdvertiser;
	}

    /**
     * Get the default banners for the given campaign.
     *
     * @throws RepositoryException
     */

    @Override
    public List<AdvertiserBanner> getDefaultBannersForCampaign(int campaignId) throws RepositoryException {
        List<AdvertiserBanner> advertiserBannerList = null;
        try {
        advertiserBannerList = getSqlMapClient().queryForList("getDefaultBannersForCampaign",campaignId);
        } catch (SQLException e) {
            throwRelevantException("getDefaultBannersForCampaign failed", e);
        }
        return advertiserBannerList;
    }


    private Campaign getTCClone(Campaign campaign) throws RepositoryException, CMAConfigurationException {
        int originalCampaignId = campaign.getId();

        //read deep
        Campaign tempCampaign = getCampaign(originalCampaignId, true);
        //Reset the campaign id for the new campaign
        tempCampaign.setId(-1);

        tempCampaign.setName("Copy of " + campaign.getName());
        //Set status to be inactive by default
        tempCampaign.setStatus(0);
        //Handling cmp resources in the campaign object.
        List<Resource> resourceList = tempCampaign.getResources();
        int resourceId = 0;
        for(Resource resource : resourceList){
            // Retain the old resource id as its src id and set the id to -1.
            resourceId = resource.getId();
            resource.setSrcAssetId(resourceId);
            resource.setId(-1);
        }
        // Create the campaign with the clone
        createCampaign(tempCampaign, true);



        //TODO We need to find a way to handle failures here
        int clonedCampaignId = tempCampaign.getId();
        List<Experience> experienceList = experienceDAOImpl.getExperiencesForACampaign(originalCampaignId, true);
        Experience clonedExperience = null;
        List<AdPod> adPodList = null;
        if(experienceList != null && experienceList.size()  > 0 ){
            for(Experience experience : experienceList){
                int originalExperienceId = experience.getId();
                clonedExperience = experienceDAOImpl.getClone(originalExperienceId, clonedCampaignId);
                adPodList = experienceDAOImpl.getAdPods(originalExperienceId);
                if(adPodList != null && adPodList.size() > 0){
                    for(AdPod adPod : adPodList){
                        adPod.setId(-1);
                        adPod.setExperienceId(clonedExperience.getId());
                        adPodDAOImpl.createAdPod(adPod, true);
                    }
                }
            }
        }
        Campaign clonedCampaign = getCampaign(clonedCampaignId, true);
        return clonedCampaign;
    }

    @Override
    public List<RetargetingPixel> getRetargetingPixels(RetargetingPixelCondition condition) throws RepositoryException {
        List<RetargetingPixel> pixelList = null;
        try {
           if(condition == null){
               throw new RepositoryException("Condition Object cannot be null");
           }else{
               //Handle advertiser Id
                   HashMap map = getParametersMap(condition);
                   int advertiserId = condition.getAdvertiserId();
                   if (advertiserId <= 0) {
                       throw new RepositoryException("Advertiser Id is missing in the condition. Cannot proceed.");
                   }else{
                       map.put("advertiserId", "" + advertiserId);
                   }

                   //Handle campaignId
                   int cmpId = condition.getCampaignId();
                   if (cmpId > 0) {
                       map.put("campaignId", "" + cmpId);
                   }
                   int campaignSubTypeId = condition.getCampaignSubTypeId();
                   if (campaignSubTypeId > 0) {
                       map.put("campaignSubTypeId", campaignSubTypeId);
                   }

                   //Handle Id
                   int rtPixelId = condition.getId();
                   if (rtPixelId > 0) {
                       map.put("id", rtPixelId);
                   }

                   pixelList = getSqlMapClient().queryForList("getRetargetingPixelsWithCondition",map);
           }
        } catch(SQLException e){
            throwRelevantException("getRetargetingPixelsWithCondition failed", e);
        }
        return pixelList;
    }

    @Override
    public List<CampaignType> getCampaignTypes() throws RepositoryException {
        List<CampaignType> types = null;
        HashMap parameterMap = getParametersMap(new Condition());
        try {
            types = getSqlMapClient().queryForList("getCampaignTypes" , parameterMap);
        } catch(SQLException e){
            throwRelevantException("getCampaignTypes failed", e);
        }
        return types;
    }

    /**
     * Gets all campaigns which have ctroptimized set to true
     * @return
     */
    @Override
    public List<Campaign> getCTROptimizedCampaigns() throws RepositoryException {
        List<Campaign> campaigns = null;
        try {
            campaigns = (List<Campaign>) getSqlMapClient().queryForList("getCTROptimizedCampaigns");
        } catch (SQLException e) {
            throwRelevantException(e);
        }
        return campaigns;
    }

    /**
     * Returns the campaign catalogs mapped to a campaign.
     * @param campaignId ID of the campaign
     * @return List of CampaignCatalogMapping objects
     */
    @Override
    public List<CampaignCatalogMapping> getCatalogsForCampaign(int campaignId) throws RepositoryException {
        List<CampaignCatalogMapping> campaignCatalogMappings = null;
        try{
            campaignCatalogMappings = (List<CampaignCatalogMapping>)getSqlMapClient().queryForList("getCatalogsForCampaign", campaignId);
        } catch (SQLException e) {
            throwRelevantException(e);
        }

        return campaignCatalogMappings;
    }

    @Override
    public void updateCampaignReportFlag(Campaign campaign) throws RepositoryException {
        try {
            SqlMapClient sqlMapClient = null;
            sqlMapClient = this.getSqlMapClient();
            sqlMapClient.startTransaction();
            sqlMapClient.update("updateCampaignReportFlag", campaign);  
            sqlMapClient.commitTransaction();
        } catch (SQLException e) {
            throwRelevantException(e);
        } finally {
            try {
                getSqlMapClient().endTransaction();
            } catch (SQLException e) {
                throwRelevantException(e);
            }
        }
    }

	@Override
	public List<Template> getCampaignTemplates(int campaignId)
			throws RepositoryException {
		List<Template> templates = null;
		if(campaignId > 0){
            try {
				templates =  (List<Template>)getSqlMapClient().queryForList("getAssociatedTemplatesWithInACampaign", campaignId);
			} catch (SQLException e) {
				throwRelevantException(e);
			}
		}
		return templates;
	}

	@Override
	public List<AdType> getCampaignAdTypeReferences(int campaignId)
			throws RepositoryException {
		List<AdType> adTypes = null;
		if(campaignId > 0){
            try {
				adTypes = (List<AdType>) getSqlMapClient().queryForList("getCampaignAdTypeReferences",campaignId);
			} catch (SQLException e) {
				throwRelevantException(e);
			}
		}
		return adTypes;
	}

	@Override
	public int getCampaignResourceMaxIndex(ResourceCondition condition)
			throws RepositoryException {
		int maxIndex = -1;
		try{
            HashMap parametersMap = getResourceParameterMap(condition);
			Integer value = (Integer)getSqlMapClient().queryForObject("getCampaignResourceMaxIndex", parametersMap);
			if (value!=null) { 
				maxIndex = value.intValue();
			} else {
				maxIndex = -1;
			}
		} catch (SQLException e) {
        	throwRelevantException(e);
        }
		return maxIndex;
	}

}
