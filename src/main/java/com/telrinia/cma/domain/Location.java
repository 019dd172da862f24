/*
 * Mutable bean for one location, holding its own scalar fields, copies of related names (campaign,
 * client, ad server, partner publisher, media partner) next to their ids, and lists of tag
 * properties, experiences and beacons. Identity is the int id alone: equals and hashCode look only
 * at it, so two objects with the same id but different fields count as equal. Getters return the
 * stored lists themselves.
 */
package com.telrinia.cma.domain;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Date;
import java.util.List;

/**
 * A location: a placement, owned by a client, where the ad pods of a campaign are served.
 */
@XStreamAlias("Location")
public class Location {
    private int id;
    private String name;
    private String description;
    /**
     * Stored apart from id; equals and hashCode ignore it, so two locations with the same
     * externalId but different ids are not equal.
     */
    private int externalId;
    /**
     * campaignId and campaignName are set by separate setters; changing the id leaves the stored
     * name as it was.
     */
    private int campaignId;
    private String campaignName;
    private int adTypeId;
    private String adType;
    private String adSize;
    private int clientId;
    private String clientName;
    /**
     * Raw int code stored as set, with no check; it is independent of clientId and clientName.
     */
    private int clientType;
    /**
     * ownerId and updatedBy are separate strings; setting one never changes the other.
     */
    private String ownerId;
    private String updatedBy;
    private Date creationDate;
    private String source;
    private String region;
    private String groupName;
    private List<Integer> adPodIds;
    private int baseAdServerId;
    private String baseAdServerName;
    private int partnerPublisherId;
    private String partnerPublisherName;
    private int dataProviderId;
    private int tagId;
    /**
     * Boxed Integer, unlike the other ids, so it is null when no media partner is set; unboxing a
     * null into an int, as in int x = loc.getMediaPartnerId(), throws NullPointerException.
     */
    private Integer mediaPartnerId;
    private String mediaPartnerName;
    /**
     * daisyChain and direct are two independent booleans, both false by default.
     */
    private boolean daisyChain;
    private boolean direct;
    /**
     * A double, so amounts such as 0.1 are stored as the nearest binary value, and sums of many
     * costs can drift by small amounts.
     */
    private double mediaCost;
    /**
     * Stored separately from mediaCost; setting this flag does not change mediaCost.
     */
    private boolean mediaCostDynamic;
    private List<LocationTagPropertyMapping> tagProperties;
    /**
     * Held as mapping objects, not Experience beans; the getter returns this list itself, or null
     * if it was never set.
     */
    private List<LocationExperienceMapping> experiences;
    private List<LocationImpressionBeaconsMapping> impressionBeacons;
    private List<LocationClickBeaconsMapping> clickBeacons;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getExternalId() {
        return externalId;
    }

    public void setExternalId(int externalId) {
        this.externalId = externalId;
    }

    public int getCampaignId() {
        return campaignId;
    }

    public int getAdTypeId() {
        return adTypeId;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdSize(String adSize) {
        this.adSize = adSize;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public int getClientType() {
        return clientType;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public String getSource() {
        return source;
    }

    public String getRegion() {
        return region;
    }

    public int getBaseAdServerId() {
        return baseAdServerId;
    }

    public int getPartnerPublisherId() {
        return partnerPublisherId;
    }

    public int getDataProviderId() {
        return dataProviderId;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public Integer getMediaPartnerId() {
        return mediaPartnerId;
    }

    public void setMediaPartnerId(Integer mediaPartnerId) {
        this.mediaPartnerId = mediaPartnerId;
    }

    public List<LocationTagPropertyMapping> getTagProperties() {
        return tagProperties;
    }

    public List<LocationExperienceMapping> getExperiences() {
        return experiences;
    }

    public void setExperiences(List<LocationExperienceMapping> experiences) {
        this.experiences = experiences;
    }

    /**
     * Impression and click beacons are kept in two separate lists; each getter returns null until
     * its setter is called.
     */
    public List<LocationImpressionBeaconsMapping> getImpressionBeacons() {
        return impressionBeacons;
    }

    public List<LocationClickBeaconsMapping> getClickBeacons() {
        return clickBeacons;
    }

    /**
     * Two locations are equal when they have the same id
     * (callers look a location up in a list of locations by it).
     */
    @Override
    public boolean equals(Object o) {
        // A same-reference check returns true before any cast is made.
        if (this == o) return true;
        // instanceof also rejects null, so equals(null) returns false; an instance of a subclass
        // with the same id still counts as equal.
        if (!(o instanceof Location)) return false;
        // Only ids are compared: a Location with id 7 named A equals one with id 7 named B, and
        // two new Locations whose id was never set both have id 0 and so are equal.
        return id == ((Location) o).id;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, so equal locations, which share an id, share a hash code; for
        // example, id 42 hashes to 42. Changing id through setId while the object is in a HashSet
        // or is a HashMap key means it will no longer be found there.
        return id;
    }

    public void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAdTypeId(int adTypeId) {
        this.adTypeId = adTypeId;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdSize() {
        return adSize;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setBaseAdServerId(int baseAdServerId) {
        this.baseAdServerId = baseAdServerId;
    }

    public String getBaseAdServerName() {
        return baseAdServerName;
    }

    public void setBaseAdServerName(String baseAdServerName) {
        this.baseAdServerName = baseAdServerName;
    }

    public void setPartnerPublisherId(int partnerPublisherId) {
        this.partnerPublisherId = partnerPublisherId;
    }

    public String getPartnerPublisherName() {
        return partnerPublisherName;
    }

    public void setPartnerPublisherName(String partnerPublisherName) {
        this.partnerPublisherName = partnerPublisherName;
    }

    public void setDataProviderId(int dataProviderId) {
        this.dataProviderId = dataProviderId;
    }

    public String getMediaPartnerName() {
        return mediaPartnerName;
    }

    public void setMediaPartnerName(String mediaPartnerName) {
        this.mediaPartnerName = mediaPartnerName;
    }

    public boolean isDaisyChain() {
        return daisyChain;
    }

    public void setDaisyChain(boolean daisyChain) {
        this.daisyChain = daisyChain;
    }

    public boolean isDirect() {
        return direct;
    }

    public void setDirect(boolean direct) {
        this.direct = direct;
    }

    public double getMediaCost() {
        return mediaCost;
    }

    public void setMediaCost(double mediaCost) {
        this.mediaCost = mediaCost;
    }

    public boolean isMediaCostDynamic() {
        return mediaCostDynamic;
    }

    public void setMediaCostDynamic(boolean mediaCostDynamic) {
        this.mediaCostDynamic = mediaCostDynamic;
    }

    public void setTagProperties(List<LocationTagPropertyMapping> tagProperties) {
        this.tagProperties = tagProperties;
    }

    public void setImpressionBeacons(List<LocationImpressionBeaconsMapping> impressionBeacons) {
        this.impressionBeacons = impressionBeacons;
    }

    public void setClickBeacons(List<LocationClickBeaconsMapping> clickBeacons) {
        this.clickBeacons = clickBeacons;
    }
}
