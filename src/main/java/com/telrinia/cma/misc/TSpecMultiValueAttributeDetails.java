/*
 * Holds a string-to-string map behind a plain getter and setter, with no further logic.
 */
package com.telrinia.cma.misc;

import java.util.HashMap;

public class TSpecMultiValueAttributeDetails
{
	private HashMap<String, String> attributeDetails;

	public HashMap<String, String> getAttributeDetails() {
		return attributeDetails;
	}

	public void setAttributeDetails(HashMap<String, String> attributeDetails) {
		this.attributeDetails = attributeDetails;
	}
	
	
}
