/*
 * Forwards every media operation to a single MediaDAOImpl and adds no logic of its own. These
 * cover AppNexus optimize settings, line-item geometry, tags, media-plan mappings, per-advertiser
 * AppNexus and FTP connection settings, and authorization properties. The DAO is injected through
 * setMediaDAO rather than a constructor, and every method dereferences the field. So setMediaDAO
 * must run before any other call, or a NullPointerException follows. Return values, including
 * nulls and byte arrays, reach the caller as the same references the DAO returns.
 */
package com.telrinia.cma.persistence;

import com.telrinia.cma.service.MediaDAO;
import com.telrinia.cma.service.MediaProvider;
import com.telrinia.mediabuying.appnexus.AppNexusOptimizeSettings;

import java.util.HashMap;
import java.util.List;

public class MediaProviderImpl implements MediaProvider
{
    /**
     * Null until setMediaDAO is called; afterwards the single DAO behind every method.
     */
    private MediaDAOImpl mediaDAOImpl;

	@Override
	public AppNexusOptimizeSettings getOptimizeSettings(Long appNexusCampaignId)
	{
		return this.mediaDAOImpl.getOptimizeSettings(appNexusCampaignId);
	}

	@Override
	public void putOptimizeSettings(Long appNexusCampaignId, AppNexusOptimizeSettings settings)
	{
		this.mediaDAOImpl.putOptimizeSettings(appNexusCampaignId, settings);
	}

	@Override
	public MediaDAO getMediaDao()
	{
		// Returns the injected instance itself, so callers of getMediaDao and callers of this
		// provider act on the same DAO.
		return this.mediaDAOImpl;
	}

	/**
	 * Accepts only the concrete MediaDAOImpl, matching the field type; calling it again replaces
	 * the DAO for all later calls.
	 */
	public void setMediaDAO(MediaDAOImpl mediaDao)
	{
		this.mediaDAOImpl = mediaDao;
	}
	@Override
	public Long[] getMediaLineItemGeometry(Long telriniaAdvertiser, Long telriniaOfferId, Long lineItem)
	{
		// Geometry is read back as a Long array, while one persist overload takes width and height
		// separately; how the array is laid out is decided in the DAO.
		return this.mediaDAOImpl.getMediaLineItemGeometry(telriniaAdvertiser, telriniaOfferId, lineItem);
	}
	
	/**
	 * Width and height are primitive longs here, so unlike the Long key parameters they can never
	 * be null.
	 */
	@Override
	public void persistMediaLineItemGeometry(Long telriniaAdvertiser, Long telriniaOfferId, Long lineItem, long width, long height)
	{
		this.mediaDAOImpl.persistMediaLineItemGeometry(telriniaAdvertiser, telriniaOfferId, lineItem, width, height);
	}
	
	@Override
	public void persistMediaLineItemGeometry(Long telriniaAdvertiser, Long telriniaOfferId, Long lineItem, Long[] geometry)
	{
		// The array reference is passed through unchanged.
		this.mediaDAOImpl.persistMediaLineItemGeometry(telriniaAdvertiser, telriniaOfferId, lineItem, geometry);
	}
	
	@Override
	public void dropMediaLineItemGeometry(Long telriniaAdvertiserRef, Long telriniaOfferId, Long lineItemId)
	{
		this.mediaDAOImpl.dropMediaLineItemGeometry(telriniaAdvertiserRef, telriniaOfferId, lineItemId);
	}
	
	@Override
	public String getMediaTag(Long telriniaAdvertiser, String telriniaOfferCode, Long lineItem, Long telriniaOffer, Long tagId)
	{
		// Takes the same five key values as persistMediaTag and dropMediaTag below: advertiser,
		// offer code, line item, offer and tag ID.
		return this.mediaDAOImpl.getMediaTag(telriniaAdvertiser, telriniaOfferCode, lineItem, telriniaOffer, tagId);
	}
	
	@Override
	public void persistMediaTag(Long telriniaAdvertiser, String telriniaOfferCode, Long lineItem, Long telriniaOffer, Long tagId, String tag)
	{
		this.mediaDAOImpl.persistMediaTag(telriniaAdvertiser, telriniaOfferCode, lineItem, telriniaOffer, tagId, tag);
	}
	
