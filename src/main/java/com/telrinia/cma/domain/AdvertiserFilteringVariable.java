/*
 * Holds one advertiser's value for a filtering variable, pairing the advertiser-side variable name
 * with the filtering variable's name and id. XStreamAlias makes XStream use
 * AdvertiserFilteringVariable as the element name. There is only a no-argument constructor with
 * plain accessors, so ints read 0 and strings read null until set.
 */
package com.telrinia.cma.domain;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Entity representing AdvertiserFilteringVariable.
 * This class will be used for any conversions of XML -> CDM
 *
 */
@XStreamAlias("AdvertiserFilteringVariable")
public final class AdvertiserFilteringVariable {
    private int advertiserId;
    private String advertiserVariableName;
    private int filteringVariableId;
    private String filteringVariableName;
    /**
     * id belongs to this record, separate from advertiserId and filteringVariableId.
     */
    private int id;
    private String value;

    public AdvertiserFilteringVariable() {
    }

	public int getAdvertiserId() {
		return advertiserId;
	}

	public void setAdvertiserId(int advertiserId) {
		this.advertiserId = advertiserId;
	}

	public String getAdvertiserVariableName() {
		return advertiserVariableName;
	}

	public void setAdvertiserVariableName(String advertiserVariableName) {
		this.advertiserVariableName = advertiserVariableName;
	}

	public int getFilteringVariableId() {
		return filteringVariableId;
	}

	public void setFilteringVariableId(int filteringVariableId) {
		this.filteringVariableId = filteringVariableId;
	}

	public String getFilteringVariableName() {
		return filteringVariableName;
	}

	public void setFilteringVariableName(String filteringVariableName) {
		this.filteringVariableName = filteringVariableName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
    
}
