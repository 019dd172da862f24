package com.telrinia.cma.domain;

/**
 * Targeting of an ad pod by MS.
 */
public class MSAdPodMapping {
}
