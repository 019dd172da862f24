/*
 * Describes one t-spec placed in a recipe: the recipe and t-spec it links by int ids, the listing
 * query name, how many products it shows, the slot and position it fills, and the asset and source
 * behind it, plus owner and creation date. Recipe.addTSpecInfo collects these per recipe and
 * appends them in call order.
 */
package com.telrinia.cma.domain;

import java.util.Date;

/**
 * The mapping of a recipe to a t-spec (listing query): the slot it fills and the number of
 * products it shows.
 */
public class RecipeTSpecInfo {
    private int id;
    /**
     * This is the id of the Recipe the row belongs to. Adding the row to a recipe's list does not
     * set this field, so callers keep it equal to that recipe's id.
     */
    private int recipeId;
    private int tspecId;
    private String listingQueryName;
    /**
     * The number is stored as given, so zero or negative counts pass through unchanged.
     */
    private int numProducts;
    /**
     * The slot is carried both as an id and as a name, and the two setters are independent, so
     * both must be set to keep them in agreement.
     */
    private int slotId;
    private String slotName;
    private int sequenceId;
    private int assetId;
    private String assetName;
    private String source;
    private String ownerId;
    /**
     * The setter keeps the Date object passed in rather than a copy, so later changes to that
     * object show through the getter.
     */
    private Date creationDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(int recipeId) {
        this.recipeId = recipeId;
    }

    public int getTspecId() {
        return tspecId;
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

    public void setNumProducts(int numProducts) {
        this.numProducts = numProducts;
    }

    public int getSlotId() {
        return slotId;
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public String getSlotName() {
        return slotName;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    public int getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(int sequenceId) {
        this.sequenceId = sequenceId;
    }

    public int getAssetId() {
        return assetId;
    }

    public void setAssetId(int assetId) {
        this.assetId = assetId;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

}
