/*
 * Describes an ad template for an advertiser: its name, ad type, template file text, version,
 * creator, source and region, plus the metadata of each attribute the template defines. The
 * attribute list is held by reference and is null until its setter is called.
 */
package com.telrinia.cma.domain;

import java.util.List;

/**
 * An ad template: the template file an experience is built from, its ad type and
 * the metadata of its attributes.
 */
public class Template {
    private int advertiserId;
    private int id;
    private String name;
    /**
     * The ad type is held both as an int id and as text. The setters are independent, so callers
     * set both to keep them in agreement.
     */
    private int adTypeId;
    private String adType;
    private String templateFile;
    /**
     * The version is a plain int, and nothing here increments it, so code that changes a template
     * sets the new number itself.
     */
    private int version;
    private String createdBy;
    private String source;
    private String region;
    /**
     * The list passed to the setter is stored itself rather than copied, so later edits to that
     * list show here.
     */
    private List<TemplateAttributeMetaData> templateAttributeMetaDataList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAdTypeId() {
        return adTypeId;
    }

    public void setAdTypeId(int adTypeId) {
        this.adTypeId = adTypeId;
    }

    public String getAdType() {
        return adType;
    }

    public String getTemplateFile() {
        return templateFile;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getSource() {
        return source;
    }

    public String getRegion() {
        return region;
    }

    public List<TemplateAttributeMetaData> getTemplateAttributeMetaDataList() {
        return templateAttributeMetaDataList;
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

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setTemplateFile(String templateFile) {
        this.templateFile = templateFile;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTemplateAttributeMetaDataList(List<TemplateAttributeMetaData> templateAttributeMetaDataList) {
        this.templateAttributeMetaDataList = templateAttributeMetaDataList;
    }
}
