package com.telrinia.cma.domain;

/**
 * A campaign type (reference data).
 */
public class CampaignType {
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
