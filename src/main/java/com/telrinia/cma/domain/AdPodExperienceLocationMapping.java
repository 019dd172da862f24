/*
 * Links one ad pod, experience and location by their ids and carries the weight given to that
 * experience there; all four are plain ints that default to 0 and are set one by one.
 */
package com.telrinia.cma.domain;

/**
 * Weight of an experience for an ad pod at a location.
 */
public class AdPodExperienceLocationMapping {

    private int adPodId;
    private int experienceId;
    private int locationId;
    /**
     * No range is enforced: a weight may be zero or negative, and nothing here checks it against
     * other weights.
     */
    private int experienceWeight;

    public int getAdPodId() {
        return adPodId;
    }

    public void setAdPodId(int adPodId) {
        this.adPodId = adPodId;
    }

    public int getExperienceId() {
        return experienceId;
    }

    public int getLocationId() {
        return locationId;
    }

    public int getExperienceWeight() {
        return experienceWeight;
    }

    public void setExperienceWeight(int experienceWeight) {
        this.experienceWeight = experienceWeight;
    }

    public void setExperienceId(int experienceId) {
        this.experienceId = experienceId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }
}
