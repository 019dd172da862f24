/*
 * Records that an ad pod targets a URL, with a name, owner and int weight.
 */
package com.telrinia.cma.domain;

import java.util.Date;

/**
 * Url targeting of an ad pod.
 */
public class UrlAdPodMapping {

    /**
     * id, adPodId, urlId and weight are ints that are 0 until set; the ids are not checked against
     * any Url or ad pod.
     */
    private int id;
    private int adPodId;
    private int urlId;
    private String name;
    private String ownerId;
    private int weight;
    /**
     * The dates have no getters or setters in this class, so none of the accessors shown reads or
     * writes them.
     */
    private Date creationDate;
    private Date updateDate;

    public int getId() {
        return id;
    }

    public int getAdPodId() {
        return adPodId;
    }

    public void setAdPodId(int adPodId) {
        this.adPodId = adPodId;
    }

    public int getUrlId() {
        return urlId;
    }

    public void setUrlId(int urlId) {
        this.urlId = urlId;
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

    public void setId(int id) {
        this.id = id;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
