/*
 * Models one campaign as a mutable bean that XStream can write to XML and read back. Scalar fields
 * cover status, owner, client, type, flight dates, budget and optimization flags; list fields hold
 * the ad pods, targeting mappings, locations, resources and other children. Lists are stored and
 * returned by reference and stay null until set, except the ad pod list, which addAdPod creates on
 * first use. The ad pod list is reachable through two spellings of the same property, adPods and
 * adpods, each with a getter and setter.
 */
package com.telrinia.cma.domain;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A campaign of an advertiser: its flight dates, budget and optimization settings, and its
 * ad pods, experiences, locations, resources and geo, url and external variable targets.
 */
@XStreamAlias("Campaign")
public class Campaign {
	/**
	 * XStream writes fields under their own names unless an alias is given, so renaming an
	 * unaliased field such as geoList changes the XML it reads and writes.
	 */
	private int id;
	private String name;
	private String description;
	private String ownerId;
	/**
	 * Dates are null until set; the setters keep the Date object passed in, so mutating that
	 * object later changes this campaign.
	 */
	private Date creationDate;
	private Date updateDate;
	private String source;
	private String region;
	/** 0 inactive, 1 active, 2 deleted */
	private int status;
	private int advertiserId;
	/**
	 * clientId and clientName are set independently and are not kept in step here.
	 */
	private int clientId;
	private String clientName;
	/** The campaign type name, e.g. SITE RETARGETING */
	private String type;
	/**
	 * campaignSubTypeId with campaignSubTypeName, and contentSourceId with contentSourceName, are
	 * each an id and name pair set separately.
	 */
	private int campaignSubTypeId;
	private String campaignSubTypeName;
	private int contentSourceId;
	private String contentSourceName;
	/**
	 * flightStart and flightEnd are not checked against each other, so an end before the start is
	 * stored as given.
	 */
	private Date flightStart;
	private Date flightEnd;
	/**
	 * budgetAllocated and budgetConsumed are doubles, so amounts carry binary rounding; no rule
	 * here keeps consumed at or below allocated.
	 */
	private double budgetAllocated;
	private double budgetConsumed;
	/**
	 * A long, so it holds counts above the int limit of 2147483647.
	 */
	private long impressionVolume;
	/**
	 * The four flags all start false.
	 */
	private boolean optimizeCTR;
	private boolean optimizeConversions;
	private boolean optimizeEngagements;
	private boolean useContent;
	/**
	 * When XStream processes this annotation it names the element AdPods instead of adPodsList;
	 * the bean properties are adPods and adpods.
	 */
	@XStreamAlias("AdPods")
	private List<AdPod> adPodsList;
	/**
	 * A separate list from adPodsList; nothing here moves a pod from one to the other.
	 */
	private List<AdPod> removedAdPods;
	/**
	 * geoList and urlsList are exposed as campaignGeoMappings and campaignUrls, so the bean
	 * property names differ from the element names XStream uses.
	 */
	private List<GeoCampaignMapping> geoList;
	private List<UrlCampaignMapping> urlsList;
	@XStreamAlias("Resources")
	private List<Resource> resources;
	@XStreamAlias("Locations")
	private List<Location> locations;
	private List<Placement> placements;
	private List<Experience> experiences;
	/**
	 * Exposed as the property tspecs.
	 */
	private List<TSpec> tSpecsList;
	private List<CampaignCatalogMapping> campaignCatalogMappings;
	/**
	 * XStream writes this list as CampaignExternalVariableMappings when annotations are processed,
	 * while the bean property is externalTargetingVariableList.
	 */
	@XStreamAlias("CampaignExternalVariableMappings")
	private List<CampaignExternalVariableMapping> externalTargetingVariableList;
	private List<CampaignMediaPartnerMapping> mediaPartnerList;
	private List<RetargetingPixel> retargetingPixels;
	private List<AdvertiserBanner> advertiserBanners;
	/** Read and written only by XStream (ExportUtils aliases it) */
	@XStreamAlias("ListingSpec")
	private OSpec ospec;
	/** Read and written only by XStream (ExportUtils aliases it) */
	@XStreamAlias("AdGroups")
	private List<?> adGroupsList;
	/** Read and written only by XStream (ExportUtils aliases it) */
	private List<TargetInfo> includedTargetsList;
	/** Read and written only by XStream (ExportUtils aliases it) */
	private List<TargetInfo> excludedTargetsList;
	/** Named only by ExportUtils (aliased and omitted) */
	private int insertionOrderId;
	/** Named only by ExportUtils (omitted from exports) */
	private int typeId;
	/** Named only by ExportUtils (omitted from exports) */
	private boolean inReporting;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAdvertiserId() {
		return advertiserId;
	}

