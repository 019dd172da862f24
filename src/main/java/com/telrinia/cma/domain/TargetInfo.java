package com.telrinia.cma.domain;

/**
 * A target (name, display name and target type), as written by the export XStream aliases.
 */
public class TargetInfo {

    /**
     * There are no accessors; the fields are reached by reflection, as XStream does.
     */
    private String name;
    private String displayName;
    private int targetTypeId;
}
