/*
 * Names a group of users, with the region and source it belongs to; it is a plain holder with no
 * logic.
 */
package com.telrinia.cma.domain;

/**
 * A group of users.
 */
public class UserGroup {
    /**
     * id is 0 and the strings are null until set; nothing checks that the name is unique or that
     * the region and source have any particular form.
     */
    private int id;
    private String name;
    private String region;
    private String source;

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

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
