package com.telrinia.cma.domain;

/**
 * A campaign sub type (reference data).
 */
public class CampaignSubType {
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
