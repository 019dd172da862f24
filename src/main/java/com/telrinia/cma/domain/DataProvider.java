package com.telrinia.cma.domain;

/**
 * A data provider of the partner configuration.
 */
public class DataProvider {
    private String name;

    public String getName() {
        return name;
    }
}
