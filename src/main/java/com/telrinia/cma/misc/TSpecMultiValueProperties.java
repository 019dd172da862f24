package com.telrinia.cma.misc;

/**
 * One row of the multi-valued properties of a t-spec, as the SQL maps read it: the object
 * type says which list of the t-spec it belongs to (TIC/TEC included/excluded categories,
 * TIB/TEB brands, TIP/TEP providers, TIR/TER products, TIM/TEM merchants, TIK keywords,
 * TIG global ids, TPA product attributes).
 */
public class TSpecMultiValueProperties {
	/**
	 * Rows of one t-spec share this id; objectType picks which of its lists the row goes to.
	 */
	private int tspecId;
	private String objectType;
	private String name;
	/**
	 * displayName is held apart from name; nothing here derives one from the other.
	 */
	private String displayName;
	private double weight;
	/**
	 * Null until set.
	 */
	private TSpecMultiValueAttributeDetails attributeDetails;

	public int getTspecId() {
		return tspecId;
	}

	public void setTspecId(int tspecId) {
		this.tspecId = tspecId;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * @return the weight of a product attribute (TPA)
	 */
	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	/**
	 * @return the attributes of a category (TIC/TEC)
	 */
	public TSpecMultiValueAttributeDetails getAttributeDetails() {
		return attributeDetails;
	}

	public void setAttributeDetails(TSpecMultiValueAttributeDetails attributeDetails) {
		this.attributeDetails = attributeDetails;
	}
}
