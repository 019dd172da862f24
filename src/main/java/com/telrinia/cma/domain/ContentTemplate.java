package com.telrinia.cma.domain;

/**
 * A content template, which belongs to a vertical.
 */
public class ContentTemplate {
    private int verticalId;

    public int getVerticalId() {
        return verticalId;
    }
}
