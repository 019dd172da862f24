package com.telrinia.cma.domain;

/**
 * An impression beacon of a location.
 */
public class LocationImpressionBeaconsMapping {
    private int locationId;

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }
}
