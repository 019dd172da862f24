/*
 * Carries one ad type as an id with its name and description, read and written through plain
 * accessors with no checks.
 */
package com.telrinia.cma.domain;

/**
 * An ad type (style) of locations, ad pods, experiences and templates.
 */
public class AdType {
    private int id;
    /**
     * The type's name lives in a field also called adType, hence getAdType and setAdType.
     */
    private String adType;
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
