package com.telrinia.cma.domain;

/**
 * A resource (asset) of a campaign, such as a creative or a listing query.
 */
public class Resource {
	private int id;
	private String name;
	/**
	 * The type is a free string, and no set of values is enforced here.
	 */
	private String type;
	private String ownerId;
	private int campaignId;
	/** Id of the resource this one was cloned from; -1 if none */
	private int srcAssetId;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public int getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(int campaignId) {
		this.campaignId = campaignId;
	}

	public int getSrcAssetId() {
		return srcAssetId;
	}

	public void setSrcAssetId(int srcAssetId) {
		this.srcAssetId = srcAssetId;
	}
}
