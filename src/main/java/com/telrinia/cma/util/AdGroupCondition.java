package com.telrinia.cma.util;

/**
 * Condition criteria for filtering adgroup(s).
 * 
 *
 */
public class AdGroupCondition extends Condition{
	/**
	 * Starts at 0, so an unset campaign filter reads as 0.
	 */
	private int campaignId = 0;

	/**
	 * Gets the campaign id
	 * @return int   */
	public int getCampaignId() {
		return campaignId;
	}

	/**
	 * Sets the campaign id
	 * @param campaignId
	 */
	public void setCampaignId(int campaignId) {
		this.campaignId = campaignId;
	}
}
