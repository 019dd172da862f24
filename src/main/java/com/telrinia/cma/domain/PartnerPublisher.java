package com.telrinia.cma.domain;

/**
 * A partner publisher of the partner configuration.
 */
public class PartnerPublisher {
    private String name;

    public String getName() {
        return name;
    }
}
