/*
 * Mutable bean linking an id and a vertical config mapping id to a list of TSpec objects. The list
 * is stored and returned as given, with no copy, and stays null until settSpecs runs.
 */
package com.telrinia.cma.domain;

import java.util.List;

public class DefaultTSpec{

    //private variables
    private int id;
    private int verticalConfigMappingId;
    private List<TSpec> tSpecs;

public DefaultTSpec() {
   super();
}
    /**
     * Get the Id
     * @return
     */
    public int getId ()
    {
        return this.id;
    }

    /**
     * Set Id
     * @param id
     */
    public void setId (final int id)
    {
        this.id = id;
    }

    /**
     * Get the VerticalConfigMappingId
     * @return
     */
    public int getVerticalConfigMappingId ()
    {
        return this.verticalConfigMappingId;
    }

    /**
     * Set VerticalConfigMappingId
     * @param verticalConfigMappingId
     */
    public void setVerticalConfigMappingId (final int verticalConfigMappingId)
    {
        this.verticalConfigMappingId = verticalConfigMappingId;
    }

    public List<TSpec> gettSpecs() {
        return tSpecs;
    }

    public void settSpecs(List<TSpec> tSpecs) {
        this.tSpecs = tSpecs;
    }
    
    /**
     * Prints both ids and the list; the list part uses List.toString and so each TSpec's own
     * toString, or prints null when the list is unset.
     */
    public String toString()
    {
        return "DefaultTSpec{" +
                "id=" + id +
                ", verticalConfigMappingId=" + verticalConfigMappingId +
                ", tSpecs=" + tSpecs +
                '}';
    }
}
