package com.telrinia.cma.domain;

/**
 * Targeting of an ad pod by household income (HHI).
 */
public class HHIAdPodMapping {
}
