/*
 * Holds an A/B test of one ad pod: its name and description, the dates it runs between, an int
 * status, the autopilot, dirty and line id optimization flags, owner and timestamps, and the list
 * of test recipe mappings. Every field is a plain bean property, and nothing here checks that the
 * end date follows the start date or that the mappings' weights sum to any total.
 */
package com.telrinia.cma.domain;

import java.util.Date;
import java.util.List;

/**
 * An A/B test over the recipes of an ad pod, running from a start to an end date; its test
 * recipe mappings give each recipe its weight.
 */
public class Test {
    private int id;
    private String name;
    private String description;
    /**
     * This is the id of the ad pod whose recipes the test weighs, and it reads as 0 if never set.
     */
    private int adPodId;
    private int srcTestId;
    /**
     * Start and end are Date references stored as given rather than copied, so a caller who later
     * changes a passed-in Date also changes this test's window.
     */
    private Date startDate;
    private Date endDate;
    /**
     * The status is a bare int stored as given, with no range check here.
     */
    private int status;
    private boolean autoPilot;
    private boolean dirty;
    /**
     * This flag is stored separately from Recipe.isLineIdOptimized, so setting one does not update
     * the other.
     */
    private boolean lineIdOptimization;
    private String ownerId;
    private Date creationDate;
    private Date updateDate;
    /** named as the XML exports alias it (ExportUtils: "TRMs") */
    private List<TestRecipeMapping> TestRecipeMappings;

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

    public int getAdPodId() {
        return adPodId;
    }

    public void setAdPodId(int adPodId) {
        this.adPodId = adPodId;
    }

    /**
     * @return the id of the test this one was copied from
     */
    public int getSrcTestId() {
        return srcTestId;
    }

    public void setSrcTestId(int srcTestId) {
        this.srcTestId = srcTestId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @return whether the recipe weights follow the recommended weights
     */
    public boolean isAutoPilot() {
        return autoPilot;
    }

    public void setAutoPilot(boolean autoPilot) {
        this.autoPilot = autoPilot;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isLineIdOptimization() {
        return lineIdOptimization;
    }

    public void setLineIdOptimization(boolean lineIdOptimization) {
        this.lineIdOptimization = lineIdOptimization;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public List<TestRecipeMapping> getTestRecipeMappings() {
        return TestRecipeMappings;
    }

    /**
     * The setter stores the given list itself, so later edits by the caller show through
     * getTestRecipeMappings. The list stays null until this setter is called.
     */
    public void setTestRecipeMappings(List<TestRecipeMapping> testRecipeMappings) {
        this.TestRecipeMappings = testRecipeMappings;
    }

}
