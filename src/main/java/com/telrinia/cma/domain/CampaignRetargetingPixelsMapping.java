/*
 * Maps a campaign to a retargeting pixel by id and carries the pixel's name. It is a plain bean
 * with an XStream element alias.
 */
package com.telrinia.cma.domain;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Entity representing CampaignRetargetingPixelsMapping
 *
 */
@XStreamAlias("CampaignRetargetingPixelsMapping")
public class CampaignRetargetingPixelsMapping {
	private int retargetingPixelId;

	private int campaignId;
	
	private String name;

	public CampaignRetargetingPixelsMapping() {
	}


	public int getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(int campaignId) {
		this.campaignId = campaignId;
	}

	public int getRetargetingPixelId() {
		return retargetingPixelId;
	}

	public void setRetargetingPixelId(int retargetingPixelId) {
		this.retargetingPixelId = retargetingPixelId;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}

}
