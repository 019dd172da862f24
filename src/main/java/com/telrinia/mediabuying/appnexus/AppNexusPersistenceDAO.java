package com.telrinia.mediabuying.appnexus;

import java.util.List;

/**
 * AppNexusPersistenceDAO defines the persistence layer which is specific to AppNexus.
 *
 */
public interface AppNexusPersistenceDAO {
    // Place to persist the AppNexus match data for width and height for each line item
    public Long[] getMediaLineItemGeometry(Long memberId, Long mediaPlanId, Long lineItemId);
    /**
     * Width and height are primitive here, so neither can be null, unlike the array overload.
     */
    public void persistMediaLineItemGeometry(Long memberId, Long mediaPlanId, Long lineItemId, long width, long height);
    /**
     * Takes the pair as an array, the same shape getMediaLineItemGeometry returns.
     */
    public void persistMediaLineItemGeometry(Long memberId, Long mediaPlanId, Long lineItemId, Long[] widthHeight);
    public void dropMediaLineItemGeometry(Long memberId, Long mediaPlanId, Long lineItemId);

    // Place to persist the media tag (ad tag) for each placement the line items are linked to
    public String getMediaTag(Long memberId, String url, Long mediaPlanId, Long lineItemId, Long placementId);
    /**
     * A tag is keyed by member, url, plan, line item and placement; getMediaTag and dropMediaTag
     * use the same five-part key.
     */
    public void persistMediaTag(Long memberId, String url, Long mediaPlanId, Long lineItemId, Long placementId, String tag);
    public void dropMediaTag(Long memberId, String url, Long mediaPlanId, Long lineItemId, Long placementId);

    // Mapped placement Ids
    public List<String[]> getMappedTagIds(Long memberId, Long mediaPlanId, Long lineItemId);
    public List<Long[]> getTagData(Long memberId, Long mediaPlanId, Long lineItemId);

    // AppNexus specific optimize settings
    public AppNexusOptimizeSettings getOptimizeSettings(Long mediaPlanId);
    /**
     * Optimize settings are scoped by media plan alone, not by member.
     */
    public void putOptimizeSettings(Long mediaPlanId, AppNexusOptimizeSettings optimizeSettings);

    public List<Long> getMappedMediaLineItems(Long advertiserId, Long locationId, Long mediaPlanId);
    public List<Long> getMappedLocationsFor(Long advertiserId, Long mediaPlanId, Long lineItemId);
    /**
     * One mapping links a line item to a location for an advertiser and plan; the two getters
     * above read it from either side.
     */
    public void setMediaPlanMapping(Long advertiserId, Long locationId, Long mediaPlanId, Long lineItemId);
    public void removeMediaPlanMapping(Long advertiserId, Long locationId, Long mediaPlanId, Long lineItemId);

    // Per client and member connection settings
    public void setAppNexusUserId(String clientName, Long memberId, String appNexusUserId);
    public void setAppNexusPassword(String clientName, Long memberId, byte[] appNexusPassword);
    public void setAppNexusApiHost(String clientName, Long memberId, String appNexusApiHost);
    /**
     * The port is written as a String but getAppNexusApiPort returns an Integer.
     */
    public void setAppNexusApiPort(String clientName, Long memberId, String appNexusApiPort);
    public void setFtpUserId(String clientName, Long memberId, String ftpUserId);
    public void setFtpPassword(String clientName, Long memberId, byte[] ftpPassword);
    public void setFtpHost(String clientName, Long memberId, String ftpHost);

    public String getAppNexusUserId(String clientName, Long memberId);
    public byte[] getAppNexusPassword(String clientName, Long memberId);
    public String getAppNexusApiHost(String clientName, Long memberId);
    public Integer getAppNexusApiPort(String clientName, Long memberId);
    public String getFtpUserId(String clientName, Long memberId);
    public byte[] getFtpPassword(String clientName, Long memberId);
    public String getFtpHost(String clientName, Long memberId);

    // Return true if the AppNexus / MediaBuying specific schema is empty
    public boolean schemaIsEmpty();
}
