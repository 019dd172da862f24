/*
 * Links a URL to a campaign with a name, an int weight and an owner; the XStream alias makes the
 * element name "UrlCampaignMapping" when this class is serialized with XStream.
 */
package com.telrinia.cma.domain;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Date;

/**
 * A mapping between a URL and a campaign.
 */
@XStreamAlias("UrlCampaignMapping")
public class UrlCampaignMapping {
    /**
     * id, urlId, campaignId and weight are 0 until set; the ids are not checked against any Url or
     * campaign.
     */
    private int id;
    private int urlId;
    private String name;
    private int campaignId;
    private int weight;
    private String ownerId;
    /**
     * The two dates have no accessors in this class, so only field-level access, such as
     * XStream's, reaches them.
     */
    private Date creationDate;
    private Date updateDate;

    public int getId() {
        return id;
    }

    public int getUrlId() {
        return urlId;
    }

    public void setUrlId(int urlId) {
        this.urlId = urlId;
    }

    public String getName() {
        return name;
    }

    public int getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
