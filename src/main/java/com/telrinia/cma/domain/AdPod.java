/*
 * Holds an ad pod's scalar settings and its many targeting and content collections as one mutable
 * bean. Collections are stored and returned by reference, so a caller that edits a list taken from
 * a getter changes the pod itself. Only recipes has an add method, which creates its list on first
 * use; the other lists start null. Some accessor names differ from the field names behind them,
 * which matters to any mapping that works by fields rather than by properties.
 */
package com.telrinia.cma.domain;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An ad pod of a campaign: its listing spec, tests, recipes, locations and
 * its targeting (geo, url, external variable, demographic and environment mappings).
 */
public class AdPod {

    /**
     * id, status and the other int ids default to 0, so on a freshly built pod an unset reference
     * and a reference of 0 look the same.
     */
    private int id;
    private String name;
    private String displayName;
    private String description;
    private Date creationDate;
    private Date updateDate;
    private String ownerId;
    private String source;
    private String region;
    private int status;
    private int clientId;
    private String clientName;
    private int adGroupId;
    private int campaignId;
    /**
     * Holds only the id of another ad pod; this class keeps no reference to that pod.
     */
    private int srcAdPodId;
    private int experienceId;
    private Date startDate;
    private Date endDate;
    private int frequencyId;
    /**
     * A single nested object rather than a list, and null until set.
     */
    private OSpec ospec;
    private int adTypeId;
    private String adType;
    /**
     * Starts false; this class offers only a reader for it.
     */
    private boolean overrideTargets;
    /**
     * geoList and urlsList are exposed as the properties geoAdPodMappings and adpodUrls, so
     * field-based and property-based mappings see different names for the same data.
     */
    private List<GeoAdPodMapping> geoList;
    private List<UrlAdPodMapping> urlsList;
    private List<Test> tests;
    private List<Recipe> recipes;
    private List<TestRecipeMapping> testRecipeMapping;
    private List<Location> locations;
    private List<AdPodExternalVariableMapping> externalTargetingVariableList;
    private List<AgeAdPodMapping> ageList;
    private List<GenderAdPodMapping> genderList;
    private List<BTAdPodMapping> btList;
    private List<MSAdPodMapping> msList;
    private List<HHIAdPodMapping> hhiList;
    /**
     * A single mapping, not a list, unlike the other targeting fields.
     */
    private EnvAdPodMapping envAdPodMapping;
    private List<AdPodExperienceLocationMapping> adPodExperienceLocationMappings;
    private Geocode geocode;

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

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }

    public int getSrcAdPodId() {
        return srcAdPodId;
    }

    public void setSrcAdPodId(int srcAdPodId) {
        this.srcAdPodId = srcAdPodId;
    }

    public void setExperienceId(int experienceId) {
        this.experienceId = experienceId;
    }

    public int getExperienceId() {
        return experienceId;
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

    public int getFrequencyId() {
        return frequencyId;
    }

    public OSpec getOspec() {
        return ospec;
    }

    public void setOspec(OSpec ospec) {
        this.ospec = ospec;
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

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public boolean isOverrideTargets() {
        return overrideTargets;
    }

    public List<GeoAdPodMapping> getGeoAdPodMappings() {
        return geoList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up here.
     */
    public void setGeoAdPodMappings(List<GeoAdPodMapping> geoList) {
        this.geoList = geoList;
    }

    public List<UrlAdPodMapping> getAdpodUrls() {
        return urlsList;
    }

    public void setAdpodUrls(List<UrlAdPodMapping> urlsList) {
        this.urlsList = urlsList;
    }

    public List<Test> getTests() {
        return tests;
    }

    public void setTests(List<Test> tests) {
        this.tests = tests;
    }

    public List<Recipe> getRecipes() {
        return recipes;
    }

    public void setRecipes(List<Recipe> recipes) {
        this.recipes = recipes;
    }

    /**
     * Creates an ArrayList on the first call, so adding to a pod whose recipes are null works; a
     * list installed earlier through setRecipes is appended to in place, and if that list is
     * fixed-size or unmodifiable the add throws UnsupportedOperationException. Duplicates are not
     * checked, so adding the same recipe twice keeps both entries.
     */
    public void addRecipe(Recipe recipe) {
        if (recipes == null) {
            recipes = new ArrayList<Recipe>();
        }
        recipes.add(recipe);
    }

    public List<TestRecipeMapping> getTestRecipeMappings() {
        return testRecipeMapping;
    }

    /**
     * The field is named testRecipeMapping (singular) while the property is testRecipeMappings.
     */
    public void setTestRecipeMappings(List<TestRecipeMapping> testRecipeMapping) {
        this.testRecipeMapping = testRecipeMapping;
    }

    public List<Location> getLocations() {
        return locations;
    }

    public void setLocations(List<Location> locations) {
        this.locations = locations;
    }

    public List<AdPodExternalVariableMapping> getExternalTargetingVariableList() {
        return externalTargetingVariableList;
    }

    public void setExternalTargetingVariableList(List<AdPodExternalVariableMapping> externalTargetingVariableList) {
        this.externalTargetingVariableList = externalTargetingVariableList;
    }

    public List<AgeAdPodMapping> getAgeList() {
        return ageList;
    }

    public List<GenderAdPodMapping> getGenderList() {
        return genderList;
    }

    public List<BTAdPodMapping> getBtList() {
        return btList;
    }

    public List<MSAdPodMapping> getMsList() {
        return msList;
    }

    public List<HHIAdPodMapping> getHhiList() {
        return hhiList;
    }

    public EnvAdPodMapping getEnvAdPodMapping() {
        return envAdPodMapping;
    }

    public List<AdPodExperienceLocationMapping> getAdPodExperienceLocationMappings() {
        return adPodExperienceLocationMappings;
    }

    /**
     * Null until set, so callers must check it before use.
     */
    public Geocode getGeocode() {
        return geocode;
    }

    public void setGeocode(Geocode geocode) {
        this.geocode = geocode;
    }
}
