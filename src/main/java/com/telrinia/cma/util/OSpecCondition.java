package com.telrinia.cma.util;

/**
 * Condition criteria for filtering ospec(s).
 * 
 *
 */
public class OSpecCondition extends Condition{

	/**
	 * Adds no filter fields, so only the inherited Condition criteria apply.
	 */
	public OSpecCondition(){}
}
