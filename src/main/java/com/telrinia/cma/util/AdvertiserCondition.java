package com.telrinia.cma.util;

import java.util.List;

/**
 * Condition criteria for filtering advertisers by user group, status, vertical and a list of
 * names.
 */
public class AdvertiserCondition extends Condition {
	/**
	 * Overrides Condition's user group accessors with this class's own field, so the value is held
	 * here.
	 */
	private String userGroupName;
	/**
	 * Valid values are DRAFT, INACTIVE and ACTIVE
	 */
	private AdvertiserStatus status;
	/**
	 * Reads 0 when unset, while names stays null until setNames is called.
	 */
	private int verticalId;
	private List<String> names;
	
	/**
	 * Used to get the user group name of advertiser
	 * @see com.telrinia.cma.util.Condition#getUserGroupName()
	 */
	@Override
	public String getUserGroupName() {
		return userGroupName;
	}

	/**
	 * Used to set the user group name of advertiser
	 * @see com.telrinia.cma.util.Condition#setUserGroupName(java.lang.String)
	 */
	@Override
	public void setUserGroupName(String userGroupName) {
		this.userGroupName = userGroupName;
	}

	/**
	 * Used to get the status of adveriser
	 * @return AdvertiserStatus
	 */
	public AdvertiserStatus getStatus() {
		return status;
	}

	/**
	 * Used to set the status of the advertiser
	 * @param status
	 */
	public void setStatus(AdvertiserStatus status) {
		this.status = status;
	}

	/**
	 * Used to get the vertical id
	 * @return int
	 */
	public int getVerticalId() {
		return verticalId;
	}

	/**
	 * Used to set the vertical id
	 * @param verticalId
	 */
	public void setVerticalId(int verticalId) {
		this.verticalId = verticalId;
	}
	
	
	/**
	 * Used to get the names of the advertisers to find
	 * @return List of names
	 */
	public List<String> getNames() {
		return names;
	}

	/**
	 * Used to set the names of the advertisers to find
	 * @param names
	 */
	public void setNames(List<String> names) {
		// Stores the given list reference itself; later changes to that list show through
		// getNames.
		this.names = names;
	}

	/**
	 * Ordinals DRAFT 0, INACTIVE 1, ACTIVE 2 equal the CMAConstants STATUS_* codes, so keep this
	 * order.
	 */
	public static enum AdvertiserStatus{
		DRAFT, INACTIVE, ACTIVE
	}
}
