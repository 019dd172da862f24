/*
 * Extends the base query condition with advertiser, campaign and campaign subtype ids, for
 * selecting the action pixels of an advertiser.
 */
package com.telrinia.cma.util;

/**
 * Condition criteria for filtering the action pixels of an advertiser
 */
public class ActionPixelCondition extends Condition {
	/**
	 * The three ids are ints that are 0 until set; this class attaches no meaning to 0, so how a
	 * query treats an unset id is decided wherever the condition is read.
	 */
	private int advertiserId;
	private int campaignId;
	private int campaignSubTypeId;

	public int getAdvertiserId() {
		return advertiserId;
	}

	public void setAdvertiserId(int advertiserId) {
		this.advertiserId = advertiserId;
	}

	public int getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(int campaignId) {
		this.campaignId = campaignId;
	}

	public int getCampaignSubTypeId() {
		return campaignSubTypeId;
	}

	public void setCampaignSubTypeId(int campaignSubTypeId) {
		this.campaignSubTypeId = campaignSubTypeId;
	}
}
