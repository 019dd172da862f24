/*
 * Ties a vertical to one campaign type and one campaign subtype by their int ids, with its own id
 * and an owner.
 */
package com.telrinia.cma.domain;

/**
 * A mapping of a vertical to its configuration.
 */
public class VerticalConfigMapping {
    /**
     * All four ids are 0 until set, and none is checked against a Vertical or any other object.
     */
    private int id;
    private int verticalId;
    /**
     * The type and subtype ids are stored independently, so nothing here enforces that the subtype
     * belongs to the type.
     */
    private int campaignTypeId;
    private int campaignSubTypeId;
    private String ownerId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVerticalId() {
        return verticalId;
    }

    public void setVerticalId(int verticalId) {
        this.verticalId = verticalId;
    }

    public int getCampaignTypeId() {
        return campaignTypeId;
    }

    public void setCampaignTypeId(int campaignTypeId) {
        this.campaignTypeId = campaignTypeId;
    }

    public int getCampaignSubTypeId() {
        return campaignSubTypeId;
    }

    public void setCampaignSubTypeId(int campaignSubTypeId) {
        this.campaignSubTypeId = campaignSubTypeId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
