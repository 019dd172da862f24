/*
 * Reads advertising campaigns and their related data for export through named iBATIS statements,
 * and assembles one fully populated campaign on request. getCampaign drives the main path:
 * getCompleteDetailsForCampaign loads the base campaign row and attaches its locations, ad pods
 * (each tagged with its locations), geo and URL mappings, creative resources and placements;
 * deepCopyCampaign then builds a new campaign whose ad pods are reloaded in full through
 * ExportAdPodDAOImpl, keeping only active ones and filling their empty URLs, geos and dates from
 * the campaign; finally the advertiser's client id and name are added. Each SQLException from a
 * query goes through throwRelevantException, which turns it into a repository exception.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.CMAFactory;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidCampaignException;
import com.telrinia.cma.InvalidLocationException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.AdPodExperienceLocationMapping;
import com.telrinia.cma.domain.Advertiser;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.Client;
import com.telrinia.cma.domain.Experience;
import com.telrinia.cma.domain.GeoAdPodMapping;
import com.telrinia.cma.domain.GeoCampaignMapping;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.domain.LocationAdPodMapping;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.Placement;
import com.telrinia.cma.domain.Resource;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.cma.domain.UrlAdPodMapping;
import com.telrinia.cma.domain.UrlCampaignMapping;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.CampaignProvider;
import com.telrinia.cma.service.ExportAdvertiserProvider;
import com.telrinia.cma.service.ExportCampaignDAO;
import com.telrinia.cma.service.ExportCampaignProvider;
import com.telrinia.cma.util.CMAConstants;
import com.telrinia.cma.util.CampaignCondition;
import com.telrinia.cma.util.LocationCondition;
import com.telrinia.cma.util.Util;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Gets its SQL map client, loggers, message helper and page size from GenericSqlMapDao, and
 * delegates full ad pod loading to the injected ExportAdPodDAOImpl.
 */
public class ExportCampaignDAOImpl extends GenericSqlMapDao implements ExportCampaignDAO
{
    /**
     * Class-level log4j logger, used only to report an invalid client id in getClientForCampaign;
     * it is separate from the logger handed to setLogger.
     */
    private Logger log = LogManager.getLogger(ExportCampaignDAOImpl.class);
    /**
     * Supplies complete ad pod details during deepCopyAdpods, its only use here.
     */
    private ExportAdPodDAOImpl adPodDAOImpl;


    /**
     * Stores every collaborator through the base class setters except the ad pod DAO, which is
     * kept in this class's own field.
     */
    public ExportCampaignDAOImpl(SqlMapClient sqlMapClient,
			   Logger logger,
			   ExportAdPodDAOImpl adpodDaoImpl,
			   Logger consoleLogger,
			   CMAMessagesHelper cmaMessagesHelper,
			   int pageSize)
    {
        setSqlMapClient(sqlMapClient);
        setLogger(logger);
        this.adPodDAOImpl = adpodDaoImpl;
        setConsoleLogger(consoleLogger);
        setMessagesHelper(cmaMessagesHelper);
        setPageSize(pageSize);
    }


    /**
     * A null condition returns null without touching the database; otherwise the condition is
     * turned into a parameter map and "getAllCampaignsForExport" runs with it.
     */
    public List<Campaign> getCampaigns(CampaignCondition condition)
            throws RepositoryException
    {
        if(condition == null)
        {
            return null;
        }

        HashMap parametersMap = getCampaignParametersMap(condition);
        List<Campaign> list = null;

        try
        {
            list = getSqlMapClient().queryForList("getAllCampaignsForExport", parametersMap);
        }
        catch (SQLException e)
        {
            throwRelevantException(e);
        }

        return list;
    }


