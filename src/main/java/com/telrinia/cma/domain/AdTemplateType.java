package com.telrinia.cma.domain;

/**
 * A type of ad template.
 */
public class AdTemplateType {
}
