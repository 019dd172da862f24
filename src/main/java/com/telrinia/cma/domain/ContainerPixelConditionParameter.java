package com.telrinia.cma.domain;

/**
 * A parameter of a contained pixel condition: refers to a container pixel parameter by name.
 */
public class ContainerPixelConditionParameter {
    private int conditionId;
    /**
     * parameterId and parameterName are set apart; the setters do not keep the name matching the
     * id.
     */
    private int parameterId;
    private String parameterName;

    public int getConditionId() {
        return conditionId;
    }

    public void setConditionId(int conditionId) {
        this.conditionId = conditionId;
    }

    public int getParameterId() {
        return parameterId;
    }

    public void setParameterId(int parameterId) {
        this.parameterId = parameterId;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }
}
