package com.telrinia.cma.domain;

/**
 * A mapping of a vertical to its configuration.
 */
public class VerticalConfigMapping {
}
