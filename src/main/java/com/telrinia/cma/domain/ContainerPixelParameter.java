/*
 * Mutable bean for one parameter of a container pixel, linked back to its pixel by
 * containerPixelId and carrying a delete flag.
 */
package com.telrinia.cma.domain;

/**
 * A named parameter of a container pixel, on which the conditions of its contained pixels test.
 */
public class ContainerPixelParameter {
    private int id;
    /**
     * Back reference by id only; ContainerPixel keeps its parameters in its own list, so the two
     * sides are set separately.
     */
    private int containerPixelId;
    private String name;
    private boolean deleteMarked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getContainerPixelId() {
        return containerPixelId;
    }

    public void setContainerPixelId(int containerPixelId) {
        this.containerPixelId = containerPixelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDeleteMarked() {
        return deleteMarked;
    }

    public void setDeleteMarked(boolean deleteMarked) {
        this.deleteMarked = deleteMarked;
    }
}
