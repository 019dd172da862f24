/*
 * Mutable bean for one offer list entry of an experience: the experience and t-spec ids it links,
 * the listing query name, a product count and the owner.
 */
package com.telrinia.cma.domain;

import java.util.Date;

/**
 * An offer list of an experience: the t-spec (listing query) that fills one slot
 * of the experience.
 */
public class ExperienceTSpecInfo {
    private int experienceId;
    private int recipeId;
    /**
     * Links to the t-spec by id only; the listing query name is stored beside it and is not looked
     * up from it.
     */
    private int tspecId;
    private String listingQueryName;
    private int slotId;
    private String slotName;
    private int sequenceId;
    /**
     * Primitive int with no range check; a value that was never set reads as 0.
     */
    private int numProducts;
    private String ownerId;
    private Date creationDate;
    private int assetId;
    private String assetName;

    public void setExperienceId(int experienceId) {
        this.experienceId = experienceId;
    }

    public int getTspecId() {
        return tspecId;
    }

    public void setNumProducts(int numProducts) {
        this.numProducts = numProducts;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getExperienceId() {
        return experienceId;
    }

    public void setTspecId(int tspecId) {
        this.tspecId = tspecId;
    }

    public String getListingQueryName() {
        return listingQueryName;
    }

    public void setListingQueryName(String listingQueryName) {
        this.listingQueryName = listingQueryName;
    }

    public int getNumProducts() {
        return numProducts;
    }
}
