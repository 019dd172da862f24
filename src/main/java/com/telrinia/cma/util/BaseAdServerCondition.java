package com.telrinia.cma.util;

/**
 * Condition criteria for filtering base ad server(s).
 * 
 *
 */
public class BaseAdServerCondition extends Condition{
	/**
	 * Only a name constructor exists, so every instance is built with a name.
	 */
	public BaseAdServerCondition(String name){
		super(name);
	}
}
