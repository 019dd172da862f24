/*
 * Mutable bean for one catalog: its own id and name, the advertiser and content template it points
 * to by id, and owner, source and region strings. The accessors store and return values exactly as
 * given, with no checks.
 */
package com.telrinia.cma.domain;

/**
 * A product catalog, built on a content template.
 */
public class Catalog {
    private int advertiserId;
    private int id;
    private String name;
    /**
     * Refers to a ContentTemplate by id only; the template object is not held here, so callers
     * resolve it separately.
     */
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

    public void setId(int id) {
        this.id = id;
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

    public void setContentTemplateId(int contentTemplateId) {
        this.contentTemplateId = contentTemplateId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
