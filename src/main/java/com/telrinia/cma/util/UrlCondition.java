/*
 * Adds three integer ids to a Condition, for an ad pod, ad group and campaign, each read and
 * written through its own getter and setter.
 */
package com.telrinia.cma.util;

public class UrlCondition extends Condition {
    /**
     * No constructor sets these, so each stays 0 until its setter runs.
     */
    private int adPodId;
    private int adGroupId;
    private int campaignId;

    public UrlCondition() {}
    public UrlCondition(int id) { super(id); }
    public UrlCondition(String name) { super(name); }

    public int getAdPodId() { return adPodId; }
    public void setAdPodId(int id) { adPodId = id; }

    public int getAdGroupId() { return adGroupId; }
    public void setAdGroupId(int id) { adGroupId = id; }

    public int getCampaignId() { return campaignId; }
    public void setCampaignId(int id) { campaignId = id; }
}
