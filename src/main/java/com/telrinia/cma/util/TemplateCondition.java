/*
 * Carries advertiser, ad type and template type criteria for filtering templates; the id and name
 * constructors hand their argument to Condition's matching constructor.
 */
package com.telrinia.cma.util;

/**
 * Condition criteria for filtering templates.
 */
public class TemplateCondition extends Condition {
    private int advertiserId;
    private String advertiserName;
    /**
     * Only getters are declared for adTypeId, adType and adTemplateTypeId, and nothing in this
     * class assigns them, so they hold 0 or null as constructed.
     */
    private int adTypeId;
    private String adType;
    private int adTemplateTypeId;

    public TemplateCondition() {
    }

    public TemplateCondition(int id) {
        super(id);
    }

    public TemplateCondition(String name) {
        super(name);
    }

    public int getAdvertiserId() {
        return advertiserId;
    }

    public void setAdvertiserId(int advertiserId) {
        this.advertiserId = advertiserId;
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public void setAdvertiserName(String advertiserName) {
        this.advertiserName = advertiserName;
    }

    public int getAdTypeId() {
        return adTypeId;
    }

    public String getAdType() {
        return adType;
    }

    public int getAdTemplateTypeId() {
        return adTemplateTypeId;
    }
}
