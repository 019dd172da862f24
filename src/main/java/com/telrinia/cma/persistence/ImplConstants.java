package com.telrinia.cma.persistence;

/**
 * Constant used by persistence layer operations
 */
public class ImplConstants {

    /**
     * Clone name prefix
     */	
	public static final String CloneNamePrefix = "Copy of ";

	/**
	 * Draft state
	 */
	public static final int DRAFT_STATE = 0;

	/**
	 * Inactive state
	 */
	public static final int IN_ACTIVE_STATE = 1;
	
	/**
	 * Active state
	 */	
	public static final int ACTIVE_STATE = 2;	

}
