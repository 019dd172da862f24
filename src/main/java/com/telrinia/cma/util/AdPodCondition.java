package com.telrinia.cma.util;

/**
 * Condition criteria for filtering adpod(s).
 * 
 *
 */
public class AdPodCondition extends Condition{
	/**
	 * The ids are primitives, so unset ones read as 0 and unset flags read as false. Only
	 * privateLabelName can be null.
	 */
	private boolean featured;
	private int campaignId;
	private int adGroupId;
	private int locationId;
	private int urlId;
	private int themeId;
	private String privateLabelName;
	private boolean nonSiteSpecific;
	private boolean nonGeoSpecific;
	/**
	 * Builds a condition with no id or name; the filter fields are set afterwards through the
	 * setters.
	 */
	public AdPodCondition(){}

	/**
	 * Passes the id to Condition; none of the filter fields are touched.
	 */
	public AdPodCondition(int id){
		super(id);
	}
	
	/**
	 * Gets the adgroup id
	 * @return int   */
	public int getAdGroupId() {
		return adGroupId;
	}

	/**
	 * Sets the adgroup id
	 * @param adGroupId
	 */
	public void setAdGroupId(int adGroupId) {
		this.adGroupId = adGroupId;
	}
	/**
	 * Passes the name to Condition. This constructor is declared among the accessors but belongs
	 * with the other two.
	 */
	public AdPodCondition(String name){
		super(name);
	}


	/**
	 * Gets the feature
	 * @return boolean   */
	public boolean isFeatured() {
		return featured;
	}

	/**
	 * Sets the feature
	 * @param featured
	 */
	public void setFeatured(boolean featured) {
		this.featured = featured;
	}

	/**
	 * Gets the location id
	 * @return int   */
	public int getLocationId() {
		return locationId;
	}

	/**
	 * Sets the location id
	 * @param locationId
	 */
	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}
	
	/**
	 * Gets the url id
	 * @return int   */
	public int getUrlId() {
		return urlId;
	}

	/**
	 * Sets the url id
	 * @param urlId
	 */
	public void setUrlId(int urlId) {
		this.urlId = urlId;
	}

	/**
	 * Gets the theme id
	 * @return int   */
	public int getThemeId() {
		return themeId;
	}

	/**
	 * Sets the theme id
	 * @param themeId
	 */
	public void setThemeId(int themeId) {
		this.themeId = themeId;
	}

	/**
	 * Gets the site specific flag
	 * @return boolean   */
	public boolean isNonSiteSpecific() {
		return nonSiteSpecific;
	}

	/**
	 * Sets the site specific flag
	 * @param nonSiteSpecific
	 */
	public void setNonSiteSpecific(boolean nonSiteSpecific) {
		// True means the adpod is not site specific, the negated sense of the javadoc's wording.
		this.nonSiteSpecific = nonSiteSpecific;
	}
	
	/**
	 * Gets the geo specific flag
	 * @return boolean   */
	public boolean isNonGeoSpecific() {
		return nonGeoSpecific;
	}

	/**
	 * Sets the geo specific flag
	 * @param nonGeoSpecific
	 */
	public void setNonGeoSpecific(boolean nonGeoSpecific) {
		// True means the adpod is not geo specific, the negated sense of the javadoc's wording.
		this.nonGeoSpecific = nonGeoSpecific;
	}

	/**
	 * Gets the private lable name
	 * @return String   */
	public String getPrivateLabelName() {
		return privateLabelName;
	}

	/**
	 * Sets the private lable name
	 * @param privateLabelName
	 */
	public void setPrivateLabelName(String privateLabelName) {
		this.privateLabelName = privateLabelName;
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
}
