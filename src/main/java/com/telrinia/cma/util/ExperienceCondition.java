package com.telrinia.cma.util;

/**
 * Condition criteria for filtering experiences.
 * 
 *  
 */
public class ExperienceCondition extends Condition {
	/**
	 * Package-private, so classes in this package can bypass the accessors. All four fields
	 * default to 0.
	 */
	int templateId;
	int sizeId;
	int campaignId;
	int adTemplateTypeId;

	/**
	 * Gets the template id
	 * @return int   */
	public int getTemplateId() {
		return templateId;
	}

	/**
	 * Sets the template id
	 * @param templateId
	 */
	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	/**
	 * Gets the size id
	 * @return int   */
	public int getSizeId() {
		return sizeId;
	}

	/**
	 * Sets the size id
	 * @param sizeId
	 */
	public void setSizeId(int sizeId) {
		this.sizeId = sizeId;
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
	 * Gets the ad template type id
	 * @return int   */
	public int getAdTemplateTypeId() {
		return adTemplateTypeId;
	}

	/**
	 * Sets the ad template type id
	 * @param adTemplateId
	 */
	public void setAdTemplateTypeId(int adTemplateId) {
		this.adTemplateTypeId = adTemplateId;
	}

}
