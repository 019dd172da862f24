package com.telrinia.cma.domain;

/**
 * Targeting of an ad pod by environment.
 */
public class EnvAdPodMapping {

    /**
     * Only the ad pod id is held; it reads 0 until set.
     */
    private int adPodId;

    public void setAdPodId(int adPodId) {
        this.adPodId = adPodId;
    }

    public int getAdPodId() {
        return adPodId;
    }
}
