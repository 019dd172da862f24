package com.telrinia.cma.persistence;

import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidCampaignException;
import com.telrinia.cma.InvalidLocationException;
import com.telrinia.cma.InvalidUrlException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.AdPodExperienceLocationMapping;
import com.telrinia.cma.domain.AdType;
import com.telrinia.cma.domain.AdvertiserBanner;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.CampaignCatalogMapping;
import com.telrinia.cma.domain.CampaignExternalVariableMapping;
import com.telrinia.cma.domain.CampaignType;
import com.telrinia.cma.domain.Experience;
import com.telrinia.cma.domain.ExternalTargetingVariable;
import com.telrinia.cma.domain.GeoCampaignMapping;
import com.telrinia.cma.domain.Geocode;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.domain.LocationAdPodMapping;
import com.telrinia.cma.domain.LocationExperienceMapping;
import com.telrinia.cma.domain.MediaPartner;
import com.telrinia.cma.domain.Placement;
import com.telrinia.cma.domain.Resource;
import com.telrinia.cma.domain.RetargetingPixel;
import com.telrinia.cma.domain.Template;
import com.telrinia.cma.domain.Url;
import com.telrinia.cma.domain.UrlAdGroupMapping;
import com.telrinia.cma.domain.UrlAdPodMapping;
import com.telrinia.cma.domain.UrlCampaignMapping;
import com.telrinia.cma.service.CampaignDAO;
import com.telrinia.cma.service.CampaignProvider;
import com.telrinia.cma.service.GeocodeDAO;
import com.telrinia.cma.service.LocationDAO;
import com.telrinia.cma.service.UrlDAO;
import com.telrinia.cma.util.CampaignCondition;
import com.telrinia.cma.util.GeocodeCondition;
import com.telrinia.cma.util.LocationCondition;
import com.telrinia.cma.util.ResourceCondition;
import com.telrinia.cma.util.RetargetingPixelCondition;
import com.telrinia.cma.util.UrlCondition;

import java.util.Iterator;
import java.util.List;

/**
 * Facade over four DAOs. Every method forwards to exactly one of urlDAOImpl, campaignDAOImpl,
 * locationDAOImpl or geocodeDAOImpl, with its arguments unchanged. It returns the DAO's result as
 * is and has no logic, caching or exception handling of its own. Any checked or runtime exception
 * from a DAO reaches the caller unchanged, so validation, null handling and transactions all live
 * in the DAO classes.
 */
public class CampaignProviderImpl implements CampaignProvider {

	/**
	 * These four references are the only state. They start as null and are filled only through the
	 * setters, so all needed DAOs must be injected before the first call. A call routed to an
	 * unset DAO throws NullPointerException here rather than a RepositoryException.
	 */
	private UrlDAOImpl urlDAOImpl;
	private CampaignDAOImpl campaignDAOImpl;
	private LocationDAOImpl locationDAOImpl;
	private GeocodeDAOImpl geocodeDAOImpl;

	/**
	 * @return the urlDAOImpl
	 */
	public UrlDAOImpl getUrlDAOImpl() {
		return urlDAOImpl;
	}

	/**
	 * @param urlDAOImpl
	 *            the urlDAOImpl to set
	 */
	public void setUrlDAOImpl(UrlDAOImpl urlDAOImpl) {
		// No null check. A null is stored, and the next URL call then throws NullPointerException.
		this.urlDAOImpl = urlDAOImpl;
	}

	/**
	 * @return the campaignDAOImpl
	 */
	public CampaignDAOImpl getCampaignDAOImpl() {
		return campaignDAOImpl;
	}

	/**
	 * @param campaignDAOImpl
	 *            the campaignDAOImpl to set
	 */
	public void setCampaignDAOImpl(CampaignDAOImpl campaignDAOImpl) {
		// No null check. A null is stored, and the next campaign call then throws
		// NullPointerException.
		this.campaignDAOImpl = campaignDAOImpl;
	}

	/**
	 * @return the geocodeDAOImpl
	 */
	public GeocodeDAOImpl getGeocodeDAOImpl() {
		return geocodeDAOImpl;
	}

	/**
	 * @param geocodeDAOImpl the geocodeDAOImpl to set
	 */
	public void setGeocodeDAOImpl(GeocodeDAOImpl geocodeDAOImpl) {
		// No null check. A null is stored, and the next geocode call then throws
		// NullPointerException.
		this.geocodeDAOImpl = geocodeDAOImpl;
	}

	/**
	 * @return the locationDAOImpl
	 */
	public LocationDAOImpl getLocationDAOImpl() {
		return locationDAOImpl;
	}

	/**
	 * @param locationDAOImpl the locationDAOImpl to set
	 */
	public void setLocationDAOImpl(LocationDAOImpl locationDAOImpl) {
		// No null check. A null is stored, and the next location call then throws
		// NullPointerException.
		this.locationDAOImpl = locationDAOImpl;
	}

	/**
	 * creates the campaign in the database.
	 * 
	 * @param campaign
	 * @throws RepositoryException 
	 */
	public void createCampaign(Campaign campaign, boolean deep) throws RepositoryException, InvalidCampaignException {
		// The deep flag is passed through unchanged. What a deep create writes beyond the campaign
		// row is decided in CampaignDAOImpl.
		campaignDAOImpl.createCampaign(campaign, deep);
	}

	public int createCampaignResources(List<Resource> resourceList, int campaignId) throws RepositoryException, InvalidCampaignException {
		// The int returned is the DAO's value, passed back untouched.
		return campaignDAOImpl.createCampaignResources(resourceList, campaignId);
	}

