package com.telrinia.cma.domain;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A recipe of an ad pod: a design with its UI properties, a weight among the recipes of the
 * ad pod, and the t-specs (slots) it shows.
 */
public class Recipe {
    private int id;
    private String name;
    private String description;
    private int adpodId;
    private String design;
    /**
     * This recipe's share among the ad pod's recipes. No range check is made here.
     */
    private double weight;
    private boolean winningRecipe;
    private int srcRecipeId;
    private String ownerId;
    /**
     * Dates are stored by reference, so changing a passed Date afterwards changes this recipe too.
     */
    private Date creationDate;
    private Date updateDate;
    /**
     * Null until setProperties runs; nothing here creates an empty list for it.
     */
    private List<UIProperty> properties;
    private List<RecipeTSpecInfo> tspecInfoList;
    /**
     * Both flags describe the ad pod's active test, not the recipe itself. They change only
     * through their setters.
     */
    private boolean lineIdOptimized;
    private boolean testDirty;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAdpodId() {
        return adpodId;
    }

    public void setAdpodId(int adpodId) {
        this.adpodId = adpodId;
    }

    public String getDesign() {
        return design;
    }

    public void setDesign(String design) {
        this.design = design;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public boolean isWinningRecipe() {
        return winningRecipe;
    }

    public void setWinningRecipe(boolean winningRecipe) {
        this.winningRecipe = winningRecipe;
    }

    /**
     * @return the id of the recipe this one was copied from
     */
    public int getSrcRecipeId() {
        return srcRecipeId;
    }

    public void setSrcRecipeId(int srcRecipeId) {
        this.srcRecipeId = srcRecipeId;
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

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public List<UIProperty> getProperties() {
        return properties;
    }

    public void setProperties(List<UIProperty> properties) {
        this.properties = properties;
    }

    /**
     * @return the t-specs the recipe maps
     */
    public List<RecipeTSpecInfo> getTSpecInfo() {
        return tspecInfoList;
    }

    /**
     * Keeps the caller's list itself. Later addTSpecInfo calls append to that list, and they fail
     * if it is unmodifiable.
     */
    public void setTSpecInfo(List<RecipeTSpecInfo> tspecInfoList) {
        this.tspecInfoList = tspecInfoList;
    }

    /**
     * @return whether the active test of the recipe optimizes by line id
     */
    public boolean isLineIdOptimized() {
        return lineIdOptimized;
    }

    public void setLineIdOptimized(boolean lineIdOptimized) {
        this.lineIdOptimized = lineIdOptimized;
    }

    /**
     * @return whether the active test of the recipe is dirty, not started or expired
     */
    public boolean isTestDirty() {
        return testDirty;
    }

    public void setTestDirty(boolean testDirty) {
        this.testDirty = testDirty;
    }

    /**
     * Adds a t-spec mapping to the recipe
     * @param tSpecInfo
     */
    public void addTSpecInfo(RecipeTSpecInfo tSpecInfo) {
        // The list is created on the first add, so getTSpecInfo returns null until a mapping is
        // added or a list is set.
        if (tspecInfoList == null) {
            tspecInfoList = new ArrayList<RecipeTSpecInfo>();
        }
        tspecInfoList.add(tSpecInfo);
    }

}
