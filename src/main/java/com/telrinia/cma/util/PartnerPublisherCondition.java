package com.telrinia.cma.util;

/**
 * Condition criteria for filtering partner publisher(s).
 * 
 *
 */
public class PartnerPublisherCondition extends Condition{
	/**
	 * Only a name constructor exists, so every instance is built with a name.
	 */
	public PartnerPublisherCondition(String name){
		super(name);
	}
}
