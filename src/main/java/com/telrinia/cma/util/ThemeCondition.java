package com.telrinia.cma.util;

/**
 * Condition criteria for filtering theme(s).
 * 
 *
 */
public class ThemeCondition extends Condition{
	/**
	 * No constructor sets it, so it reads 0 until setAdPodId is called.
	 */
	private int adPodId;

	public ThemeCondition(){
	}

	public ThemeCondition(int id){
		super(id);
	}

	public ThemeCondition(String name){
		super(name);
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
