/*
 * Plain holder pairing one campaign id with one media partner id; both are primitive ints, so an
 * id that was never set reads as 0 rather than null.
 */
package com.telrinia.cma.domain;

/**
 * Maps a campaign to a media partner.
 */
public class CampaignMediaPartnerMapping {
    private int mediaPartnerId;
	private int campaignId;

	public int getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(int campaignId) {
		this.campaignId = campaignId;
	}

    public int getMediaPartnerId() {
        return mediaPartnerId;
    }

    public void setMediaPartnerId(int mediaPartnerId) {
        this.mediaPartnerId = mediaPartnerId;
    }
}