    /**
     * Same flow as getCampaigns but runs "getActiveCampaignsForExport"; the status, type,
     * advertiser and delete-mark filters still come from the condition through
     * getCampaignParametersMap.
     */
    public List<Campaign> getActiveCampaigns(CampaignCondition condition)
            throws RepositoryException
    {
        List<Campaign> activeCampaigns = null;

        if(condition == null)
        {
            return null;
        }

        HashMap parametersMap = getCampaignParametersMap(condition);

        try
        {
            activeCampaigns = getSqlMapClient().queryForList("getActiveCampaignsForExport", parametersMap);
        }
        catch (SQLException e)
        {
            throwRelevantException(e);
        }

        return activeCampaigns;
    }


    /**
     * Locations are read through the export campaign provider from the CMAFactory singleton
     * instead of this DAO's SQL client, with a condition that carries only the campaign id;
     * factory setup problems surface as CMAConfigurationException.
     */
    public List<Location> getLocationsForCampaign(int campaignId) throws RepositoryException, CMAConfigurationException
    {
        LocationCondition condition = new LocationCondition();
        condition.setCampaignId(campaignId);
        ExportCampaignProvider exportCampaignProvider = CMAFactory.getInstance().getExportCampaignProvider();
        
        return exportCampaignProvider.getLocations(condition);
    }

    
    /**
     * The campaign id itself is the statement's parameter object, with no parameter map.
     */
    public List<Experience> getExperiences(int campaignId) throws RepositoryException
    {
        List<Experience> experiences = null;

        try
        {
            experiences = getSqlMapClient().queryForList("getExperiencesForCampaignIdForExport", campaignId);
        }
        catch (SQLException e)
        {
            throwRelevantException(e);
        }

        return experiences;
    }

    /**
     * Order matters: deepCopyCampaign needs the ad pods, locations, URLs and geos already attached
     * by getCompleteDetailsForCampaign, and an unknown id fails there with
     * GenericRepositoryException before any copying starts.
     */
    public Campaign getCampaign(int campaignId) throws RepositoryException, CMAConfigurationException
    {
    	Campaign shallowCmp = getCompleteDetailsForCampaign(campaignId);
    	Campaign deepCmp = deepCopyCampaign(shallowCmp);

    	Client client = getClientForCampaign(shallowCmp);
    	deepCmp.setClientId(client.getId());
    	deepCmp.setClientName(client.getName());

		return deepCmp;
    }
    
    /* 
     * Does this location.id exist in List<Location> 
     */
    private boolean isDuplicate(List<Location> list, int id)
    {
    	boolean result = false;
    	if (list != null && list.size() != 0)
    	{
    		for (Location location : list)
    		{
    			if (id == location.getId())
    			{
    				return true;
    			}
    		}
    	}
    	return result;
    }
    
