/*
 * Holds one property value of a tag, keyed by the tag id and the tag property id. Unlike
 * TagInfoTagPropertyMapping, it carries no script or iframe property names, only the raw value
 * string.
 */
package com.telrinia.cma.domain;

/**
 * A tag property value of a tag.
 */
public class TagMapInfo {
    private int id;
    private int tagId;
    private int tagPropertyId;
    private String value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public int getTagPropertyId() {
        return tagPropertyId;
    }

    public void setTagPropertyId(int tagPropertyId) {
        this.tagPropertyId = tagPropertyId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
