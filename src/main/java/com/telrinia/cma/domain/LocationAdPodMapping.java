/*
 * Carries one link between an ad pod and a location, each by its int id, along with when the link
 * was created and the client it belongs to (id, name and type). The ad pod and location ids can be
 * both written and read, while the remaining fields have setters but no getters in this class.
 */
package com.telrinia.cma.domain;

import java.util.Date;

/**
 * Mapping of a location to an ad pod.
 */
public class LocationAdPodMapping {

    private int id;
    private int adPodId;
    private int locationId;
    private Date creationDate;
    private int clientId;
    private String clientName;
    private int clientType;

    public void setId(int id) {
        this.id = id;
    }

    public int getAdPodId() {
        return adPodId;
    }

    public void setAdPodId(int adPodId) {
        this.adPodId = adPodId;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }
}
