package com.telrinia.cma.util;

/**
 * Condition criteria for filtering CustomPixels
 * 
 *
 */
public class CPCondition extends Condition{
	/**
	 * Both filter ids default to 0 when unset. Only the default constructor exists.
	 */
	private int advertiserId;
	private int containerPixelId;
	
	public int getAdvertiserId() {
		return advertiserId;
	}

	/**
	 * Set the advertiser id for filter
	 * @param advertiserId
	 */
	public void setAdvertiserId(int advertiserId) {
		this.advertiserId = advertiserId;
	}

	public int getContainerPixelId() {
		return containerPixelId;
	}

	/**
	 * Set the container pixel id for filter
	 * @param containerPixelId
	 */
	public void setContainerPixelId(int containerPixelId) {
		this.containerPixelId = containerPixelId;
	}

}
