package com.telrinia.cma.util;

/**
 * Condition criteria for filtering adtype(s).
 * 
 *
 */
public class AdtypeCondition extends Condition{
	/**
	 * Reads 0 until set, and is separate from the id passed to the Condition constructor.
	 */
	private int adTypeId;
	
	public AdtypeCondition(){}

	public AdtypeCondition(int id){
		super(id);
	}
	
	public AdtypeCondition(String name){
		super(name);
	}

	/**
	 * Gets the ad type id
	 * @return int   */
	public int getAdTypeId() {
		return adTypeId;
	}

	/**
	 * Sets the ad type id
	 * @param adTypeId
	 */
	public void setAdTypeId(int adTypeId) {
		this.adTypeId = adTypeId;
	}
}