    /**
     * The ad-pod-to-location links come from a different mapping source depending on the
     * campaign's source value, compared case-insensitively with "TCM" and "TC"; any other source
     * leaves the map empty, so every ad pod ends up with null locations.
     */
    public Campaign getCompleteDetailsForCampaign(int campaignId) throws RepositoryException, CMAConfigurationException
    {
        Campaign campaign = getShallowCampaign(campaignId);
        if (campaign == null)
        {
            throw new GenericRepositoryException("No campaign found for id " + campaignId);
        }
        List<Location> locations = getLocationsForCampaign(campaignId);

        // Stitch together the adpods
        HashMap<Integer, List<Location>> adpodIdLocationMap = new HashMap<Integer, List<Location>>();
	    String source = campaign.getSource();
        if (locations != null)
        {
        	campaign.setLocations(locations);
        	CampaignProvider cp = CMAFactory.getInstance().getCampaignProvider();
        	for (Location location: locations)
        	{
        		int locationId = location.getId();
        		if ("TCM".equalsIgnoreCase(source))
        		{
        			// Unlike the "TC" branch, this list is iterated without a null check.
        			List<LocationAdPodMapping> mappings = cp.getLocationAdPodIdMappings(locationId);
        			for (LocationAdPodMapping mapping: mappings)
        			{
        				int adpodId = mapping.getAdPodId();
        				List<Location> locationList = adpodIdLocationMap.get(adpodId);
                		// A list created here is only reachable after the put below, so the put
                		// must run on every pass and not just when the list already existed.
                		if (locationList == null)
                		{
                			locationList = new ArrayList<Location>();
                		}
                		// check if it is already part of the locationList
                		if (!locationList.contains(location))
                		{
                    		locationList.add(location);
                		}
                		adpodIdLocationMap.put(adpodId, locationList);
        			}
        		}
        		else if ("TC".equalsIgnoreCase(source))
        		{
    				// The "TC" path goes through ad pod/experience/location mappings, and a null
    				// result simply skips this location.
    				List<AdPodExperienceLocationMapping> aelms = cp.getAdPodExperienceMappingsForLocationId(locationId);
    				if (aelms != null)
    				{
        				for (AdPodExperienceLocationMapping aelm : aelms)
        				{
        					int adpodId = aelm.getAdPodId();
            				List<Location> locationList = adpodIdLocationMap.get(adpodId);
                    		if (locationList == null)
                    		{
                    			locationList = new ArrayList<Location>();
                    		}
                    		// check if it is already part of the locationList
                    		if (!locationList.contains(location))
                    		{
                        		locationList.add(location);
                    		}
                    		adpodIdLocationMap.put(adpodId, locationList);
    					}
    				}
        		}
        	}
        }
        // get the adpods of the campaign and attach their locations
    	List<AdPod> adpods = getAdPodsForCampaign(campaignId);
        if (adpods != null)
        {
        	campaign.setAdpods(adpods);
        	for (AdPod adPod: adpods)
        	{
        		adPod.setLocations(adpodIdLocationMap.get(adPod.getId()));
        	}
        }

        // This and each optional list below are set only when the query returns non-null, so the
        // campaign otherwise keeps whatever default its constructor gave that field.
        List<GeoCampaignMapping> geoCmpMappings = getGeoCampaignMappings(campaignId);
        if(geoCmpMappings != null)
        {
            campaign.setCampaignGeoMappings(geoCmpMappings);
        }

        List<UrlCampaignMapping> urls = getUrlsMappedToCampaign(campaignId);
        if(urls != null)
        {
        	campaign.setCampaignUrls(urls);
        }

        List<Resource> resources = getCreativeCampaignResources(campaignId);
        if (resources != null)
        {
            campaign.setResources(resources);
        }
        
        List<Placement> placements = getPlacements(campaignId);
        if (placements != null)
        {
        	campaign.setPlacements(placements);
        }        

        return campaign;
    }
    
    /**
     * The campaign id is passed directly as the parameter object to
     * "getAdPodsForCampaignIdForExport".
     */
    public List<AdPod> getAdPodsForCampaign (int campaignId) throws RepositoryException
    {
        List<AdPod> adPodsForCampaign = null;

        try
        {
            adPodsForCampaign = getSqlMapClient().queryForList("getAdPodsForCampaignIdForExport", campaignId);
        }
        catch (SQLException e)
        {
            throwRelevantException(e);
        }

        return adPodsForCampaign;
    }    
    
    /**
     * Unlike the ad pod query, this statement takes a map with a single "campaignId" key.
     */
    public List<GeoCampaignMapping> getGeoCampaignMappings(int campaignId) throws RepositoryException
    {
        List<GeoCampaignMapping> geoCampaignMappings = null;

        try {
            HashMap parametersMap = new HashMap();
            parametersMap.put("campaignId", campaignId);
            
            geoCampaignMappings = getSqlMapClient().queryForList("getGeoMappingsForCampaignForExport", parametersMap);
        } catch (SQLException e) {
            throwRelevantException(e);
        }

        return geoCampaignMappings;
    }
    
    

    /**
     * Wraps the id in a CampaignCondition so the condition-based overload does the query.
     */
    public List<UrlCampaignMapping> getUrlsMappedToCampaign(int campaignId) throws RepositoryException
    {
    	CampaignCondition condition = new CampaignCondition();
    	condition.setId(campaignId);
    	return getUrlsMappedToCampaign(condition);
    }

