/*
 * Pairs a provider name with a tspec id and is written by XStream as ProviderInfo; the name-only
 * constructor leaves tspecId at 0.
 */
package com.telrinia.cma.domain;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ProviderInfo")
public class ProviderInfo {
    /**
     * Appears in the XML as id, not tspecId, though the Java accessors keep the tspecId name.
     */
    @XStreamAlias("id")
    private int tspecId;
    private String name;


    public ProviderInfo() {

    }

    /**
     * @param name - The provider name
     */
    public ProviderInfo(String name) {
        this.name = name;
    }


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


}
