package com.telrinia.cma.util;

/**
 * Condition criteria for filtering ui recipe(s).
 * 
 *
 */
public class UIRecipeCondition extends Condition{

	/**
	 * No constructor sets uiSpecId, so it stays 0 until setUiSpecId is called on the instance.
	 */
	private int uiSpecId;
	
	public UIRecipeCondition(){
	}

	public UIRecipeCondition(int id){
		super(id);
	}

	public UIRecipeCondition(String name){
		super(name);
	}

	/**
	 * Gets the ui spec id
	 * @return int   */
	public int getUiSpecId() {
		return uiSpecId;
	}


	/**
	 * Sets the ui spec id
	 * @param uiSpecId
	 */
	public void setUiSpecId(int uiSpecId) {
		this.uiSpecId = uiSpecId;
	}
}
