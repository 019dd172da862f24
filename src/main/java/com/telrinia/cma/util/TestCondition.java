package com.telrinia.cma.util;

/**
 * Condition criteria for filtering test(s): by ad pod, and by state and type
 * (-1, the default, means any).
 */
public class TestCondition extends Condition {
	/**
	 * Unlike state and type, adPodId has no -1 "any" default and starts at 0.
	 */
	private int adPodId;
	/**
	 * Setting a value of 0 or more narrows the match. Setting it back to -1 means any state again.
	 */
	private int state = -1;
	private int type = -1;

	public TestCondition() {
	}

	public TestCondition(int id) {
		super(id);
	}

	public TestCondition(String name) {
		super(name);
	}

	/**
	 * Gets the ad pod id
	 * @return int
	 */
	public int getAdPodId() {
		return adPodId;
	}

	/**
	 * Sets the ad pod id
	 * @param adPodId
	 */
	public void setAdPodId(int adPodId) {
		this.adPodId = adPodId;
	}

	/**
	 * @return the state (status) of the tests to match; -1 for any
	 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * @return the type of the tests to match; -1 for any
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
