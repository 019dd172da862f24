package com.telrinia.cma.util;

/**
 * Condition criteria for filtering advertiser traffic info.
 *
 */
public class AdvertiserTrafficInfoCondition extends Condition{
	/**
	 * Defaults to -1, not 0, so an unset advertiser reads differently from advertiser id 0.
	 */
	private int advertiserId = -1;
	
	public AdvertiserTrafficInfoCondition(){}
	
	public AdvertiserTrafficInfoCondition(int id){
		super(id);
	}
	
	/**
	 * Get advertiser id
	 * @return int   */
	public int getAdvertiserId() {
		return advertiserId;
	}


	/**
	 * Set advertiser id
	 * @param advertiserId
	 */
	public void setAdvertiserId(int advertiserId) {
		this.advertiserId = advertiserId;
	}


}
