/*
 * Mutable bean for one pixel entry held inside a container pixel: its ids, name, type, url,
 * description, two flags and a list of conditions. It does no checks, so int fields start at 0,
 * the flags at false and the other references at null until their setters run.
 */
package com.telrinia.cma.domain;

import java.util.List;

public class ContainedPixel {
    private  int id;
    private  int pixelId;
    private  String pixelName;
    private  String pixelType;
    private  int pixelTypeId;
    private  String url;
    private  String description;
    /**
     * Null until setConditions runs, and the getter returns this same list, so a caller's changes
     * to it show here.
     */
    private List<ContainedPixelCondition> conditions;
    /**
     * Stored as given; this class does not match it against the containerPixelId held by each
     * entry in conditions.
     */
    private  int containerPixelId;
    private  boolean fireAlways;
    /**
     * Only stored and returned; no method in this class reads it to skip or drop anything.
     */
    private  boolean  deleteMarked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPixelId() {
        return pixelId;
    }

    public void setPixelId(int pixelId) {
        this.pixelId = pixelId;
    }

    public String getPixelName() {
        return pixelName;
    }

    public void setPixelName(String pixelName) {
        this.pixelName = pixelName;
    }

    public String getPixelType() {
        return pixelType;
    }

    public void setPixelType(String pixelType) {
        this.pixelType = pixelType;
    }

    public int getPixelTypeId() {
        return pixelTypeId;
    }

    public void setPixelTypeId(int pixelTypeId) {
        this.pixelTypeId = pixelTypeId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<ContainedPixelCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<ContainedPixelCondition> conditions) {
        this.conditions = conditions;
    }

    public  int getContainerPixelId() {
        return containerPixelId;
    }

    public void setContainerPixelId(int containerPixelId) {
        this.containerPixelId = containerPixelId;
    }

    public boolean isFireAlways() {
        return fireAlways;
    }

    public void setFireAlways(boolean fireAlways) {
        this.fireAlways = fireAlways;
    }

    public boolean isDeleteMarked() {
        return deleteMarked;
    }

    public void setDeleteMarked(boolean deleteMarked) {
        this.deleteMarked = deleteMarked;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
