package com.telrinia.cma.util;

/**
 * Condition criteria for filtering ui spec adpod mapping(s).
 * 
 *
 */
public class UISpecAdpodMappingCondition extends Condition{

	/**
	 * Two independent filter ids, each 0 until its own setter runs. No constructor sets either
	 * one, only the inherited id or name.
	 */
	private int adPodId;
	private int uiSpecId;

	public UISpecAdpodMappingCondition(){
	}

	public UISpecAdpodMappingCondition(int id){
		super(id);
	}

	public UISpecAdpodMappingCondition(String name){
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
