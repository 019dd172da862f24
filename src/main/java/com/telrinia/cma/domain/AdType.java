package com.telrinia.cma.domain;

/**
 * An ad type (style) of locations, ad pods, experiences and templates.
 */
public class AdType {
    private int id;
    private String adType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }
}
