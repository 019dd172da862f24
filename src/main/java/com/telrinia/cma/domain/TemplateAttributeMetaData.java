/*
 * Describes one attribute a template defines: its name, data type, description, default value,
 * allowed values and maximum length. The attribute is linked to its template by templateId, and
 * all fields are plain bean properties.
 */
package com.telrinia.cma.domain;

/**
 * The metadata of one attribute of a template: its name, data type, default and
 * allowed values.
 */
public class TemplateAttributeMetaData {
    private int id;
    /**
     * This matches Template.id of the owning template, and it reads as 0 if never set.
     */
    private int templateId;
    private String name;
    private String dataType;
    private String description;
    private String defaultValue;
    /**
     * Allowed values are held as one string, not a list, so any splitting into separate values is
     * left to the code that reads it.
     */
    private String allowedValues;
    /**
     * This is a plain int that is 0 when never set. Nothing here compares it with the length of
     * defaultValue.
     */
    private int maxLength;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getName() {
        return name;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDescription() {
        return description;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getAllowedValues() {
        return allowedValues;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setAllowedValues(String allowedValues) {
        this.allowedValues = allowedValues;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }
}
