/*
 * Mutable bean, mapped by XStream to the XML element ExperienceCatalogMapping, that records one
 * link between an experience and a catalog by id and name, with its creation date and owner id. No
 * field is checked or derived from another.
 */
package com.telrinia.cma.domain;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Date;

@XStreamAlias("ExperienceCatalogMapping")
public class ExperienceCatalogMapping {

    private int experienceId;

    private String experienceName;

    private int catalogId;

    private String  catalogName;

    /**
     * The stored Date is the caller's own object, and getCreationDate returns it as is, so
     * changing it later through either reference changes this record.
     */
    private Date creationDate;

    private String ownerId;

    public int getExperienceId() {
        return experienceId;
    }

    public void setExperienceId(int experienceId) {
        this.experienceId = experienceId;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
    
    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }
    
    public String getExperienceName() {
        return experienceName;
    }

    public void setExperienceName(String experienceName) {
        this.experienceName = experienceName;
    }

    /**
     * String fields sit inside single quotes even when null, so an unset name prints as
     * experienceName='null', while ids and the date print bare.
     */
    public String toString(){
        return "ExperienceCatalogMapping{" +
                "experienceId=" + experienceId +
                ", experienceName='" + experienceName + '\'' +
                ", catalogId=" + catalogId +
                ", catalogName='" + catalogName + '\'' +
                ", creationDate=" + creationDate +
                ", ownerId='" + ownerId + '\'' +
                '}';
    }

}
