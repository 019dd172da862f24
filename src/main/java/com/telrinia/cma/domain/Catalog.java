package com.telrinia.cma.domain;

/**
 * A product catalog, built on a content template.
 */
public class Catalog {
    private int id;
    private String name;
    private int contentTemplateId;
    private String ownerId;
    private String source;
    private String region;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getContentTemplateId() {
        return contentTemplateId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getSource() {
        return source;
    }

    public String getRegion() {
        return region;
    }
}