	public int updateCampaignResources(List<Resource> resourceList, int campaignId) throws RepositoryException, InvalidCampaignException {
		// The list-and-id overload returns the DAO's int. The Campaign overload further down
		// returns nothing and may also throw CMAConfigurationException.
		return campaignDAOImpl.updateCampaignResources(resourceList, campaignId);
	}

	/**
	 * deletes the campaign
	 * 
	 * @param campaignId
	 * @throws CMAConfigurationException 
	 * @throws RepositoryException 
	 */
	public void deleteCampaign(int campaignId) throws RepositoryException, CMAConfigurationException {
		// This overload calls the DAO's one-argument delete, not the deep variant with a chosen
		// flag. Whether it matches deleteCampaign(id, false) is decided by the DAO.
		campaignDAOImpl.deleteCampaign(campaignId);
	}

	/**
	 * deletes the campaign
	 * 
	 * @param campaignId
	 * @throws CMAConfigurationException 
	 * @throws RepositoryException 
	 */
	public void deleteCampaign(int campaignId, boolean deep) throws RepositoryException, CMAConfigurationException {
		campaignDAOImpl.deleteCampaign(campaignId, deep);
	}

	/**
	 * deletes the campaign given the campaign name
	 * 
	 * @param campaignName
	 * @throws CMAConfigurationException 
	 * @throws RepositoryException 
	 */
	public void deleteCampaign(String campaignName) throws RepositoryException, CMAConfigurationException {
		// Lookup by name instead of id. The overloads differ only in key type, and both reach the
		// DAO unchanged.
		campaignDAOImpl.deleteCampaign(campaignName);
	}

	/**
	 * deletes the campaign given the campaign name
	 * 
	 * @param campaignName
	 * @throws CMAConfigurationException 
	 * @throws RepositoryException 
	 */
	public void deleteCampaign(String campaignName, boolean deep) throws RepositoryException, CMAConfigurationException {
		campaignDAOImpl.deleteCampaign(campaignName, deep);
	}

	/**
	 * delete the url with the given name
	 * 
	 * @param name
	 * @throws RepositoryException 
	 */
	public void deleteURL(String name) throws RepositoryException {
		urlDAOImpl.deleteURL(name);
	}

	/**
	 * deletes the mapping between a geo key and a campaign.
	 * 
	 * @param key
	 * @param campaignId
	 * @throws RepositoryException 
	 */
	public void deleteGeoCampaignMapping(String key, int campaignId) throws RepositoryException {
		// Removes one geo key and campaign pair. deleteAllGeoCampaignMappings removes every key
		// for the campaign.
		campaignDAOImpl.deleteGeoCampaignMapping(key, campaignId);
	}

	/**
	 * deletes all the geocode mappings to the campaignId
	 * 
	 * @param campaignId
	 * @throws RepositoryException 
	 */
	public void deleteAllGeoCampaignMappings(int campaignId) throws RepositoryException {
		campaignDAOImpl.deleteAllGeoCampaignMappings(campaignId);
	}

	/**
	 * Deletes the mapping between a URL id and ad pod id.
	 * 
	 * @param urlId
	 * @param adPodId
	 * @throws RepositoryException 
	 */
	public void deleteUrlAdPodMappings(int urlId, int adPodId) throws RepositoryException {
		// Removes the single url and ad pod pair. deleteUrlAllAdPodMappings clears every ad pod
		// for the url, and deleteUrlAdPodMappingsForAdPod clears every url for the ad pod.
		urlDAOImpl.deleteUrlAdPodMappings(urlId, adPodId);
	}

	/**
	 * 
	 * @param urlId
	 * @throws RepositoryException 
	 */
	public void deleteUrlAllAdPodMappings(int urlId) throws RepositoryException {
		// Clears every ad pod mapping for this url id. It is the url-side counterpart of
		// deleteUrlAdPodMappingsForAdPod.
		urlDAOImpl.deleteUrlAllAdPodMappings(urlId);
	}

	/**
	 * Deletes the mapping between a URL id and ad group id.
	 * 
	 * @param urlId
	 * @param adGroupId
	 * @throws RepositoryException 
	 */
	public void deleteUrlAdGroupMappings(int urlId, int adGroupId) throws RepositoryException {
		urlDAOImpl.deleteUrlAdGroupMappings(urlId, adGroupId);
	}

	/**
	 * Deletes all the ad group mappings for a URL id.
	 * 
	 * @param urlId
	 * @throws RepositoryException 
	 */
	public void deleteUrlAllAdGroupMappings(int urlId) throws RepositoryException {
		// Clears every ad group mapping for this url id. Use deleteUrlAdGroupMappings for a single
		// pair.
		urlDAOImpl.deleteUrlAllAdGroupMappings(urlId);
	}

	/**
	 * Deletes the mapping between a URL id and campaign id.
	 * 
	 * @param urlId
	 * @param campaignId
	 * @throws RepositoryException 
	 */
	public void deleteUrlCampaignMappings(int urlId, int campaignId) throws RepositoryException {
		urlDAOImpl.deleteUrlCampaignMappings(urlId, campaignId);
	}

	/**
	 * Deletes mapping between a url and a campaign, for the specified campaign.
	 * 
	 * @param campaignId
	 * @throws RepositoryException 
	 */
	public void deleteUrlCampaignMappingsForCampaign(int campaignId) throws RepositoryException {
		urlDAOImpl.deleteUrlCampaignMappingsForCampaign(campaignId);
	}

	/**
	 * Deletes mapping between a url and an adpod, for the specified adpod.
	 * 
	 * @param adPodId
	 * @throws RepositoryException 
	 */
	public void deleteUrlAdPodMappingsForAdPod(int adPodId) throws RepositoryException {
		urlDAOImpl.deleteUrlAdPodMappingsForAdPod(adPodId);
	}

