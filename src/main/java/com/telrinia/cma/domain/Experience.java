/*
 * Mutable bean for one campaign experience that groups its scalar fields with its child
 * structures: offer lists, an o-spec, a CAM and catalog mappings. The o-spec appears twice, as
 * ospecId and as the ospec object, and the two are set through separate setters, so a caller that
 * changes one must update the other itself. Lists are stored and returned by reference.
 */
package com.telrinia.cma.domain;

import java.util.Date;
import java.util.List;

/**
 * An experience of a campaign: an ad built from a template, with its offer lists
 * (t-spec infos), its o-spec and its campaign attribute matrix (CAM).
 */
public class Experience {
    private int id;
    private String name;
    private String description;
    /**
     * Primitive int with no link to any campaign object; it reads as 0 until setCampaignId is
     * called.
     */
    private int campaignId;
    private String campaignName;
    /**
     * adTypeId and adType are set by separate setters, and nothing here derives one from the
     * other.
     */
    private int adTypeId;
    private String adType;
    private int adTemplateTypeId;
    private String adTemplateType;
    /**
     * templateId and templateName are likewise set separately, so changing the id does not refresh
     * the name.
     */
    private int templateId;
    private String templateName;
    private String ownerId;
    private String source;
    private String region;
    private Date creationDate;
    private Date updateDate;
    private int rowVersion;
    private String design;
    private List<UIProperty> properties;
    /**
     * Each ExperienceTSpecInfo in this list carries its own experienceId; setOfferLists does not
     * write this experience's id into the items, so callers set it on each entry.
     */
    private List<ExperienceTSpecInfo> offerLists;
    private int offerCount;
    /**
     * setOspec does not update this id, and setOspecId does not replace the ospec object, so after
     * a single call the two can disagree.
     */
    private int ospecId;
    private OSpec ospec;
    private CAM cam;
    private List<AdPodExperienceLocationMapping> adPodExperienceLocationMappings;
    private List<ExperienceCatalogMapping> experienceCatalogMappings;
    /**
     * Stored independently of experienceCatalogMappings; setting it neither clears nor changes
     * that list.
     */
    private boolean useCampaignCatalogs;
    /**
     * Plain flag, false by default; no other setter changes it as a side effect.
     */
    private boolean trafficked;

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

    public int getCampaignId() {
        return campaignId;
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

    public int getTemplateId() {
        return templateId;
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

    public String getDesign() {
        return design;
    }

    public List<UIProperty> getProperties() {
        return properties;
    }

    /**
     * Returns the stored list itself, or null if setOfferLists was never called, so callers must
     * check for null before iterating.
     */
    public List<ExperienceTSpecInfo> getOfferLists() {
        return offerLists;
    }

    public void setOfferLists(List<ExperienceTSpecInfo> offerLists) {
        this.offerLists = offerLists;
    }

    public int getOspecId() {
        return ospecId;
    }

    /**
     * Returns null until setOspec is called, even when ospecId is non-zero.
     */
    public OSpec getOspec() {
        return ospec;
    }

    public void setOspec(OSpec ospec) {
        this.ospec = ospec;
    }

    public CAM getCam() {
        return cam;
    }

    public void setCam(CAM cam) {
        this.cam = cam;
    }

    public List<ExperienceCatalogMapping> getExperienceCatalogMappings() {
        return experienceCatalogMappings;
    }

    public void setExperienceCatalogMappings(List<ExperienceCatalogMapping> experienceCatalogMappings) {
        this.experienceCatalogMappings = experienceCatalogMappings;
    }

    public boolean isUseCampaignCatalogs() {
        return useCampaignCatalogs;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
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

    public void setOspecId(int ospecId) {
        this.ospecId = ospecId;
    }

    public void setUseCampaignCatalogs(boolean useCampaignCatalogs) {
        this.useCampaignCatalogs = useCampaignCatalogs;
    }

    public boolean isTrafficked() {
        return trafficked;
    }

    public void setTrafficked(boolean trafficked) {
        this.trafficked = trafficked;
    }
}
