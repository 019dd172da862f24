/*
 * Holds one advertiser's value for a content variable, carrying the advertiser-side variable name
 * and the content variable's name and id. XStreamAlias makes XStream use AdvertiserContentVariable
 * as the element name. There is only a no-argument constructor with plain accessors, so int fields
 * read 0 and strings read null until their setters run.
 */
package com.telrinia.cma.domain;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * This class will be used for any conversions of XML -> CDM
 * Entity representing AdvertiserContentVariable.
 */
@XStreamAlias("AdvertiserContentVariable")
public final class AdvertiserContentVariable {
    private  int advertiserId;
	private  String advertiserVariableName;
	private String contentVariableName;
    private  int contentVariableId;
    private int id;
    private String value;

    public AdvertiserContentVariable()
	{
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

	public int getContentVariableId() {
		return contentVariableId;
	}
	public void setContentVariableId(int contentVariableId) {
		this.contentVariableId = contentVariableId;
	}

	public String getContentVariableName() {
		return contentVariableName;
	}

	/**
	 * The parameter name differs from the field, so the assignment needs no this prefix.
	 */
	public void setContentVariableName(String varName)
	{
		contentVariableName = varName;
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