	public void setAdvertiserId(int advertiserId) {
		this.advertiserId = advertiserId;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getCampaignSubTypeId() {
		return campaignSubTypeId;
	}

	public void setCampaignSubTypeId(int campaignSubTypeId) {
		this.campaignSubTypeId = campaignSubTypeId;
	}

	public String getCampaignSubTypeName() {
		return campaignSubTypeName;
	}

	public void setCampaignSubTypeName(String campaignSubTypeName) {
		this.campaignSubTypeName = campaignSubTypeName;
	}

	public int getContentSourceId() {
		return contentSourceId;
	}

	public void setContentSourceId(int contentSourceId) {
		this.contentSourceId = contentSourceId;
	}

	public String getContentSourceName() {
		return contentSourceName;
	}

	public void setContentSourceName(String contentSourceName) {
		this.contentSourceName = contentSourceName;
	}

	public Date getFlightStart() {
		return flightStart;
	}

	public void setFlightStart(Date flightStart) {
		this.flightStart = flightStart;
	}

	public Date getFlightEnd() {
		return flightEnd;
	}

	public void setFlightEnd(Date flightEnd) {
		this.flightEnd = flightEnd;
	}

	public double getBudgetAllocated() {
		return budgetAllocated;
	}

	public void setBudgetAllocated(double budgetAllocated) {
		this.budgetAllocated = budgetAllocated;
	}

	public double getBudgetConsumed() {
		return budgetConsumed;
	}

	public void setBudgetConsumed(double budgetConsumed) {
		this.budgetConsumed = budgetConsumed;
	}

	public long getImpressionVolume() {
		return impressionVolume;
	}

	public void setImpressionVolume(long impressionVolume) {
		this.impressionVolume = impressionVolume;
	}

	public boolean isOptimizeCTR() {
		return optimizeCTR;
	}

	public void setOptimizeCTR(boolean optimizeCTR) {
		this.optimizeCTR = optimizeCTR;
	}

	public boolean isOptimizeConversions() {
		return optimizeConversions;
	}

	public void setOptimizeConversions(boolean optimizeConversions) {
		this.optimizeConversions = optimizeConversions;
	}

	public boolean isOptimizeEngagements() {
		return optimizeEngagements;
	}

	public void setOptimizeEngagements(boolean optimizeEngagements) {
		this.optimizeEngagements = optimizeEngagements;
	}

	public boolean isUseContent() {
		return useContent;
	}

	public void setUseContent(boolean useContent) {
		this.useContent = useContent;
	}

	/**
	 * getAdPods and getAdpods return the same list object, so code using either spelling sees the
	 * same pods.
	 */
	public List<AdPod> getAdPods() {
		return adPodsList;
	}

	public List<AdPod> getAdpods() {
		return adPodsList;
	}

	public void setAdPods(List<AdPod> adPods) {
		this.adPodsList = adPods;
	}

	/**
	 * Same as setAdPods: both spellings replace the one adPodsList field.
	 */
	public void setAdpods(List<AdPod> adPods) {
		this.adPodsList = adPods;
	}

	public List<AdPod> getRemovedAdPods() {
		return removedAdPods;
	}

	/**
	 * Replaces the list wholesale with the caller's reference; null clears it.
	 */
	public void setRemovedAdPods(List<AdPod> removedAdPods) {
		this.removedAdPods = removedAdPods;
	}

	public List<GeoCampaignMapping> getCampaignGeoMappings() {
		return geoList;
	}

	public void setCampaignGeoMappings(List<GeoCampaignMapping> campaignGeoMappings) {
		this.geoList = campaignGeoMappings;
	}

	public List<UrlCampaignMapping> getCampaignUrls() {
		return urlsList;
	}

	public void setCampaignUrls(List<UrlCampaignMapping> campaignUrls) {
		this.urlsList = campaignUrls;
	}

	public List<Resource> getResources() {
		return resources;
	}

	public void setResources(List<Resource> resources) {
		this.resources = resources;
	}

	public List<Location> getLocations() {
		return locations;
	}

	public void setLocations(List<Location> locations) {
		this.locations = locations;
	}

	public List<Placement> getPlacements() {
		return placements;
	}

	public void setPlacements(List<Placement> placements) {
		this.placements = placements;
	}

	public List<Experience> getExperiences() {
		return experiences;
	}

	public void setExperiences(List<Experience> experiences) {
		this.experiences = experiences;
	}

	public List<TSpec> getTspecs() {
		return tSpecsList;
	}

	public void setTspecs(List<TSpec> tspecs) {
		this.tSpecsList = tspecs;
	}

	public List<CampaignCatalogMapping> getCampaignCatalogMappings() {
		return campaignCatalogMappings;
	}

	public void setCampaignCatalogMappings(List<CampaignCatalogMapping> campaignCatalogMappings) {
		this.campaignCatalogMappings = campaignCatalogMappings;
	}

	public List<CampaignExternalVariableMapping> getExternalTargetingVariableList() {
		return externalTargetingVariableList;
	}

	public void setExternalTargetingVariableList(List<CampaignExternalVariableMapping> externalTargetingVariableList) {
		this.externalTargetingVariableList = externalTargetingVariableList;
	}

	public List<CampaignMediaPartnerMapping> getMediaPartnerList() {
		return mediaPartnerList;
	}

	public void setMediaPartnerList(List<CampaignMediaPartnerMapping> mediaPartnerList) {
		this.mediaPartnerList = mediaPartnerList;
	}

	public List<RetargetingPixel> getRetargetingPixels() {
		return retargetingPixels;
	}

	public void setRetargetingPixels(List<RetargetingPixel> retargetingPixels) {
		this.retargetingPixels = retargetingPixels;
	}

	public List<AdvertiserBanner> getAdvertiserBanners() {
		return advertiserBanners;
	}

	public void setAdvertiserBanners(List<AdvertiserBanner> advertiserBanners) {
		this.advertiserBanners = advertiserBanners;
	}

	/**
	 * Adds an ad pod to the campaign
	 * @param adPod
	 */
	public void addAdPod(AdPod adPod) {
		// Creates the list on first use so adding to a campaign with no pods yet works; if
		// setAdPods installed a fixed-size or unmodifiable list, the add throws
		// UnsupportedOperationException. No duplicate check is made, so adding the same pod twice
		// keeps both entries.
		if (adPodsList == null) {
			adPodsList = new ArrayList<AdPod>();
		}
		adPodsList.add(adPod);
	}

    /**
     * Starts false and, like the other fields, is read and written by plain accessors.
     */
    public boolean isInReporting() {
        return inReporting;
    }

    public void setInReporting(boolean inReporting) {
        this.inReporting = inReporting;
    }
}
