/*
 * Ties a named product attribute to a t-spec id with a weight. The weight is a double stored as
 * given, and no range or sum rule is enforced here, so callers keep any such limits themselves.
 */
package com.telrinia.cma.domain;

/**
 * A product attribute of a t-spec with its product selection weight.
 */
public class ProductAttributeInfo {
    private int tspecId;
    private String name;
    private double weight;

    public int getTspecId() {
        return tspecId;
    }

    public void setTspecId(int tspecId) {
        this.tspecId = tspecId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
