/*
 * Pairs a click beacon URL with the int id of its location, and both fields are read and written
 * through plain getters and setters.
 */
package com.telrinia.cma.domain;

/**
 * A click beacon of a location.
 */
public class LocationClickBeaconsMapping {
    private String url;
    private int locationId;

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public int getLocationId() {
        return locationId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