    /**
     * Returns creative resources for the campaign from "getCreativeCampaignResourcesForExport",
     * using the id as parameter object.
     */
    public List<Resource> getCreativeCampaignResources(int campaignId) throws RepositoryException
    {
    	List<Resource> creatives = null;

        try
        {
        	creatives =
            		getSqlMapClient().queryForList("getCreativeCampaignResourcesForExport", campaignId);
        }
        catch (SQLException e)
        {
            throwRelevantException(e);
        }

        return creatives;

    }

    /**
     * Ad pods are rebuilt first, then scalar fields are copied; copyCampaignFields sets no URL,
     * geo, resource or placement list on the new campaign, so campaign URLs and geos reach the
     * result only through each ad pod.
     */
    private Campaign deepCopyCampaign(Campaign shallowCmp)
	    throws RepositoryException, CMAConfigurationException {
		Campaign deepCmp = new Campaign();

		List<AdPod> deepAdpodList = deepCopyAdpods(shallowCmp);
		deepCmp.setAdpods(deepAdpodList);

		copyCampaignFields(shallowCmp, deepCmp);
		return deepCmp;
	}

    /**
     * Every shallow ad pod is reloaded in full, even ones later dropped for not being active; the
     * result list keeps the shallow list's order.
     */
    private List<AdPod> deepCopyAdpods(Campaign shallowCmp)
	    throws CMAConfigurationException, RepositoryException {
		List<AdPod> shallowAdpodList = shallowCmp.getAdpods();
		List<AdPod> deepAdpodList = new ArrayList<AdPod>();
        
        for (AdPod shallowAdpod : shallowAdpodList) {
			int adpodId = shallowAdpod.getId();
			AdPod deepAdpod = adPodDAOImpl.getCompleteDetailsForAdPod(adpodId);
			// The full reload does not carry the locations that getCompleteDetailsForCampaign
			// attached, so they are moved over from the shallow ad pod.
			deepAdpod.setLocations(shallowAdpod.getLocations()); // ensure
																	// locations
																	// are added
			// only active adpods are copied
			if (deepAdpod.getStatus() == ImplConstants.ACTIVE_STATE) 
			{
				// Populate AdPod with Campaign's URLs
				populateAdpodWithURLs(shallowCmp, adpodId, deepAdpod);
                // Populate AdPod with Campaign's Geos
                populateAdpodWithGeos(shallowCmp, adpodId, deepAdpod);
				
				// Runs after the URL and geo fill so each ad pod is complete before its dates are
				// settled.
				adjustAdPodDatesWithCampaignDates(shallowCmp, deepAdpod);

				// setting tests of adpod to empty list
				deepAdpod.setTests(new ArrayList<>());

				// The list holds a reference to the ad pod, so normalizing ranges after adding
				// still changes the listed object.
				deepAdpodList.add(deepAdpod);
				populateRangeValues(deepAdpod);
			}
		}
		return deepAdpodList;
	}

    /**
     * Copies field by field; client id and name are not set here but by getCampaign after the
     * copy.
     */
    private void copyCampaignFields(Campaign shallowCmp, Campaign deepCmp)
    {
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
        deepCmp.setStatus(shallowCmp.getStatus());
        deepCmp.setLocations(shallowCmp.getLocations());
        
        deepCmp.setContentSourceId(shallowCmp.getContentSourceId());
        deepCmp.setContentSourceName(shallowCmp.getContentSourceName());
        deepCmp.setCampaignCatalogMappings(shallowCmp.getCampaignCatalogMappings());
        deepCmp.setUseContent(shallowCmp.isUseContent());
    }