	/**
	 * 
	 * @param urlId
	 * @throws RepositoryException 
	 */
	public void deleteUrlAllCampaignMappings(int urlId) throws RepositoryException {
		// Clears every campaign mapping for this url id. deleteUrlCampaignMappingsForCampaign
		// clears them from the campaign side instead.
		urlDAOImpl.deleteUrlAllCampaignMappings(urlId);
	}

	/**
	 * delete the url with the given id
	 * 
	 * @param id
	 * @throws RepositoryException 
	 */
	public void deleteURL(int id) throws RepositoryException {
		urlDAOImpl.deleteURL(id);
	}

	/**
	 * returns the campaign given the campaign id
	 * 
	 * @param campaignId
	 * @param deep
	 *            whether to populate the entire campaign
	 *            
	 * @return
	 * @throws RepositoryException 
	 */
	public Campaign getCampaign(int campaignId, boolean deep) throws RepositoryException {
		return campaignDAOImpl.getCampaign(campaignId, deep);
	}

	/**
	 * returns the campaign given the campaign name.
	 * @param name
	 * @param deep
	 *            whether to populate the entire campaign
	 * @return
	 *            
	 * @throws RepositoryException 
	 */
	public Campaign getCampaign(String name, boolean deep) throws RepositoryException {
		return campaignDAOImpl.getCampaign(name, deep);
	}

	/**
	 * returns the campaigns matching the condition
	 * @return list of campaigns
	 * @throws RepositoryException 
	 */
	public List<Campaign> getCampaigns(CampaignCondition condition) throws RepositoryException {
		return campaignDAOImpl.getCampaigns(condition);
	}

	@Override
	public List<Campaign> getActiveCampaigns(CampaignCondition condition) throws RepositoryException {
		// Same condition type as getCampaigns. Which campaigns count as active is decided by the
		// DAO.
		return campaignDAOImpl.getActiveCampaigns(condition);
	}
	
	/**
	 * Returns an iterator of the campaigns matching the condition
	 * @return
	 */
	public Iterator<Campaign> getCampaignsIterator(CampaignCondition condition) throws RepositoryException {
		// The list, iterator and size methods each make a separate DAO call with the condition.
		// Nothing here ties a size read to a later list or iterator over the same rows.
		return campaignDAOImpl.getCampaignsIterator(condition);
	}

	/**
	 * Returns the size of the campaigns matching the condition.
	 * @return
	 */
	public int getCampaignsSize(CampaignCondition condition) throws RepositoryException {
		// A count for the condition, taken in its own call. It is not derived from getCampaigns.
		return campaignDAOImpl.getCampaignsSize(condition);
	}
	
	/**
	 * creates the url in the database.
	 * 
	 * @param url
	 * @throws InvalidUrlException 
	 * @throws GenericRepositoryException 
	 */
	public void createURL(Url url) throws  GenericRepositoryException, InvalidUrlException {
		// Declares GenericRepositoryException and InvalidUrlException instead of
		// RepositoryException. Callers catching only one of them must follow the DAO's signature.
		urlDAOImpl.createURL(url);
	}

	/**
	 * creates a mapping between a geo key and a campaignId
	 * 
	 * @param geoCampaignMapping
	 * @throws RepositoryException 
	 */
	public void createGeoCampaignMapping(GeoCampaignMapping geoCampaignMapping) throws RepositoryException {
		campaignDAOImpl.createGeoCampaignMapping(geoCampaignMapping);
	}

	/**
	 * creates all the geocode mappings to the campaignId
	 * 
	 * @param geoCampaignMappings
	 * @throws RepositoryException 
	 */
	public void createGeoCampaignMappings(List<GeoCampaignMapping> geoCampaignMappings) throws RepositoryException {
		// The list is forwarded as given. Empty-list and duplicate handling belong to
		// CampaignDAOImpl.
		campaignDAOImpl.createGeoCampaignMappings(geoCampaignMappings);
	}

	/**
	 * Creates the mapping between a URL id and ad pod id.
	 * 
	 * @param urlAdPodMapping
	 * @throws RepositoryException 
	 */
	public void createUrlAdPodMappings(UrlAdPodMapping urlAdPodMapping) throws RepositoryException {
		// The single-mapping and list overloads both route to urlDAOImpl. Overload resolution
		// picks the target from the argument type.
		urlDAOImpl.createUrlAdPodMappings(urlAdPodMapping);
	}

	/**
	 * Creates the mappings between a set of URLs and Ad pods
	 * 
	 * @param adpodIdMappings
	 * @throws RepositoryException 
	 */
	public void createUrlAdPodMappings(List<UrlAdPodMapping> adpodIdMappings) throws RepositoryException {
		// The list is forwarded as given. Empty-list and duplicate handling belong to the DAO.
		urlDAOImpl.createUrlAdPodMappings(adpodIdMappings);
	}

	/**
	 * Creates the mapping between a URL id and ad group id.
	 * 
	 * @param urlAdGroupMapping
	 * @throws RepositoryException 
	 */
	public void createUrlAdGroupMappings(UrlAdGroupMapping urlAdGroupMapping) throws RepositoryException {
		urlDAOImpl.createUrlAdGroupMappings(urlAdGroupMapping);
	}

	/**
	 * Creates the mappings between a set of URLs and Ad Groups
	 * 
	 * @param adGroupIdMappings
	 * @throws RepositoryException 
	 */
	public void createUrlAdGroupMappings(List<UrlAdGroupMapping> adGroupIdMappings) throws RepositoryException {
		urlDAOImpl.createUrlAdGroupMappings(adGroupIdMappings);
	}

