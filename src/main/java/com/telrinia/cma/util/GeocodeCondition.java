package com.telrinia.cma.util;

/**
 * Condition criteria for filtering geocode(s).
 * 
 *
 */
public class GeocodeCondition extends Condition{
	private int adPodId;
	
	public GeocodeCondition(){}

	public GeocodeCondition(int id){
		super(id);
	}
	
	/**
	 * The two-argument constructors set the base id or name together with adPodId. The other forms
	 * leave adPodId at 0.
	 */
	public GeocodeCondition(int id, int adPodId){
		super(id);
		this.adPodId = adPodId;
	}
	
	public GeocodeCondition(String name, int adPodId){
		super(name);
		this.adPodId = adPodId;
	}

	/**
	 * Gets the adpod id
	 * @return int   */
	public int getAdPodId() {
		return adPodId;
	}

	/**
	 * Sets the adpod id
	 * @param adPodId
	 */
	public void setAdPodId(int adPodId) {
		this.adPodId = adPodId;
	}
}
