package com.telrinia.cma.domain;

/**
 * A purchase order of a publisher.
 */
public class PurchaseOrder {
    /**
     * Only the id is held, and it is 0 until setId runs.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