	/**
	 * 
	 * @param urlCampaignMapping
	 * @throws RepositoryException 
	 */
	public void createUrlCampaignMappings(UrlCampaignMapping urlCampaignMapping) throws RepositoryException {
		urlDAOImpl.createUrlCampaignMappings(urlCampaignMapping);
	}

	/**
	 * Creates the mappings between a set of URLs and campaigns.
	 * 
	 * @param campaignIdMappings
	 * @throws RepositoryException 
	 */
	public void createUrlCampaignMappings(List<UrlCampaignMapping> campaignIdMappings) throws RepositoryException {
		urlDAOImpl.createUrlCampaignMappings(campaignIdMappings);
	}

	/**
	 * updates a url in the database
	 * 
	 * @param url
	 * @throws InvalidUrlException 
	 * @throws GenericRepositoryException 
	 */
	public void updateURL(Url url) throws GenericRepositoryException, InvalidUrlException {
		urlDAOImpl.updateURL(url);
	}

	/**
	 * returns a url given its name.
	 * 
	 * @param name
	 * @return
	 * @throws RepositoryException 
	 */
	public Url getURL(String name) throws RepositoryException {
		return urlDAOImpl.getURL(name);
	}


	/**
	 * returns a url given its id.
	 * 
	 * @param urlId 
	 * @return
	 * @throws RepositoryException 
	 */
	@Override
	public Url getURL(int urlId) throws RepositoryException {
		return urlDAOImpl.getURL(urlId);
	}

	/**
	 * returns the urls matching the condition.
	 * 
	 * @return
	 * @throws RepositoryException 
	 */
	@Override
	public List<Url> getURLs(UrlCondition condition) throws RepositoryException {
		return urlDAOImpl.getURLs(condition);
	}

	/**
	 * Returns an iterator of the Urls matching the condition.
	 * @param condition The condition for getting URLs.
	 * @return An iterator that iterates over URLs.
	 */
	@Override
	public Iterator<Url> getURLsIterator(UrlCondition condition) throws RepositoryException {
		return urlDAOImpl.getURLsIterator(condition);
	}

	/**
	 * returns the geocode campaignmapping object
	 * 
	 * @param key
	 * @param campaignId
	 * @return
	 * @throws RepositoryException 
	 */
	public GeoCampaignMapping getGeoCampaignMapping(String key, int campaignId) throws RepositoryException {
		return campaignDAOImpl.getGeoCampaignMapping(key, campaignId);
	}

	/**
	 * returns the complete set of geocode campaignmapping objects for a campaignId
	 * 
	 * @param campaignId
	 * @return
	 * @throws RepositoryException 
	 */
	public List<GeoCampaignMapping> getGeoCampaignMappings(int campaignId) throws RepositoryException {
		return campaignDAOImpl.getGeoCampaignMappings(campaignId);
	}

	/**
	 * Returns a list of url to adpod mapping records.
	 * 
	 * @param urlId
	 * @return
	 * @throws RepositoryException 
	 */
	public List<UrlAdPodMapping> getUrlAdPodIdMappings(int urlId) throws RepositoryException {
		return urlDAOImpl.getUrlAdPodIdMappings(urlId);
	}

	/**
	 * Returns an iterator over a list of all url to adpod mapping records
	 * 
	 * @return
	 * @throws RepositoryException 
	 */
	public Iterator<UrlAdPodMapping> getAllUrlAdPodIdMappings(UrlCondition condition) throws RepositoryException {
		return urlDAOImpl.getAllUrlAdPodIdMappings(condition);
	}

	/**
	 * Returns a list of url to adgroup mapping records.
	 * 
	 * @param urlId
	 * @return
	 * @throws RepositoryException 
	 */
	public List<UrlAdGroupMapping> getUrlAdGroupIdMappings(int urlId) throws RepositoryException {
		return urlDAOImpl.getUrlAdGroupIdMappings(urlId);
	}

	/**
	 * Returns an iterator over a list of all url to adgroup mapping records
	 * 
	 * @return
	 * @throws RepositoryException 
	 */
	public Iterator<UrlAdGroupMapping> getAllUrlAdGroupIdMappings(UrlCondition condition) throws RepositoryException {
		return urlDAOImpl.getAllUrlAdGroupIdMappings(condition);
	}

	/**
	 * Returns a list of url to campaign mapping records.
	 * 
	 * @param urlId
	 * @return
	 * @throws RepositoryException 
	 */
	public List<UrlCampaignMapping> getUrlCampaignIdMappings(int urlId) throws RepositoryException {
		return urlDAOImpl.getUrlCampaignIdMappings(urlId);
	}

	/**
	 * Returns an iterator over a list of all url to campaign mapping records
	 * 
	 * @return
	 * @throws RepositoryException 
	 */
	public Iterator<UrlCampaignMapping> getAllUrlCampaignIdMappings(UrlCondition condition) throws RepositoryException {
		return urlDAOImpl.getAllUrlCampaignIdMappings(condition);

	}

	/**
	 * updates an existing campaign
	 * 
	 * @param campaign
	 * @param deep
	 * @throws RepositoryException 
	 */
	public void updateCampaign(Campaign campaign, boolean deep) throws RepositoryException, InvalidCampaignException {
		campaignDAOImpl.updateCampaign(campaign, deep);
	}

	/**
	 * Creates a location.
	 * 
	 * @param location
	 * @throws InvalidLocationException 
	 * @throws GenericRepositoryException 
	 */
	public void createLocation(Location location) throws GenericRepositoryException, InvalidLocationException {
		// Like createURL, this declares GenericRepositoryException and InvalidLocationException
		// rather than RepositoryException.
		locationDAOImpl.createLocation(location);
	}