	@Override
	public void dropMediaTag(Long telriniaAdvertiser, String telriniaOfferCode, Long lineItem, Long telriniaOffer, Long tagId)
	{
		this.mediaDAOImpl.dropMediaTag(telriniaAdvertiser, telriniaOfferCode, lineItem, telriniaOffer, tagId);
	}

	@Override
	public List<String[]> getMappedTagIds(Long telriniaAdvertiserRef, Long telriniaOfferRef, Long appNexusLineItemId)
	{
		// Mapped tag IDs come back as String arrays while getTagData returns Long arrays; neither
		// is converted here.
		return this.mediaDAOImpl.getMappedTagIds(telriniaAdvertiserRef, telriniaOfferRef, appNexusLineItemId);
	}
		
	@Override
	public List<Long[]> getTagData(Long telriniaAdvertiser, Long telriniaOfferRef, Long appNexusLineItem)
	{
		return this.mediaDAOImpl.getTagData(telriniaAdvertiser, telriniaOfferRef, appNexusLineItem);
	}

	@Override
	public List<Long> getMappedMediaLineItems(Long telriniaAdvertiser, Long telriniaOffer,
											  Long locationId)
	{
		// Takes a location ID and returns line-item IDs; getMappedLocationsFor below goes the
		// other way, from a line item to location IDs.
		return this.mediaDAOImpl.getMappedMediaLineItems(telriniaAdvertiser, telriniaOffer, locationId);
	}

	@Override
	public List<Long> getMappedLocationsFor(Long telriniaAdvertiser, Long telriniaOffer,
											Long appNexusLineItem)
	{
		return this.mediaDAOImpl.getMappedLocationsFor(telriniaAdvertiser, telriniaOffer, appNexusLineItem);
	}

	@Override
	public void setMediaPlanMapping(Long telriniaAdvertiser, Long telriniaOffer, Long externalMediaLineItemId,
									Long appNexusLineItem)
	{
		// Mappings are written and removed with the same four IDs: advertiser, offer, external
		// media line item and AppNexus line item.
		this.mediaDAOImpl.setMediaPlanMapping(telriniaAdvertiser, telriniaOffer, externalMediaLineItemId, appNexusLineItem);
	}

	@Override
	public void removeMediaPlanMapping(Long telriniaAdvertiserRef, Long offerId, Long externalMediaLineItemId,
									   Long appNexusMpLineItemId)
	{
		this.mediaDAOImpl.removeMediaPlanMapping(telriniaAdvertiserRef, offerId, externalMediaLineItemId, appNexusMpLineItemId);
	}
	
	@Override
	public void setAppNexusUserId(String namespace, Long telriniaAdvertiser, String userId)
	{
		// Each connection setting is stored per namespace and advertiser, and the getters below
		// read it back with the same pair.
		this.mediaDAOImpl.setAppNexusUserId(namespace, telriniaAdvertiser, userId);
	}
	
	@Override
	public void setAppNexusPassword(String namespace, Long telriniaAdvertiser, byte[] password)
	{
		// The password bytes are handed straight to the DAO; this class keeps no reference to
		// them.
		this.mediaDAOImpl.setAppNexusPassword(namespace, telriniaAdvertiser, password);
	}
	
	@Override
	public void setAppNexusApiHost(String namespace, Long telriniaAdvertiser, String apiHost)
	{
		this.mediaDAOImpl.setAppNexusApiHost(namespace, telriniaAdvertiser, apiHost);
	}
	
	@Override
	public void setAppNexusApiPort(String namespace, Long telriniaAdvertiser, String apiPort)
	{
		this.mediaDAOImpl.setAppNexusApiPort(namespace, telriniaAdvertiser, apiPort);
	}
	
	
	@Override
	public void setFtpUserId(String namespace, Long telriniaAdvertiser, String ftpUserId)
	{
		this.mediaDAOImpl.setFtpUserId(namespace, telriniaAdvertiser, ftpUserId);
	}
	
