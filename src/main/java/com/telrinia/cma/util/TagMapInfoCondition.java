package com.telrinia.cma.util;

/**
 * Condition criteria for filtering the tag map info of a tag.
 */
public class TagMapInfoCondition extends Condition {
	/**
	 * Set only by the constructor, since there is no setter.
	 */
	private int tagId;

	public TagMapInfoCondition(int tagId) {
		this.tagId = tagId;
	}

	/**
	 * Gets the tag id
	 * @return int   */
	public int getTagId() {
		return tagId;
	}
}
