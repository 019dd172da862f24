package com.telrinia.cma.domain;

/**
 * A type of vertical.
 */
public class VerticalType {
    private int id;

    public int getId() {
        return id;
    }
}
