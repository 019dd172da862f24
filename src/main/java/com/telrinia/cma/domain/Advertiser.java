/*
 * Gathers an advertiser's identity, client and vertical references, campaign counts and related
 * lists into one mutable bean. The lists and the AdditionalAccountInfo are stored and returned by
 * reference, so edits made through a getter change this advertiser. The campaign counts are plain
 * stored values; nothing here computes them from campaigns.
 */
package com.telrinia.cma.domain;

import java.util.List;

/**
 * An advertiser: the account that owns campaigns, pixels and banners. It carries its
 * client id, its vertical, its additional account info, its filtering and content
 * variables, its banners and the campaign counts shown with it.
 */
public class Advertiser {
    private int id;
    private String name;
    /**
     * A string key kept apart from the numeric id; the two are not tied together in this class.
     */
    private String advertiserGUID;
    private String ownerId;
    private String region;
    private String source;
    private int clientId;
    /**
     * verticalId and verticalName are set separately and are not kept in step here.
     */
    private int verticalId;
    private String verticalName;
    /**
     * totalCampaigns and activeCampaigns are set by callers; no rule here keeps active at or below
     * total.
     */
    private int totalCampaigns;
    private int activeCampaigns;
    /**
     * Null until set, so callers reading the address, phone or e-mail must check it first.
     */
    private AdditionalAccountInfo additionalAccountInfo;
    private List<AdvertiserFilteringVariable> filteringVariableList;
    private List<AdvertiserContentVariable> contentVariableList;
    private List<AdvertiserBanner> bannerList;
    /** Insertion orders of the advertiser; written to XML as "InsertionOrders" (see ExportUtils) */
    private List insertionOrders;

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

    public String getAdvertiserGUID() {
        return advertiserGUID;
    }

    public void setAdvertiserGUID(String advertiserGUID) {
        this.advertiserGUID = advertiserGUID;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public int getVerticalId() {
        return verticalId;
    }

    public void setVerticalId(int verticalId) {
        this.verticalId = verticalId;
    }

    public String getVerticalName() {
        return verticalName;
    }

    public void setVerticalName(String verticalName) {
        this.verticalName = verticalName;
    }

    public int getTotalCampaigns() {
        return totalCampaigns;
    }

    public void setTotalCampaigns(int totalCampaigns) {
        this.totalCampaigns = totalCampaigns;
    }

    public int getActiveCampaigns() {
        return activeCampaigns;
    }

    public void setActiveCampaigns(int activeCampaigns) {
        this.activeCampaigns = activeCampaigns;
    }

    public AdditionalAccountInfo getAdditionalAccountInfo() {
        return additionalAccountInfo;
    }

    public void setAdditionalAccountInfo(AdditionalAccountInfo additionalAccountInfo) {
        this.additionalAccountInfo = additionalAccountInfo;
    }

    public List<AdvertiserFilteringVariable> getFilteringVariableList() {
        return filteringVariableList;
    }

    public void setFilteringVariableList(List<AdvertiserFilteringVariable> filteringVariableList) {
        this.filteringVariableList = filteringVariableList;
    }

    public List<AdvertiserContentVariable> getContentVariableList() {
        return contentVariableList;
    }

    public void setContentVariableList(List<AdvertiserContentVariable> contentVariableList) {
        this.contentVariableList = contentVariableList;
    }

    public List<AdvertiserBanner> getBannerList() {
        return bannerList;
    }

    /**
     * Keeps the given list itself; later changes the caller makes to it are seen here, and passing
     * null clears the banners.
     */
    public void setBannerList(List<AdvertiserBanner> bannerList) {
        this.bannerList = bannerList;
    }
}