	/**
	 * Creates a mapping between a location and an ad pod.
	 * 
	 * @param locationAdPodMapping
	 * @throws RepositoryException 
	 */
	public void createLocationAdPodMappings(LocationAdPodMapping locationAdPodMapping) throws RepositoryException {
		locationDAOImpl.createLocationAdPodMappings(locationAdPodMapping);
	}

	public void createLocationAdPodMappings(List<LocationAdPodMapping> adpodIdMappings) throws RepositoryException {
		// The list overload of createLocationAdPodMappings, forwarded unchanged to
		// locationDAOImpl.
		locationDAOImpl.createLocationAdPodMappings(adpodIdMappings);
	}

	/**
	 * Deletes a location.
	 * 
	 * @param locationName
	 * @throws RepositoryException 
	 */
	public void deleteLocation(String locationName) throws RepositoryException {
		locationDAOImpl.deleteLocation(locationName);
	}

	/**
	 * Deletes a location.
	 * 
	 * @param locationId
	 * @throws RepositoryException 
	 */
	public void deleteLocation(int locationId) throws RepositoryException {
		locationDAOImpl.deleteLocation(locationId);
	}

	/**
	 * Delete the mapping between a location and an ad pod.
	 * 
	 * @param locationId
	 * @param adPodId
	 * @throws RepositoryException 
	 */
	public void deleteLocationAdPodMappings(int locationId, int adPodId) throws RepositoryException {
		// Removes one location and ad pod pair. deleteLocationAllAdPodMappings clears all pairs
		// for the location.
		locationDAOImpl.deleteLocationAdPodMappings(locationId, adPodId);
	}

	/**
	 * Delete all the mappings for the specified location.
	 * 
	 * @param locationId
	 * @throws RepositoryException 
	 */
	public void deleteLocationAllAdPodMappings(int locationId) throws RepositoryException {
		locationDAOImpl.deleteLocationAllAdPodMappings(locationId);
	}

	/**
	 * Get the location with the specified name.
	 * 
	 * @param locationName
	 * @return
	 * @throws RepositoryException 
	 */
	public Location getLocation(String locationName) throws RepositoryException {
		return locationDAOImpl.getLocation(locationName);
	}

	/**
	 * Get the location with the specified id.
	 * 
	 * @param locationId
	 * @return
	 * @throws RepositoryException 
	 */
	public Location getLocation(int locationId) throws RepositoryException {
		return locationDAOImpl.getLocation(locationId);
	}

	/**
	 * Get the location with the specified externalId.
	 * 
	 * @param externalId
	 * @return
	 * @throws RepositoryException 
	 */
	public Location getLocationForExternalId(int externalId) throws RepositoryException {
		// externalId is a separate key from locationId. Both are int, so passing one in place of
		// the other still compiles.
		return locationDAOImpl.getLocationForExternalId(externalId);
	}

	/**
	 * Get the list of locations for the filter.
	 * 
	 * @param condition
	 * @return
	 * @throws RepositoryException 
	 */
	public List<Location> getLocations(LocationCondition condition) throws RepositoryException {
		return locationDAOImpl.getLocations(condition);
	}
	/**
	 * Get the locations matching the filter.
	 * 
	 * @param filter The filter for getting locations
	 * @return
	 */
	public Iterator<Location> getLocationsIterator(LocationCondition filter) throws RepositoryException {
		return locationDAOImpl.getLocationsIterator(filter);
	}

	/**
	 * Get the list of adpodids for a location.
	 * 
	 * @param locationId
	 * @return
	 * @throws RepositoryException 
	 */
	public List<LocationAdPodMapping> getLocationAdPodIdMappings(int locationId) throws RepositoryException {
		return locationDAOImpl.getLocationAdPodIdMappings(locationId);
	}

	/**
	 * Get all the mappings between locations and adpodids.
	 * 
	 * @param condition The filter for getting location ad pod mappings.
	 * @return
	 */
	public Iterator<LocationAdPodMapping> getAllLocationAdPodIdMappings(LocationCondition condition) throws RepositoryException {
		return locationDAOImpl.getAllLocationAdPodIdMappings(condition);
	}

	/**
	 * updates a location
	 * 
	 * @param  location
	 * @return
	 * @throws InvalidLocationException 
	 * @throws GenericRepositoryException 
	 */
	public Location updateLocation(Location location) throws GenericRepositoryException, InvalidLocationException {
		// Returns the location produced by the DAO. Callers should use that instance rather than
		// the argument they passed.
		return locationDAOImpl.updateLocation(location);
	}

	/**
	 * return the CampaignDAO from the CampaignProvider
	 * 
	 * @return
	 */
	public CampaignDAO getCampaignDAO() {
		// Returns the same object held in campaignDAOImpl, typed as the CampaignDAO interface, not
		// a copy. Work done through it hits the same DAO this facade uses, and getCampaignDAOImpl
		// hands out that same reference.
		return campaignDAOImpl;
	}

	/**
	 * return the UrlDAO from the CampaignProvider
	 * 
	 * @return
	 */
	public UrlDAO getUrlDAO() {
		// Same reference as getUrlDAOImpl, typed as the UrlDAO interface.
		return urlDAOImpl;
	}

	/**
	 * return the LocationDAO from the CampaignProvider
	 */
	public LocationDAO getLocationDAO() {
		// Same reference as getLocationDAOImpl, typed as the LocationDAO interface.
		return locationDAOImpl;
	}

	/**
	 * return the GeocodeDAO from the CampaignProvider
	 */
	public GeocodeDAO getGeocodeDAO() {
		// Same reference as getGeocodeDAOImpl, typed as the GeocodeDAO interface.
		return geocodeDAOImpl;
	}

