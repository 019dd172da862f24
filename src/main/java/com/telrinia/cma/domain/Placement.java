/*
 * Holds a placement's id and name together with the int id of the campaign it belongs to. Every
 * field has a plain getter and setter, and unset ids read as 0.
 */
package com.telrinia.cma.domain;

/**
 * A placement of a campaign.
 */
public class Placement {
    private int id;
    private String name;
	private int campaignId;

	public int getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(int campaignId) {
		this.campaignId = campaignId;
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
}
