/*
 * Mutable bean pairing a contained pixel id with a condition id under its own id; all three are
 * plain ints that start at 0 and are never checked.
 */
package com.telrinia.cma.domain;

public class ContainedPixelConditionMapping {
    private  int id;
    private int containedPixelId;
    private int conditionId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getContainedPixelId() {
        return containedPixelId;
    }

    public void setContainedPixelId(int containedPixelId) {
        this.containedPixelId = containedPixelId;
    }

    public int getConditionId() {
        return conditionId;
    }

    public void setConditionId(int conditionId) {
        this.conditionId = conditionId;
    }
}
