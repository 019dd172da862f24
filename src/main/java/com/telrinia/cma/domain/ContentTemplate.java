/*
 * Mutable bean for one content template: id, name, description, an external id, links by id to a
 * campaign type and a vertical, and the owner. Every link is a primitive int, so a missing link
 * reads as 0 rather than null.
 */
package com.telrinia.cma.domain;

/**
 * A content template, which belongs to a vertical.
 */
public class ContentTemplate {
    private int id;
    private String name;
    private String description;
    /**
     * Kept apart from id; the two ints are set and read through separate accessors, and nothing
     * here relates them.
     */
    private int externalId;
    private int campaignTypeId;
    private String ownerId;
    private int verticalId;

    public int getVerticalId() {
        return verticalId;
    }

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

    public int getExternalId() {
        return externalId;
    }

    public void setExternalId(int externalId) {
        this.externalId = externalId;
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

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