    /**
     * Update AdPod URLs with Campaign URLs if AdPod URLs are not present
     * @param shallowCmp
     * @param adpodId
     * @param deepAdpod
     */
    private void populateAdpodWithURLs(Campaign shallowCmp, int adpodId, AdPod deepAdpod)
    {
        List<UrlAdPodMapping> adpodUrls = deepAdpod.getAdpodUrls();

        // There is no merge: an ad pod with even one URL of its own keeps only its own URLs and
        // gets none of the campaign's.
        if ((adpodUrls == null) || (adpodUrls.size() == 0))
        {
            // Copy Campaign URLs to adpod URL only if adpod URLs are empty.
            List<UrlAdPodMapping> copiedAdpodUrls = copyCampaignURLsAsAdpodURLs(shallowCmp, adpodId);
            deepAdpod.setAdpodUrls(copiedAdpodUrls);
        }
    }

    /**
     * Update AdPod Geos with Campaign Geos if AdPod Geos are not present
     * @param shallowCmp
     * @param adpodId
     * @param deepAdpod
     */
    private void populateAdpodWithGeos(Campaign shallowCmp, int adpodId, AdPod deepAdpod)
    {
        List<GeoAdPodMapping> adpodGeos = deepAdpod.getGeoAdPodMappings();
        // As with URLs, a single ad pod geo mapping means none of the campaign's geos are added.
        if ((adpodGeos == null) || (adpodGeos.size() == 0))
        {
            // Copy Campaign Geos to adpod geos only if adpod geos are empty.
            List<GeoAdPodMapping> copiedAdpodGeos = copyCampaignGeosAsAdpodGeos(shallowCmp, adpodId);
            deepAdpod.setGeoAdPodMappings(copiedAdpodGeos);
        }
    }

    /**
     * If start or end date is missing from an adpod, use the campaign's flight dates instead.
     * 
     * @param shallowCmp
     * @param adpod
     */
    private void adjustAdPodDatesWithCampaignDates(Campaign shallowCmp, AdPod adpod) 
    {
    	// Either argument being null leaves the ad pod unchanged.
    	if(adpod == null)
    	{
    		return;
    	}
    	if(shallowCmp==null)
    	{
    		return;
    	}
    	// check adpod dates and replace with campaign's dates if adpod doesn't have them.
    	if(adpod.getStartDate() == null)
    	{
    		// Each date is filled on its own: an ad pod with a start date but no end date gets
    		// only the campaign's flightEnd.
    		adpod.setStartDate(shallowCmp.getFlightStart());
    	}
    	
    	if(adpod.getEndDate() == null)
    	{
    		adpod.setEndDate(shallowCmp.getFlightEnd());
    	}
    }

    /**
	 * Normalizes the price and CPC ranges of the adpod's tspecs. A range whose
	 * high and low values are both -1.0 is left untouched; otherwise any
	 * non-positive bound is set to 0.
	 * 
	 * @param adPod
	 */
    private void populateRangeValues(AdPod adPod)
    {
		if (adPod == null)
		{
			return;
		}

		OSpec ospec = adPod.getOspec();
		if (ospec != null)
		{
			List<TSpec> tspecs = ospec.getTspecs();
			if (tspecs != null)
			{
				for (TSpec spec : tspecs)
				{
					if(spec!= null)
					{
						// updating high low price if any
						double hiVal = spec.getHighPrice();
						double lowVal = spec.getLowPrice();
						
						// Worked cases: high -1.0 with low -1.0 stays as is; high 5.0 with low
						// -1.0 becomes 5.0 and 0.0; high -1.0 with low 2.0 becomes 0.0 and 2.0;
						// high 0.0 with low 0.0 stays 0.0 and 0.0.
						if(hiVal != -1.0 || lowVal != -1.0)
						{	
							if(hiVal > 0)
							{
								// Re-sets the same positive value, so a positive bound is
								// unchanged.
								spec.setHighPrice(hiVal);
							}
							else
							{
								spec.setHighPrice(0.0d);
							}
							
							if(lowVal > 0)
							{
								spec.setLowPrice(lowVal);
							}
							else
							{
								spec.setLowPrice(0.0d);
							}
						}
						
						// updating high low cpc if any
						double hiCPC = spec.getHighCPC();
						double lowCPC = spec.getLowCPC();

						// Same rule as the price range: only the pair where both bounds are -1.0
						// is kept, and otherwise any bound at or below zero becomes 0.0.
						if(hiCPC != -1.0 || lowCPC != -1.0)
						{			
							if (hiCPC > 0)
							{
								spec.setHighCPC(hiCPC);
							}
							else
							{
								spec.setHighCPC(0.0d);
							}

							if (lowCPC > 0)
							{
								spec.setLowCPC(lowCPC);
							}
							else
							{
								spec.setLowCPC(0.0d);
							}
						}
					}
				}
			}
		}
	}

