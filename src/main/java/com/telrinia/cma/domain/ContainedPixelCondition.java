/*
 * Mutable bean for one condition: its own id, the container pixel id, a list of parameter entries
 * and a single mapping entry. Every field is set only through setters, so the list and the mapping
 * are null and both ids are 0 until assigned.
 */
package com.telrinia.cma.domain;

import java.util.List;

public class ContainedPixelCondition {
    private int id;
    private  int containerPixelId;
    private List<ContainerPixelConditionParameter> conditionalParameters;
    /**
     * A single mapping object rather than a list, so each setter call replaces the earlier one.
     */
    private ContainedPixelConditionMapping containedPixelConditionMapping;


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

    public List<ContainerPixelConditionParameter> getConditionalParameters() {
        return conditionalParameters;
    }

    public void setConditionalParameters(List<ContainerPixelConditionParameter> conditionalParameters) {
        this.conditionalParameters = conditionalParameters;
    }

    public ContainedPixelConditionMapping getContainedPixelConditionMapping() {
        return containedPixelConditionMapping;
    }

    public void setContainedPixelConditionMapping(ContainedPixelConditionMapping containedPixelConditionMapping) {
        this.containedPixelConditionMapping = containedPixelConditionMapping;
    }
}
