/*
 * Names a kind of ad template with an id, name and description, each held as a plain field behind
 * a getter and setter; the id reads 0 until set.
 */
package com.telrinia.cma.domain;

/**
 * A type of ad template.
 */
public class AdTemplateType {
    private int id;
    private String name;
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
