package com.telrinia.cma.domain;

/**
 * A media partner, identified by its external id.
 */
public class MediaPartner {
	private int id;
	private String name;
	private String externalId;
	/** true if the media partner is active */
	private boolean status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	/**
	 * Named after the field: true means active and false inactive. It is false until set.
	 */
	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
