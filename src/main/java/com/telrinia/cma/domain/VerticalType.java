/*
 * Describes a kind of vertical with a name, description, owner and id.
 */
package com.telrinia.cma.domain;

/**
 * A type of vertical.
 */
public class VerticalType {
    /**
     * The strings are null and id is 0 until set; nothing here validates or links them.
     */
    private String name;
    private String description;
    private String ownerId;
    private int id;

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

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
