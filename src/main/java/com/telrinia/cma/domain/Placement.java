package com.telrinia.cma.domain;

/**
 * A placement of a campaign.
 */
public class Placement {
	private int campaignId;

	public int getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(int campaignId) {
		this.campaignId = campaignId;
	}
}
