/*
 * Links a tag id to the int id of one location through two plain properties, and an unset id reads
 * as 0.
 */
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

    public void setId(int id) {
        this.id = id;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }
}
