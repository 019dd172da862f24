package com.telrinia.cma.util;

/**
 * Condition criteria for filtering content template(s).
 * 
 *
 */
public class ContentTemplateCondition extends Condition{
	/**
	 * Reads 0 until set through setExternalId.
	 */
	private int externalId;
	
	public int getExternalId() {
		return externalId;
	}

	/**
	 * Set external id
	 * @param externalId
	 */
	public void setExternalId(int externalId) {
		this.externalId = externalId;
	}
}
