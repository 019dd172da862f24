/*
 * Links a location to an experience by their int ids and records the ad size as text. The setters
 * store values as given without checks, so an unset id reads back as 0.
 */
package com.telrinia.cma.domain;

/**
 * A mapping between a location and an experience.
 */
public class LocationExperienceMapping {
    private int locationId;
    private int experienceId;
    private String adSize;

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public int getExperienceId() {
        return experienceId;
    }

    public String getAdSize() {
        return adSize;
    }

    public void setExperienceId(int experienceId) {
        this.experienceId = experienceId;
    }

    public void setAdSize(String adSize) {
        this.adSize = adSize;
    }
}
