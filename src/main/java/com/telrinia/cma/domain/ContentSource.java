package com.telrinia.cma.domain;

/**
 * A source of content for campaigns.
 */
public class ContentSource {
}
