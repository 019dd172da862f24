package com.telrinia.cma.domain;

/**
 * Targeting of an ad pod by age.
 */
public class AgeAdPodMapping {
}