	/**
	 * Returns the geocode object for the id
	 * 
	 * @param geoCodeId
	 * @return
	 * @throws RepositoryException 
	 */
	public Geocode getGeocode(int geoCodeId) throws RepositoryException {
		return geocodeDAOImpl.getGeocode(geoCodeId);
	}

	/**
	 * Returns the geocode object for the ad pod
	 * 
	 * @param adPodId
	 * @return
	 * @throws RepositoryException 
	 */
	public Geocode getGeocodeForAdPod(int adPodId) throws RepositoryException {
		// Geocode lookup by ad pod id rather than geocode id. Both are int, so swapping them still
		// compiles.
		return geocodeDAOImpl.getGeocodeForAdPod(adPodId);
	}

	/**
	 * Gets the geocode records for the condition
	 * 
	 * @param condition
	 * @return
	 * @throws RepositoryException 
	 */
	public List<Geocode> getGeocodes(GeocodeCondition condition) throws RepositoryException {
		return geocodeDAOImpl.getGeocodes(condition);
	}

	/**
	 * Gets the geocode records for the condition. 
	 * 
	 * @param condition - the filter condition
	 * @return An iterator iterating over geocodes.
	 */
	public Iterator<Geocode> getGeocodesIterator(GeocodeCondition condition) throws RepositoryException {
		return geocodeDAOImpl.getGeocodesIterator(condition);
	}

	/**
	 * Creates the geocode
	 * 
	 * @param geoCode
	 * @throws RepositoryException 
	 */
	public void createGeocode(Geocode geoCode) throws RepositoryException {
		geocodeDAOImpl.createGeocode(geoCode);
	}

	/**
	 * Updates the geocode.
	 * 
	 * @param geoCode
	 * @throws RepositoryException 
	 */
	public void updateGeocode(Geocode geoCode) throws RepositoryException {
		geocodeDAOImpl.updateGeocode(geoCode);
	}

	/**
	 * Deletes the geocode with the given id
	 * 
	 * @param geoCodeId
	 * @throws RepositoryException 
	 */
	public void deleteGeocode(int geoCodeId) throws RepositoryException {
		geocodeDAOImpl.deleteGeocode(geoCodeId);
	}

	/**
	 * Deletes the geocode for the ad pod
	 * 
	 * @param adPodId
	 * @throws RepositoryException 
	 */
	public void deleteGeocodeForAdPod(int adPodId) throws RepositoryException {
		// Deletes by ad pod id. deleteGeocode takes the geocode id.
		geocodeDAOImpl.deleteGeocodeForAdPod(adPodId);
	}

	/**
	 * Returns the ad pods associated with the specified campaign.
	 * 
	 * @param campaignId
	 * @return The list of ad pods associated with the campaign.
	 * @throws RepositoryException 
	 */
	public List<AdPod> getAdPodsForCampaign(int campaignId) throws RepositoryException {
		return campaignDAOImpl.getAdPodsForCampaign(campaignId);
	}

	/**
	 * Returns a clone of the specified campaign.
	 * 
	 * @param campaign
	 *            The campaign to be cloned.
	 * @param cloneTests 
	 * @return A clone of the campaign.
	 * @throws RepositoryException 
	 * @throws CMAConfigurationException 
	 */
	public Campaign getClone(Campaign campaign, boolean cloneTests) throws RepositoryException, CMAConfigurationException {
		// The clone comes from campaignDAOImpl. cloneTests is passed through unchanged.
		return campaignDAOImpl.getClone(campaign, cloneTests);
	}

	/**
	 * Returns a clone of the campaign matching the specified campaign id.
	 * 
	 * @param campaignId
	 *            The unique id for the campaign to be retrieved.
	 * @param cloneTests
	 * @return A clone of the campaign matching the specified campaign id.
	 * @throws CMAConfigurationException 
	 */
	public Campaign getClone(int campaignId, boolean cloneTests) throws RepositoryException, CMAConfigurationException {
		// The id overload of getClone. The campaign is loaded inside the DAO rather than here.
		return campaignDAOImpl.getClone(campaignId, cloneTests);
	}

	/**
	 * Returns the complete details for a campaign.
	 * 
	 * @param sourceCampaignId
	 * @return
	 * @throws RepositoryException 
	 * @throws CMAConfigurationException 
	 */
	public Campaign getCompleteDetailsForCampaign(int sourceCampaignId) throws RepositoryException, CMAConfigurationException {
		// Passes sourceCampaignId unchanged to CampaignDAOImpl.
		return campaignDAOImpl.getCompleteDetailsForCampaign(sourceCampaignId);
	}

	/**
	 * update the Targeting variables for a campaign
	 * 
	 * @param newCampaign
	 * @throws RepositoryException 
	 */
	public Campaign updateCampaignWithTargetingInfo(Campaign newCampaign) throws RepositoryException, CMAConfigurationException {
		// Returns the campaign produced by the DAO. Callers should use that instance rather than
		// newCampaign.
		return campaignDAOImpl.updateCampaignWithTargetingInfo(newCampaign);
	}

	/**
	 * creates the Targeting variables for a campaign
	 * 
	 * @param newCampaign
	 * @throws RepositoryException 
	 * @throws CMAConfigurationException 
	 */
	public Campaign createCampaignTargetingInfo(Campaign newCampaign) throws RepositoryException, CMAConfigurationException {
		// Returns the campaign produced by the DAO. Callers should use that instance rather than
		// newCampaign.
		return campaignDAOImpl.createCampaignTargetingInfo(newCampaign);
	}