	/**
     * Constructs the parameters map to pass to the campaign SQL queries.
     * @param condition CampaignCondition
     * @return HashMap
     */
    private HashMap getCampaignParametersMap(CampaignCondition condition)
    {
        // Starts from the base class's getParametersMap and adds optional filter keys only when
        // they hold a usable value, so a missing key means no value was supplied.
        if(condition == null)
        {
            // Callers here never pass null, but an empty map keeps this method from failing if one
            // does.
            return new HashMap();
        }

        HashMap map = getParametersMap(condition);

        String userGroupName = condition.getUserGroupName();
        if(userGroupName != null)
        {
            map.put("userGroupName", userGroupName );
        }

        // The key is added only when the flag is false, so a condition with deleteMarked true
        // sends no deleteMarked entry at all.
        if(condition.isDeleteMarked() == false)
        {
            map.put("deleteMarked", condition.isDeleteMarked());
        }

        int advertiserId = condition.getAdvertiserId();
        // An advertiser id of 0 or below adds no key.
        if(advertiserId > 0)
        {
            map.put("advertiserId", advertiserId );
        }

        int status = condition.getStatus();
        // Only status values 1 and 2 are passed on; any other value, such as 0, adds no status
        // key.
        if(status == 2 || status == 1)
        {
            map.put("status", status);
        }

        String type = condition.getType();
        // The type is added only when Util.isEmpty reports it as non-empty.
        if(!Util.isEmpty(type))
        {
            map.put("type", type);
        }

        return map;
    }


    /**
     * Error codes the message helper recognizes become InvalidCampaignException with the mapped
     * campaign message; all others, with the same message lookup, go to the inherited two-argument
     * overload.
     */
    private void throwRelevantException(SQLException e) throws GenericRepositoryException, InvalidCampaignException
    {
        if (getMessagesHelper().isErrorCodeRecognized(e.getErrorCode()))
        {
            throw new InvalidCampaignException(getMessagesHelper().getCampaignMessageForErrorCode(e.getErrorCode()), e);
        }

        //all other errors will return here
        throwRelevantException(getMessagesHelper().getCampaignMessageForErrorCode(e.getErrorCode()), e);
    }

    /**
     * Builds a new Client from the campaign's advertiser as loaded by the export advertiser
     * provider, always typed as an advertiser client and not delete-marked, then looks up its id
     * in the database.
     */
    private Client getClientForCampaign(Campaign cmp) throws CMAConfigurationException, RepositoryException{
       ExportAdvertiserProvider advertiserProvider = CMAFactory.getInstance().getExportAdvertiserProvider();
       int advId = cmp.getAdvertiserId();

       Advertiser advertiser = advertiserProvider.getAdvertiser(advId);

       // The advertiser's own id, not the campaign's stored advertiser id, is what the client
       // lookup uses.
       advId = advertiser.getId();

       Client client = new Client();
       client.setName(advertiser.getName());
       // 100 is the advertiser client type
       client.setClientType(CMAConstants.CLIENT_TYPE_ADVERTISER);
       client.setOwnerId(advertiser.getOwnerId());
       client.setDeleteMarked(false);

       /*
       * get client id for the advertiser.
       */
       int clientId = getClientId(advId, CMAConstants.CLIENT_TYPE_ADVERTISER);
       // A missing or non-positive id is logged but still set, so the caller receives it; with no
       // matching row the client id is -1.
       if(clientId <= 0)
       {
           log.error("ClientId is not valid for advertiser "  + advId);
       }
       client.setId(clientId);

       return client;
   }

