/*
 * Maps a campaign to a catalog and records the catalog's name, its owner and when the mapping was
 * created. It is a plain bean with an XStream element alias.
 */
package com.telrinia.cma.domain;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Date;

/**
 * Entity representing CampaignCatalogMapping
 *
 */
@XStreamAlias("CampaignCatalogMapping")
public class CampaignCatalogMapping {
	private Date creationDate;
	private int catalogId;

	/**
	 * ownerId is a String, unlike the int catalog and campaign ids.
	 */
	private String ownerId;

	private int campaignId;
	
	private String catalogName;

	public CampaignCatalogMapping() {
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public int getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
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

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

}