	/**
	 * get the complete location adpod id mapping data.
	 * 
	 * @param locationId
	 * @return
	 * @throws RepositoryException 
	 */
	public List<LocationAdPodMapping> getCompleteLocationAdPodIdMappingData(int locationId) throws RepositoryException {
		// The complete variant of getLocationAdPodIdMappings. Both take the same locationId and
		// reach locationDAOImpl.
		return locationDAOImpl.getCompleteLocationAdPodIdMappingData(locationId);
	}

	/**
	 * @param newCampaign - new campaign object
	 * @throws RepositoryException
	 */
	public void updateCampaignResources(Campaign newCampaign) throws RepositoryException, CMAConfigurationException {
		// Takes the whole campaign rather than a resource list and id. It returns nothing, unlike
		// updateCampaignResources(List, int).
		campaignDAOImpl.updateCampaignResources(newCampaign);

	}

	/**
	 * Gets all campaign resources without filter.
	 */
	public List<Resource> getAllCampaignResources(int sourceCampaignIdForCampaignClone) throws RepositoryException {
		// Any campaign id is forwarded. The parameter name does not restrict which campaign is
		// read.
		return campaignDAOImpl.getAllCampaignResources(sourceCampaignIdForCampaignClone);
	}

	/**
	 * get the mapped targeting variables for a campaign
	 */
	public List<CampaignExternalVariableMapping> getMappedTargetingVariablesForCampaign(int sourceCampaignIdForCampaignClone) throws RepositoryException {
		// Any campaign id is forwarded. The parameter name does not restrict which campaign is
		// read.
		return campaignDAOImpl.getMappedTargetingVariablesForCampaign(sourceCampaignIdForCampaignClone);
	}

	/**
	 * get all the external targeting variables.
	 */
	public List<ExternalTargetingVariable> getAllExternalTargetingVariables() throws RepositoryException {
		return campaignDAOImpl.getAllExternalTargetingVariables();
	}

	/**
	 * create the listing query assets for a campaign
	 */
	public void createListingQueryAssetsForCampaign(int newCampaignId) throws RepositoryException {
		// Takes only a campaign id. Which assets are created is determined inside CampaignDAOImpl.
		campaignDAOImpl.createListingQueryAssetsForCampaign(newCampaignId);
	}

	/**
	 * update the listing query assets for a campaign
	 */
	public void updateListingQueryAssetsForCampaign(int newCampaignId) throws RepositoryException {
		campaignDAOImpl.updateListingQueryAssetsForCampaign(newCampaignId);
	}

	public List<Resource> getCampaignResources(int campaignId, String type) throws RepositoryException {
		// type is forwarded as given, including null.
		return campaignDAOImpl.getCampaignResources(campaignId, type);
	}

	public List<Resource> getCreativeCampaignResources(int campaignId) throws RepositoryException {
		return campaignDAOImpl.getCreativeCampaignResources(campaignId);
	}

	public List<String> getUniqueCampaignResources(int campaignId) throws RepositoryException {
		return campaignDAOImpl.getUniqueCampaignResources(campaignId);
	}

	public void deleteCreativeCampaignResources(List<Integer> assetIdList) throws RepositoryException {
		// The asset id list is forwarded as given. Empty and null lists are left to the DAO.
		campaignDAOImpl.deleteCreativeCampaignResources(assetIdList);
	}

	public Resource getCampaignResourceForAssetId(int assetId) throws RepositoryException {
		return campaignDAOImpl.getCampaignResourceForAssetId(assetId);
	}

	public int getAdvertiserForCampaign(int campaignId) throws RepositoryException {
		// Returns the DAO's int unchanged.
		return campaignDAOImpl.getAdvertiserForCampaign(campaignId);
	}

	public int createCampaignResource(Resource asset, int campaignId) throws RepositoryException {
		// Returns the DAO's int unchanged, unlike the list-based createCampaignResources.
		return campaignDAOImpl.createCampaignResource(asset, campaignId);
	}

	public void createPlacements(int campId, List<Placement> placementData) throws RepositoryException {
		// campId and the placement list are forwarded as given.
		campaignDAOImpl.createPlacements(campId, placementData);
	}

	public List<Placement> getPlacements(int campId) throws RepositoryException {
		return campaignDAOImpl.getPlacements(campId);
	}

	public void updatePlacements(List<Placement> placementData) throws RepositoryException {
		// No campaign id is passed. Each placement in the list is handed to the DAO as is.
		campaignDAOImpl.updatePlacements(placementData);

	}

	public void deletePlacements(int placementId) throws RepositoryException {
		// Takes a single placementId even though the method name is plural.
		campaignDAOImpl.deletePlacements(placementId);

	}

	public int getCampaignResourceIdForSourceAssetId(int campaignId, int srcAssetId) throws RepositoryException {
		// Returns the DAO's int unchanged.
		return campaignDAOImpl.getCampaignResourceIdForSourceAssetId(campaignId, srcAssetId);
	}

	@Override
	public void updateLQAssetName(Resource asset) throws RepositoryException {
		campaignDAOImpl.updateLQAssetName(asset);

	}
	@Override
	public void createMediaPartner(MediaPartner mediaPartner) throws RepositoryException {
		campaignDAOImpl.createMediaPartner(mediaPartner);		
	}

	@Override
	public List<MediaPartner> getMediaPartners() throws RepositoryException {
		return campaignDAOImpl.getMediaPartners();
	}

