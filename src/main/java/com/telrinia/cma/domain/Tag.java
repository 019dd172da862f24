package com.telrinia.cma.domain;

/**
 * The tag of a location.
 */
public class Tag {
    private int id;
    private int locationId;

    public int getId() {
        return id;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }
}
