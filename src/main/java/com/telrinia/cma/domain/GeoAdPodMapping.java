/*
 * Mutable bean for one geo targeting entry of an ad pod: a type string and a list of values,
 * linked to the pod by adPodId, plus the owner.
 */
package com.telrinia.cma.domain;

import java.util.Date;
import java.util.List;

/**
 * Geo targeting of an ad pod: a geo type and its values.
 */
public class GeoAdPodMapping {

    private int id;
    private int adPodId;
    private String type;
    /**
     * The getter returns the stored list itself, so edits made through it change this mapping; it
     * stays null until setGeoValue is called.
     */
    private List<String> geoValue;
    private String ownerId;
    private Date creationDate;
    private Date updateDate;

    public void setId(int id) {
        this.id = id;
    }

    public int getAdPodId() {
        return adPodId;
    }

    public void setAdPodId(int adPodId) {
        this.adPodId = adPodId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getGeoValue() {
        return geoValue;
    }

    public void setGeoValue(List<String> geoValue) {
        this.geoValue = geoValue;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
