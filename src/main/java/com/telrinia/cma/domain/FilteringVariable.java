package com.telrinia.cma.domain;

/**
 * A filtering variable. Advertisers map their own variable names to it
 * (see AdvertiserFilteringVariable).
 */
public class FilteringVariable {
    /**
     * No setters or constructor: filled only by reflection, else id stays 0 and name null.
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
