/*
 * Holds one keyword name with the id of its tspec, serialized by XStream as KeywordInfo; building
 * it from a name alone leaves tspecId at 0 until setTspecId is called.
 */
package com.telrinia.cma.domain;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("KeywordInfo")
public class KeywordInfo {
    private int tspecId;
    private String name;


    public KeywordInfo() {

    }

    /**
     * @param name - The keyword name
     */
    public KeywordInfo(String name) {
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
