package com.telrinia.cma.domain;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Maps a campaign to an external targeting variable and its value.
 */
@XStreamAlias("CampaignExternalVariableMapping")
public class CampaignExternalVariableMapping {
	/**
	 * XStream writes each field under its own name, so renaming a field changes the exported
	 * element and breaks reading earlier exports.
	 */
	private int campaignId;
	/** Read and written only by XStream (ExportUtils aliases it) */
	private int targetingVariableId;
	/** Read and written only by XStream (ExportUtils aliases it) */
	private String name;
	/** Read and written only by XStream (ExportUtils aliases it) */
	private String value;

	public int getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(int campaignId) {
		this.campaignId = campaignId;
	}

    public int getTargetingVariableId() {
        return targetingVariableId;
    }

    public void setTargetingVariableId(int targetingVariableId) {
        this.targetingVariableId = targetingVariableId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    /**
     * The value is kept as given; null is accepted.
     */
    public void setValue(String value) {
        this.value = value;
    }
}
