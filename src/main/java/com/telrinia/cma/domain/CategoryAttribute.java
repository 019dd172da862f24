/*
 * Parses and rebuilds a category attribute string: a name plus either a text value or a low and
 * high numeric range, joined by @@.
 */
package com.telrinia.cma.domain;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Entity representing CategoryAttribute
 * Corresponding to a Category CDM 
 */
@XStreamAlias("CategoryAttribute")
public class CategoryAttribute {
	
	public CategoryAttribute(){
		
	}
	
	public CategoryAttribute(String details) {
		
		// Input without @@ leaves every field at its default. For example, "color@@red" sets a
		// text value, and "price@@10@@20" sets the range 10.0 to 20.0. split drops trailing empty
		// parts, so "color@@" yields one part and throws.
		if(details != null && details.indexOf("@@") > -1 ) {
			String[] detailArr = details.split("@@");
			if(detailArr.length == 2) {
				this.name = detailArr[0];
				this.textValue = detailArr[1];
			} else if(detailArr.length == 3) {
				this.name = detailArr[0];
				// Non-numeric bounds throw NumberFormatException from parseDouble.
				this.lowRangeValue = Double.parseDouble(detailArr[1]);
				this.highRangeValue = Double.parseDouble(detailArr[2]);
			} else {
				throw new RuntimeException("Unsupported format for the Category Attr details");
			}
		}
		
	}
	
	//will be the category attribute name
	private String name;
	
	//will be one of either text value or long/double high and low values
	private String textValue;
	
	private double lowRangeValue;	
	private double highRangeValue;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTextValue() {
		return textValue;
	}
	public void setTextValue(String value) {
		textValue = value;
	}
	public double getLowRangeValue() {
		return lowRangeValue;
	}
	public void setLowRangeValue(double lowRangeValue) {
		this.lowRangeValue = lowRangeValue;
	}
	public double getHighRangeValue() {
		return highRangeValue;
	}
	public void setHighRangeValue(double highRangeValue) {
		this.highRangeValue = highRangeValue;
	}
	
	@Override
	public String toString() {
		// A text value takes priority over a range. A range is printed only when both bounds are
		// above zero, so "age@@0@@30" parses but prints as null.
		if(this.textValue != null && !("".equals(textValue))) {
			return this.name + "@@" + this.textValue;
		} else if(this.lowRangeValue > 0 && this.highRangeValue > 0) {
			return this.name + "@@" + this.lowRangeValue + "@@" + this.highRangeValue;
		} else {
			//not valid
			return null;
		}
	}

}