   /**
    * The clientId parameter carries the advertiser id passed in by getClientForCampaign; no row
    * gives -1, and the statement's result must be an Integer or the cast fails.
    */
   private int getClientId(int clientId, int clientType) throws GenericRepositoryException
   {
       int id =0;
       try
       {
           HashMap paramMap = new HashMap();
           paramMap.put("clientId", clientId);
           paramMap.put("clientType", clientType);
           SqlMapClient sqlClient = getSqlMapClient();
           Object obj = sqlClient.queryForObject("getClientIdForExport", paramMap);
           if(obj == null)
           {
               return -1;
           }
           id = ((Integer)obj).intValue();
       }
       catch (SQLException e)
       {
           // Wrapped directly, without the message-helper mapping used by throwRelevantException.
           throw new GenericRepositoryException(e);
       }
       return id;
   }

   /**
    * Runs the insert inside a transaction chosen by client type; a type other than advertiser or
    * publisher commits without inserting and returns the client's id unchanged.
    */
   private int createClient(Client client) throws GenericRepositoryException, InvalidLocationException
   {
       int id =0;
       try
       {
           int clientType = client.getClientType();
           getSqlMapClient().startTransaction();
           // 100 is the advertiser client type, 200 the publisher client type
           if(clientType == CMAConstants.CLIENT_TYPE_ADVERTISER)
           {
               getSqlMapClient().insert("createAdvertiserClient", client);
           }
           else if (clientType == CMAConstants.CLIENT_TYPE_PUBLISHER)
           {
               getSqlMapClient().insert("createPublisherClient", client);
           }
           getSqlMapClient().commitTransaction();
           // Returns the id held on the client object after the insert statement has run.
           id = client.getId();
       }
       catch (SQLException e)
       {
           throw new GenericRepositoryException(e);
       }
       finally
       {
           try
           {
               // Runs on success and on failure so the transaction is always ended; an exception
               // thrown here replaces one already in flight from the try block.
               getSqlMapClient().endTransaction();
           }
           catch (SQLException e)
           {
               throw new GenericRepositoryException(e);
           }
       }
       return id;
   }

   /**
    * The condition carries only the id, but the parameter map also gets any filter keys derived
    * from the condition's default fields; no matching row yields null, which
    * getCompleteDetailsForCampaign turns into an exception.
    */
   private Campaign getShallowCampaign(int campaignId) throws RepositoryException
   {
        Campaign campaign = null;
        CampaignCondition condition = new CampaignCondition();
        condition.setId(campaignId);
        HashMap parametersMap = getCampaignParametersMap(condition);

        try
        {
            campaign = (Campaign) getSqlMapClient().queryForObject("getPartialCampaignForExport", parametersMap);
        }
        catch (SQLException e)
        {
        	throwRelevantException(e);
        }
        return campaign;
   }

   /**
    * Make a copy of Campaign URLs as AdPod URls
    * @param shallowCmp
    * @param adpodId
    * @return List of adpod URLs
    */
   private List<UrlAdPodMapping> copyCampaignURLsAsAdpodURLs(Campaign shallowCmp, int adpodId)
   {
       List<UrlCampaignMapping> cmpUrls = shallowCmp.getCampaignUrls();
       List<UrlAdPodMapping> adpodUrls = new ArrayList<UrlAdPodMapping>();

       if(cmpUrls != null)
       {
           for (UrlCampaignMapping cmpUrl : cmpUrls)
           {
               UrlAdPodMapping adpodUrl = new UrlAdPodMapping();
               int urlId = cmpUrl.getId();
               String urlName = cmpUrl.getName();

               if(urlName!=null && !"".equals(urlName))
               {
                   adpodUrl.setAdPodId(adpodId);
                   adpodUrl.setUrlId(urlId);
                   adpodUrl.setName(urlName);
                   adpodUrls.add(adpodUrl);
               }
           }
       }

       return adpodUrls;
   }   
   
