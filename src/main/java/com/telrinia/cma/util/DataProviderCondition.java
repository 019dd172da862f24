package com.telrinia.cma.util;

/**
 * Condition criteria for filtering data provider(s).
 * 
 *
 */
public class DataProviderCondition extends Condition{
	/**
	 * Only a name constructor exists, so every instance is built with a name.
	 */
	public DataProviderCondition(String name){
		super(name);
	}
}
