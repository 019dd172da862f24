package com.telrinia.cma.domain;

/**
 * Targeting of an ad pod by gender.
 */
public class GenderAdPodMapping {
}