	@Override
	public void setFtpPassword(String namespace, Long telriniaAdvertiser, byte[] ftpPassword)
	{
		this.mediaDAOImpl.setFtpPassword(namespace, telriniaAdvertiser, ftpPassword);
	}
	
	@Override
	public void setFtpHost(String namespace, Long telriniaAdvertiser, String ftpHost)
	{
		this.mediaDAOImpl.setFtpHost(namespace, telriniaAdvertiser, ftpHost);
	}
	
	
	@Override
	public String getAppNexusUserId(String namespace, Long telriniaAdvertiser)
	{
		return this.mediaDAOImpl.getAppNexusUserId(namespace, telriniaAdvertiser);
	}
	
	@Override
	public byte[] getAppNexusPassword(String namespace, Long telriniaAdvertiser)
	{
		return this.mediaDAOImpl.getAppNexusPassword(namespace, telriniaAdvertiser);
	}
	
	@Override
	public String getAppNexusApiHost(String namespace, Long telriniaAdvertiser)
	{
		return this.mediaDAOImpl.getAppNexusApiHost(namespace, telriniaAdvertiser);
	}
	
	@Override
	public Integer getAppNexusApiPort(String namespace, Long telriniaAdvertiser)
	{
		// Returns an Integer although setAppNexusApiPort takes a String, so any conversion happens
		// in the DAO.
		return this.mediaDAOImpl.getAppNexusApiPort(namespace, telriniaAdvertiser);
	}
	
	
	@Override
	public String getFtpUserId(String namespace, Long telriniaAdvertiser)
	{
		return this.mediaDAOImpl.getFtpUserId(namespace, telriniaAdvertiser);
	}
	
	@Override
	public byte[] getFtpPassword(String namespace, Long telriniaAdvertiser)
	{
		return this.mediaDAOImpl.getFtpPassword(namespace, telriniaAdvertiser);
	}
	
	@Override
	public String getFtpHost(String namespace, Long telriniaAdvertiser)
	{
		return this.mediaDAOImpl.getFtpHost(namespace, telriniaAdvertiser);
	}

	@Override
	public boolean schemaIsEmpty()
	{
		// Both emptiness checks go straight to the DAO with no caching here, so each call queries
		// it again.
		return mediaDAOImpl.schemaIsEmpty();
	}

	@Override
	public void storeAdvertiserAuthorizationProperty(String namespace, String authKey, boolean value)
	{
		// Advertiser authorization properties are keyed by namespace and auth key, and user ones
		// add a user ID. Values are stored as a primitive boolean but queried with a Boolean that
		// may be null, and what a null filter means is left to the DAO.
		this.mediaDAOImpl.storeAdvertiserAuthorizationProperty(namespace, authKey, value);
	}

	@Override
	public void storeUserAuthorizationProperty(String namespace, String userId, String authKey,
											   boolean value)
	{
		this.mediaDAOImpl.storeUserAuthorizationProperty(namespace, userId, authKey, value);
	}

	@Override
	public List getRelevantAdvertiserProperties(String namespace, String authKey, Boolean value)
	{
		// The raw List type from the DAO is returned without any element check.
		return mediaDAOImpl.getRelevantAdvertiserProperties(namespace, authKey, value);
	}

	@Override
	public List getRelevantUserProperties(String namespace, String userId, String authKey, Boolean value)
	{
		return mediaDAOImpl.getRelevantUserProperties(namespace, userId, authKey, value);
	}

	@Override
	public boolean authorizationTableIsEmpty()
	{
		return mediaDAOImpl.authorizationTableIsEmpty();
	}

	@Override
	public List<HashMap> getAdvertiserCredentialEtcProperties(List<Long> telriniaAdvertisers)
	{
		// Returns the DAO's list of raw HashMaps for the given advertiser IDs; the user variant
		// below looks up by user name instead.
		return mediaDAOImpl.getAdvertiserCredentialEtcProperties(telriniaAdvertisers);
	}

	@Override
	public List<HashMap> getUserCredentialEtcProperties(String userName)
	{
		return mediaDAOImpl.getUserCredentialEtcProperties(userName);
	}
	
}
