/*
 * Stores one value of a CAM dimension for an experience, tied to both by id and placed by index.
 */
package com.telrinia.cma.domain;

/**
 * One value of a CAM dimension, at its index in the dimension.
 */
public class CAMValue {
    private int experienceId;
    private int camDimensionId;
    private int index;
    private String value;
    /**
     * Starts false; this class only exposes a reader for it.
     */
    private boolean deleted;

    /**
     * experienceId and camDimensionId can be set here but are not read back through this class.
     */
    public void setExperienceId(int experienceId) {
        this.experienceId = experienceId;
    }

    public void setCamDimensionId(int camDimensionId) {
        this.camDimensionId = camDimensionId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
