/*
 * Holds an asset type, a delimiter and a campaign id for filtering campaign resources, alongside
 * what it inherits from Condition; each accessor only reads or writes its own field.
 */
package com.telrinia.cma.util;

/**
 * Condition criteria for filtering campaign resources.
 */
public class ResourceCondition extends Condition {
	private String assetType;
	private String delimiter;
	/**
	 * Reads 0 until setCampaignId is called.
	 */
	private int campaignId;

	public String getAssetType() {
		return assetType;
	}

	public void setAssetType(String assetType) {
		this.assetType = assetType;
	}

	public String getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	public int getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(int campaignId) {
		this.campaignId = campaignId;
	}
}
