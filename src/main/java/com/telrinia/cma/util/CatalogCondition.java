package com.telrinia.cma.util;

/**
 * Condition criteria for filtering Catalog(s).
 * 
 *
 */
public class CatalogCondition extends Condition{
	private int contentTemplateId;
	private int advertiserId;
	/**
	 * Boxed, so null means no processed filter. The setter takes a primitive, so once set it
	 * cannot return to null.
	 */
	private Boolean processed;

	/**
	 * Gets content template id
	 * @return int   */
	public int getContentTemplateId() {
		return contentTemplateId;
	}

	/**
	 * Sets content template id
	 * @param contentTemplateId
	 */
	public void setContentTemplateId(int contentTemplateId) {
		this.contentTemplateId = contentTemplateId;
	}
	
	
	/**
	 * Gets advertiser id
	 * @return int   */
	public int getAdvertiserId() {
		return advertiserId;
	}
	

	/**
	 * Sets advertiser id
	 * @param advertiserId
	 */
	public void setAdvertiserId(int advertiserId) {
		this.advertiserId = advertiserId;
	}


	/**
	 * Returns null until setProcessed is called. Unboxing it without a check throws
	 * NullPointerException.
	 */
	public Boolean isProcessed() {
		return processed;
	}

	public void setProcessed(boolean processed) {
		this.processed = processed;
	}

	
	
	
}
