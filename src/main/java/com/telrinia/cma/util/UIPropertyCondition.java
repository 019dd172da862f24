package com.telrinia.cma.util;

/**
 * Condition criteria for filtering UI property(s).
 * 
 *
 */
public class UIPropertyCondition extends Condition{

	/**
	 * No constructor sets uiRecipeId, so it reads 0 until setUiRecipeId is called, whichever
	 * constructor was used.
	 */
	private int uiRecipeId;

	public UIPropertyCondition(){
	}

	public UIPropertyCondition(int id){
		super(id);
	}

	public UIPropertyCondition(String name){
		super(name);
	}

	/**
	 * Gets the ui recipe id
	 * @return int   */
	public int getUiRecipeId() {
		return uiRecipeId;
	}


	/**
	 * Sets the ui recipe id
	 * @param uiRecipeId
	 */
	public void setUiRecipeId(int uiRecipeId) {
		this.uiRecipeId = uiRecipeId;
	}
}
