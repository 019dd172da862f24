package com.telrinia.cma.domain;

import java.util.List;

/**
 * An ad template: the template file an experience is built from, its ad type and
 * the metadata of its attributes.
 */
public class Template {
    private int id;
    private String name;
    private int adTypeId;
    private String adType;
    private String templateFile;
    private int version;
    private String createdBy;
    private String source;
    private String region;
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
}
