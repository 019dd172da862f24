/*
 * Joins a tag to one of its properties and holds that property's value, along with the property's
 * name as used in script output and as used in iframe output. Every field is a plain bean property
 * stored without checks.
 */
package com.telrinia.cma.domain;

/**
 * A tag property and its value for a tag, as listed by the TagInfoProvider.
 */
public class TagInfoTagPropertyMapping {
    private int id;
    private int tagId;
    private int tagPropertyId;
    /**
     * Two names are kept for the same property, one for each output form. The setters are
     * independent, so setting one does not fill the other.
     */
    private String scriptPropertyName;
    private String iframePropertyName;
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

    public String getScriptPropertyName() {
        return scriptPropertyName;
    }

    public void setScriptPropertyName(String scriptPropertyName) {
        this.scriptPropertyName = scriptPropertyName;
    }

    public String getIframePropertyName() {
        return iframePropertyName;
    }

    public void setIframePropertyName(String iframePropertyName) {
        this.iframePropertyName = iframePropertyName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
