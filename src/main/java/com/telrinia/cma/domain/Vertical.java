/*
 * Describes a vertical with a name, description, an external id and an owner.
 */
package com.telrinia.cma.domain;

/**
 * A vertical (line of business).
 */
public class Vertical {
    /**
     * id is this object's own key and externalId a second, separate int; both are 0 until set and
     * neither is derived from the other.
     */
    private int id;
    private String name;
    private String description;
    private int externalId;
    /**
     * ownerId is a free string with no format check.
     */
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

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExternalId(int externalId) {
        this.externalId = externalId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
