package com.telrinia.cma.util;

/**
 * Condition criteria for filtering location(s).
 * 
 *
 */
public class LocationCondition extends Condition{
	/**
	 * The int filter fields read 0 when unset. mediaCampaignId is boxed and stays null until set,
	 * so it is the only field that can be absent.
	 */
	private int adPodId;
	private int externalId;
	private int clientId;
	/**
	 * A plain int stored as given; this class checks nothing about its value.
	 */
	private int clientType;
	private int campaignId;
	private Long mediaCampaignId;
	
	public LocationCondition(){
	}

	public LocationCondition(int id){
		super(id);
	}
	
	public LocationCondition(String name){
		super(name);
	}
	
	/**
	 * Gets the external id
	 * @return int   */
	public int getExternalId() {
		return externalId;
	}

	/**
	 * Sets the external id
	 * @param externalId
	 */
	public void setExternalId(int externalId) {
		this.externalId = externalId;
	}
	
	/**
	 * Gets the adpod id
	 * @return int   */
	public int getAdPodId() {
		return adPodId;
	}

	/**
	 * Sets the adpod id
	 * @param adPodId
	 */
	public void setAdPodId(int adPodId) {
		this.adPodId = adPodId;
	}

	/**
	 * Gets the client Id
	 * @return int   */
	public int getClientId() {
		return clientId;
	}

	/**
	 * Sets the client id
	 * @param clientId
	 */
	public void setClientId(int clientId) {
		this.clientId = clientId;
	}

	/**
	 * Gets the client type
	 * @return int   */
	public int getClientType() {
		return clientType;
	}

	/**
	 * Sets the client type
	 * @param clientType
	 */
	public void setClientType(int clientType) {
		this.clientType = clientType;
	}
	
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

	/**
	 * Gets the media campaign id
	 * @return Long   */
	public Long getMediaCampaignId() {
		return mediaCampaignId;
	}

	/**
	 * Sets the media campaign id
	 * @param mediaCampaignId
	 */
	public void setMediaCampaignId(Long mediaCampaignId) {
		this.mediaCampaignId = mediaCampaignId;
	}
}
