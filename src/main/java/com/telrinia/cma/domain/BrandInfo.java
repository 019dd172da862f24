/*
 * Pairs a brand's name and display name with the id of the t-spec it belongs to.
 */
package com.telrinia.cma.domain;

/**
 * A brand included in or excluded from a t-spec.
 */
public class BrandInfo {
    /**
     * Links by id only and reads 0 until set; no t-spec object is held.
     */
    private int tspecId;
    private String name;
    private String displayName;

    public int getTspecId() {
        return tspecId;
    }

    public void setTspecId(int tspecId) {
        this.tspecId = tspecId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
