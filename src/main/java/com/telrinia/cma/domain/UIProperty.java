/*
 * Carries one named property of a recipe's design, with its text value, how it is typed and
 * grouped, an optional asset reference and audit fields; it is a plain bean with no logic, so each
 * value comes back exactly as it was set.
 */
package com.telrinia.cma.domain;

import java.util.Date;

/**
 * A UI property of a recipe: a named value of the recipe design, possibly referring to an asset.
 */
public class UIProperty {
    /**
     * id is this property's own key and recipeId the recipe it belongs to; both are 0 until set,
     * and nothing here ties them to any other object.
     */
    private int id;
    private int recipeId;
    /**
     * name, title and description are independent strings; none is derived from another, and all
     * are null until set.
     */
    private String name;
    private String title;
    private String description;
    /**
     * The value is kept as a String whatever kind of property it is; no parsing or conversion
     * happens in this class.
     */
    private String value;
    /**
     * type and propType are two separate fields with separate accessors, and so are group and
     * propGroup; setting one of a pair leaves the other unchanged.
     */
    private String type;
    private String propType;
    private String group;
    private String propGroup;
    /**
     * assetId is 0 until set; assetName and versionedFileName are stored apart from it with no
     * lookup, so keeping the three in agreement is up to the caller.
     */
    private int assetId;
    private String assetName;
    private String versionedFileName;
    /**
     * source and ownerId are free strings with no format check here.
     */
    private String source;
    private String ownerId;
    /**
     * The dates are null until set, and the setters keep the caller's Date reference rather than a
     * copy.
     */
    private Date creationDate;
    private Date updateDate;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPropType() {
        return propType;
    }

    public void setPropType(String propType) {
        this.propType = propType;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getPropGroup() {
        return propGroup;
    }

    public void setPropGroup(String propGroup) {
        this.propGroup = propGroup;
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

    public String getVersionedFileName() {
        return versionedFileName;
    }

    public void setVersionedFileName(String versionedFileName) {
        this.versionedFileName = versionedFileName;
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

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

}
