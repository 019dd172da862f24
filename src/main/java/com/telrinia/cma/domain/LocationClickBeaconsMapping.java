package com.telrinia.cma.domain;

/**
 * A click beacon of a location.
 */
public class LocationClickBeaconsMapping {
    private int locationId;

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }
}
