package com.telrinia.cma.domain;

/**
 * Targeting of an ad pod by behavioural (BT).
 */
public class BTAdPodMapping {
}
