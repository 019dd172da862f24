/*
 * Pairs a merchant name with a tspec id and appears in XStream XML as MerchantInfo; the name-only
 * constructor leaves tspecId at 0 until setTspecId runs.
 */
package com.telrinia.cma.domain;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("MerchantInfo")
public class MerchantInfo {
    private int tspecId;
    private String name;


    public MerchantInfo() {

    }

    /**
     * @param name - The merchant name
     */
    public MerchantInfo(String name) {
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
