package com.telrinia.cma.domain;

/**
 * A tag property value of a tag.
 */
public class TagMapInfo {
    private int tagId;

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }
}
