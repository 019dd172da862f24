package com.telrinia.cma.domain;

/**
 * A content variable. Advertisers map their own variable names to it
 * (see AdvertiserContentVariable).
 */
public class ContentVariable {
    /**
     * No setters or constructor: these are filled only by reflection, else they stay 0 and null.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
