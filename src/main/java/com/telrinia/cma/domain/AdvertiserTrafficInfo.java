/*
 * Ties a named traffic record and its owner to one advertiser through advertiserId; the fields are
 * plain and set one by one.
 */
package com.telrinia.cma.domain;

/**
 * Traffic information of an advertiser.
 */
public class AdvertiserTrafficInfo {
    /**
     * id and advertiserId read 0 until set, so an unset link looks like id 0.
     */
    private int id;
    private int advertiserId;
    private String name;
    private String ownerId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAdvertiserId() {
        return advertiserId;
    }

    public void setAdvertiserId(int advertiserId) {
        this.advertiserId = advertiserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
