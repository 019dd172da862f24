package com.telrinia.cma.domain;

/**
 * A base ad server of the partner configuration.
 */
public class BaseAdServer {
    private String name;

    public String getName() {
        return name;
    }
}
