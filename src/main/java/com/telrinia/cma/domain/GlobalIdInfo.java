/*
 * Holds one global id name and the tspec id it belongs to, mapped by XStream to GlobalIdInfo; the
 * one-argument constructor sets only the name and leaves tspecId at 0.
 */
package com.telrinia.cma.domain;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("GlobalIdInfo")
public class GlobalIdInfo {
    private int tspecId;
    private String name;


    public GlobalIdInfo() {

    }

    /**
     * @param name - The global id
     */
    public GlobalIdInfo(String name) {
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
