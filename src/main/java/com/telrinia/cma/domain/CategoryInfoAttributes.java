/*
 * Wraps the attribute list of a CategoryInfo under the XML element CategoryInfoAttributes, and the
 * list is null until set.
 */
package com.telrinia.cma.domain;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("CategoryInfoAttributes")
public class CategoryInfoAttributes {
	private List<CategoryAttribute> attribs = null;

	public List<CategoryAttribute> getAttribs() {
		return attribs;
	}

	public void setAttribs(List<CategoryAttribute> attribs) {
		this.attribs = attribs;
	}

}
