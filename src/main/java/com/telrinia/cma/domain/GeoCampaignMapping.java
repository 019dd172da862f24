package com.telrinia.cma.domain;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Date;
import java.util.List;

/**
 * Maps a campaign to geo values it targets.
 */
@XStreamAlias("GeoCampaignMapping")
public class GeoCampaignMapping {
	/**
	 * id and campaignId are ints and read 0 until set.
	 */
	private int id;
	private int campaignId;
	private String ownerId;
	/**
	 * Null until set; the getter returns the same list object the setter was given, so edits
	 * through either show in both.
	 */
	private List<String> geoValue;
	/** Read and written only by XStream (ExportUtils aliases it) */
	private String type;
	/** Read and written only by XStream (ExportUtils aliases it) */
	private Date creationDate;
	/** Read and written only by XStream (ExportUtils aliases it) */
	private Date updateDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public List<String> getGeoValue() {
		return geoValue;
	}

	public void setGeoValue(List<String> geoValue) {
		this.geoValue = geoValue;
	}

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
