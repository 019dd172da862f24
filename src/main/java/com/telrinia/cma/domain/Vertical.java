package com.telrinia.cma.domain;

/**
 * A vertical (line of business).
 */
public class Vertical {
    private int id;
    private String name;
    private String description;
    private int externalId;
    private String ownerId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getExternalId() {
        return externalId;
    }

    public String getOwnerId() {
        return ownerId;
    }
}
