/*
 * Links a URL to an ad group with an int weight and an owner; it is a plain holder with no checks.
 */
package com.telrinia.cma.domain;

/**
 * A mapping between a URL and an ad group.
 */
public class UrlAdGroupMapping {
    /**
     * Both ids and the weight are ints that are 0 until set, and the weight is a whole number with
     * no range check.
     */
    private int urlId;
    private int adGroupId;
    private int weight;
    private String ownerId;

    public int getUrlId() {
        return urlId;
    }

    public int getAdGroupId() {
        return adGroupId;
    }

    public int getWeight() {
        return weight;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setUrlId(int urlId) {
        this.urlId = urlId;
    }

    public void setAdGroupId(int adGroupId) {
        this.adGroupId = adGroupId;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
