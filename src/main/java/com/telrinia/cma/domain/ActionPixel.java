/*
 * Holds one action pixel record as a plain mutable bean: each field is read and written only
 * through its matching getter and setter, with no validation or derived values.
 */
package com.telrinia.cma.domain;

/**
 * An action pixel of an advertiser.
 */
public class ActionPixel {
    /**
     * Numeric ids default to 0 until set, so an unset id or advertiserId cannot be told apart from
     * one that is really 0.
     */
    private int id;
    private String name;
    private int advertiserId;
    private String ownerId;
    private String region;
    private String source;
    /**
     * campaignSubTypeId and campaignSubType are set separately; nothing here keeps the id and its
     * name in step.
     */
    private int campaignSubTypeId;
    private String campaignSubType;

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

    public int getAdvertiserId() {
        return advertiserId;
    }

    public void setAdvertiserId(int advertiserId) {
        this.advertiserId = advertiserId;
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

    public int getCampaignSubTypeId() {
        return campaignSubTypeId;
    }

    public void setCampaignSubTypeId(int campaignSubTypeId) {
        this.campaignSubTypeId = campaignSubTypeId;
    }

    public String getCampaignSubType() {
        return campaignSubType;
    }

    public void setCampaignSubType(String campaignSubType) {
        this.campaignSubType = campaignSubType;
    }
}
