package com.telrinia.cma.domain;

/**
 * Targeting of an ad pod by an external targeting variable and its value.
 * Ordered by name, ad pod id and value (kept in sorted sets by the XML reader).
 */
public class AdPodExternalVariableMapping implements Comparable<AdPodExternalVariableMapping> {

    private int id;
    private int adPodId;
    private int targetingVariableId;
    private String name;
    private String displayName;
    private String value;
    private String source;

    public AdPodExternalVariableMapping() {
    }

    /**
     * @param name - the name of the external variable
     * @param adPodId - the ad pod targeted
     */
    public AdPodExternalVariableMapping(String name, int adPodId) {
        this.name = name;
        this.adPodId = adPodId;
    }

    public void setAdPodId(int adPodId) {
        this.adPodId = adPodId;
    }

    public int getAdPodId() {
        return adPodId;
    }

    public int getTargetingVariableId() {
        return targetingVariableId;
    }

    public void setTargetingVariableId(int targetingVariableId) {
        this.targetingVariableId = targetingVariableId;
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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Orders by name, then ad pod id, then value. id, targetingVariableId, displayName and source
     * are ignored, so a sorted set keeps only one of two mappings that differ only in those.
     */
    public int compareTo(AdPodExternalVariableMapping other) {
        int c = compare(name, other.name);
        if (c != 0) {
            return c;
        }
        // Integer.compare rather than subtraction, so ids far apart such as -2 and
        // Integer.MAX_VALUE cannot overflow.
        c = Integer.compare(adPodId, other.adPodId);
        if (c != 0) {
            return c;
        }
        return compare(value, other.value);
    }

    /**
     * Null sorts before any string and two nulls are equal: compare(null, "a") is -1, compare("b",
     * "a") is positive.
     */
    private static int compare(String a, String b) {
        if (a == null) {
            return (b == null) ? 0 : -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }
}
