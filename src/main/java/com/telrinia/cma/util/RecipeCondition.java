package com.telrinia.cma.util;

/**
 * Condition criteria for filtering recipe(s).
 * 
 *
 */
public class RecipeCondition extends Condition{
	/**
	 * The field is spelled adpodId while the accessors use AdPodId. It reads 0 when unset.
	 */
	private int adpodId;

	public RecipeCondition(){
	}

	public RecipeCondition(int id){
		super(id);
	}

	public RecipeCondition(String name){
		super(name);
	}

	/**
	 * Gets the adpod id
	 * @return int   */
	public int getAdPodId() {
		return adpodId;
	}

	/**
	 * Sets the adpod id
	 * @param adPodId
	 */
	public void setAdPodId(int adPodId) {
		this.adpodId = adPodId;
	}
}