   /**
    * Make a copy of Campaign geos to adpod geos
    * @param shallowCmp
    * @param adpodId
    * @return List of adpod geos
    */
   private List<GeoAdPodMapping> copyCampaignGeosAsAdpodGeos(Campaign shallowCmp, int adpodId)
   {
       List<GeoAdPodMapping> adpodGeos = new ArrayList<GeoAdPodMapping>();
       List<GeoCampaignMapping> cmpGeos = shallowCmp.getCampaignGeoMappings();
       if(cmpGeos != null)
       {
           GeoAdPodMapping adpodGeo = null;
           for (GeoCampaignMapping cmpGeo : cmpGeos)
           {
               // A fresh object each pass keeps every list entry distinct, even though the
               // variable is declared outside the loop.
               adpodGeo = new GeoAdPodMapping();
               int geoId = cmpGeo.getId();
               List<String> geoValues = cmpGeo.getGeoValue();
               if(geoValues != null && geoValues.size() > 0)
               {
                   adpodGeo.setId(geoId);
                   adpodGeo.setGeoValue(geoValues);
                   adpodGeo.setAdPodId(adpodId);
                   adpodGeos.add(adpodGeo);
               }

           }
       }
       return adpodGeos;
   }



    /**
     * Only the condition's id is used, and the condition must be non-null, since a null one fails
     * with a NullPointerException that the SQLException handler does not catch.
     */
    public List<UrlCampaignMapping> getUrlsMappedToCampaign(CampaignCondition condition) throws RepositoryException
    {
        List<UrlCampaignMapping> urlList = null;
        try
        {
            HashMap parametersMap = new HashMap();
            int campaignId = condition.getId();

            parametersMap.put("campaignId", campaignId);

            urlList = getSqlMapClient().queryForList("getUrlsForCampaignForExport", parametersMap);
        }
        catch (SQLException e)
        {
            throwRelevantException(e);
        }

        return urlList;

    }

    /**
     * Looks up one resource by asset id; queryForObject gives null when no row matches.
     */
    public Resource getCampaignResourceForAssetId(int assetId) throws RepositoryException
    {
    	Resource resource = null;
    	
        try
        {
        	resource =
        		(Resource) getSqlMapClient().queryForObject("getCampaignResourceForAssetIdForExport", assetId);
        }
        catch (SQLException e)
        {
            throwRelevantException(e);
        }

        return resource;
    	
    }
     
    /**
     * Uses the "getCampaignResources" statement with a "campaignId" map entry taken from the
     * condition's id.
     */
    private List<Resource> getAllCampaignResources(CampaignCondition condition) throws RepositoryException
    {
    	List<Resource> resourceList = null;
    	
        try
        {
        	HashMap parametersMap = new HashMap();
        	parametersMap.put("campaignId", condition.getId());
        	
        	resourceList = getSqlMapClient().queryForList("getCampaignResources", parametersMap);
        }
        catch (SQLException e)
        {
            throwRelevantException(e);
        }

        return resourceList;    	
    }

    
    /**
     * Public entry point that wraps the id in a condition for the private overload.
     */
    public List<Resource> getAllCampaignResources(int campaignId) throws RepositoryException
    {
       CampaignCondition condition = new CampaignCondition();
       condition.setId(campaignId);
       return getAllCampaignResources(condition);
    }

    /**
     * Placements are attached to the campaign by getCompleteDetailsForCampaign through this query,
     * whose parameter object is the campaign id itself.
     */
    public List<Placement> getPlacements(int campaignId) throws RepositoryException
    {
        List<Placement> placements = null;

        try
        {
            placements = getSqlMapClient().queryForList("getPlacementsForExport", campaignId);
        }	
        catch (SQLException sqle)
        {
            throwRelevantException(sqle);
        }

        return placements;
    }
}
