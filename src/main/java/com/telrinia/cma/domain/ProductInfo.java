/*
 * Pairs a product name with a tspec id and is written by XStream as ProductInfo; building it from
 * a name alone leaves tspecId at 0 until setTspecId runs.
 */
package com.telrinia.cma.domain;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ProductInfo")
public class ProductInfo {
    private int tspecId;
    private String name;


    public ProductInfo() {

    }

    /**
     * @param name - The product name
     */
    public ProductInfo(String name) {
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
