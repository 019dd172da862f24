/*
 * Mutable bean for one container pixel of an advertiser, carrying its parameters and its contained
 * pixels as two lists next to its scalar fields. The conditionsSpecified flag and the parameter
 * list are stored independently, so nothing here keeps them in step.
 */
package com.telrinia.cma.domain;

import java.util.List;

/**
 * A container pixel of an advertiser: one pixel that fires the pixels it contains
 * (ContainedPixel), optionally under conditions on its parameters.
 */
public class ContainerPixel {
    private int id;
    private String name;
    private int advertiserId;
    private String ownerId;
    private boolean conditionsSpecified;
    /**
     * Both list getters return the stored list itself, not a copy, so changes made through a
     * getter change this object; each list stays null until its setter is called.
     */
    private List<ContainerPixelParameter> parameters;
    private List<ContainedPixel> containedPixels;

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

    public int getAdvertiserId() {
        return advertiserId;
    }

    public void setAdvertiserId(int advertiserId) {
        this.advertiserId = advertiserId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public boolean isConditionsSpecified() {
        return conditionsSpecified;
    }

    public void setConditionsSpecified(boolean conditionsSpecified) {
        this.conditionsSpecified = conditionsSpecified;
    }

    public List<ContainerPixelParameter> getParameters() {
        return parameters;
    }

    public void setParameters(List<ContainerPixelParameter> parameters) {
        this.parameters = parameters;
    }

    public List<ContainedPixel> getContainedPixels() {
        return containedPixels;
    }

    public void setContainedPixels(List<ContainedPixel> containedPixels) {
        this.containedPixels = containedPixels;
    }
}