	@Override
	public List<MediaPartner> getMediaPartnersForLocation(int locationId) throws RepositoryException {
		// Media partner lookups are split by key. Lookups per location go to locationDAOImpl,
		// while createMediaPartner and getMediaPartners go to campaignDAOImpl. Moving one of them
		// means moving it between DAOs, not just renaming it.
		return locationDAOImpl.getMediaPartnersForLocation(locationId);
	}
	@Override
	public List<Location> getLocationsForCampaign(int campaignId)
			throws RepositoryException, CMAConfigurationException {
		// Keyed by campaign, so this goes to campaignDAOImpl even though it returns locations.
		// getLocations and the other location queries use locationDAOImpl.
		return campaignDAOImpl.getLocationsForCampaign(campaignId);
	}

	@Override
	public List<Experience> getExperiences(int campaignId) throws RepositoryException {
		// Experiences per campaign come from campaignDAOImpl. Experiences mapped to a location
		// come from locationDAOImpl in getExperiencesMappedToLocation.
		return campaignDAOImpl.getExperiences(campaignId);
	}

	@Override	
	public Location getLocationClone(int locationId) throws RepositoryException, CMAConfigurationException {
		// The clone comes from locationDAOImpl. This call stores nothing itself.
		return locationDAOImpl.getLocationClone(locationId);
	}

	@Override
	public List<Campaign> getCampaignsForAdvertiser(
			CampaignCondition condition)
			throws RepositoryException {
		return campaignDAOImpl.getCampaignsForAdvertiser(condition);
	}

	@Override
	public List<Resource> getCampaignResources(ResourceCondition condition)
			throws RepositoryException {
		return campaignDAOImpl.getCampaignResources(condition);
	}

	@Override
	public List<Resource> getCreativeAssets(ResourceCondition condition)
			throws RepositoryException {		
		return campaignDAOImpl.getCreativeAssets(condition);
	}

	@Override
	public List<Location> getLocationsAndExperiences(
			LocationCondition condition) throws RepositoryException {
		// Routed to locationDAOImpl, unlike the campaign-keyed getExperiences.
		return locationDAOImpl.getLocationsAndExperiences(condition);
	}

	@Override
	public List<AdvertiserBanner> getDefaultBannersForCampaign(
			int campaignId)	throws RepositoryException {
		return campaignDAOImpl.getDefaultBannersForCampaign(campaignId);
	}

	@Override
	public List<LocationExperienceMapping> getExperiencesMappedToLocation(
			int locationId) throws RepositoryException {
		return locationDAOImpl.getExperiencesMappedToLocation(locationId);
	}

	@Override
	public List<AdPodExperienceLocationMapping> getAdPodExperienceMappingsForLocationId(
			int locationId) throws RepositoryException {
		return locationDAOImpl.getAdPodExperienceMappingsForLocationId(locationId);
	}

	@Override
	public List<AdPodExperienceLocationMapping> refreshAdPodExperienceLocationMappings(
			List<AdPodExperienceLocationMapping> insertTargetAdpodLocations)
			throws Exception {
		// This is the only method declared to throw plain Exception. Callers must catch Exception,
		// not just RepositoryException, and a change to the throws clause here must match the
		// CampaignProvider declaration.
		return locationDAOImpl.refreshAdPodExperienceLocationMappings(insertTargetAdpodLocations);
	}

	@Override
	public int getAdPodIdMappedToTCLocation(int locationId) throws RepositoryException {
		// Returns the DAO's int unchanged.
		return locationDAOImpl.getAdPodIdMappedToTCLocation(locationId);
	}

	@Override
	public List<RetargetingPixel> getRetargetingPixels(
			RetargetingPixelCondition condition) throws RepositoryException {
		return campaignDAOImpl.getRetargetingPixels(condition);
	}

	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.CampaignProvider#getCampaignTypes()
	 */
	@Override
	public List<CampaignType> getCampaignTypes() throws RepositoryException {
		// Takes no argument and is served by campaignDAOImpl.
		return campaignDAOImpl.getCampaignTypes();
	}
	
	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.CampaignProvider#getCTROptimizedCampaigns()
	 */
	@Override
	public List<Campaign> getCTROptimizedCampaigns() throws RepositoryException {
		// Takes no condition. Selection is entirely inside the DAO.
		return campaignDAOImpl.getCTROptimizedCampaigns();
	}

	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.CampaignProvider#getCatalogsForCampaign(int)
	 */
	@Override
	public List<CampaignCatalogMapping> getCatalogsForCampaign(int campaignId) throws RepositoryException {
		return campaignDAOImpl.getCatalogsForCampaign(campaignId);
	}

	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.CampaignProvider#updateCampaignReportFlag(com.telrinia.cma.domain.Campaign)
	 */
	@Override
	public void updateCampaignReportFlag(Campaign campaign)	throws RepositoryException {
		// Only the campaign object is passed on. Which field is written is decided by the DAO.
		campaignDAOImpl.updateCampaignReportFlag(campaign);		
	}
	
	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.CampaignProvider#getCampaignTemplates(int campaignId)
	 */
	@Override
	public List<Template> getCampaignTemplates(int campaignId) throws RepositoryException {
		return campaignDAOImpl.getCampaignTemplates(campaignId);
	}
	
	/**
	 * The annotation still applies to getCampaignAdTypeReferences below. A comment between an
	 * annotation and its method does not detach it.
	 */
	@Override
	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.CampaignProvider#getCampaignAdTypeReferences(int campaignId)
	 */
	public List<AdType> getCampaignAdTypeReferences(int campaignId)
			throws RepositoryException {
		return campaignDAOImpl.getCampaignAdTypeReferences(campaignId);
	}

	@Override
	public int getCampaignResourceMaxIndex(ResourceCondition condition) throws RepositoryException {
		// Returns the DAO's int unchanged. What it means when nothing matches the condition is
		// decided by the DAO.
		return campaignDAOImpl.getCampaignResourceMaxIndex(condition);
	}

}
