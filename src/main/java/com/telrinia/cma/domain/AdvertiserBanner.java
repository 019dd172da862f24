/*
 * Holds one banner's image URL and link plus the ad type and client it belongs to, as a bean with
 * plain accessors and no checks.
 */
package com.telrinia.cma.domain;

/**
 * A banner of an advertiser, mapped to a client. The image URL and link are written to
 * XML as "src" and "href" (see ExportUtils).
 */
public class AdvertiserBanner {
    private int id;
    private int adTypeId;
    private int clientId;
    /**
     * A bare int code held next to clientId and clientName; this class gives the codes no meaning
     * and does not check them.
     */
    private int clientType;
    private String clientName;
    /**
     * imageURL and advHREF are kept as raw strings; nothing here checks that they parse as URLs.
     */
    private String imageURL;
    private String advHREF;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAdTypeId() {
        return adTypeId;
    }

    public void setAdTypeId(int adTypeId) {
        this.adTypeId = adTypeId;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getAdvHREF() {
        return advHREF;
    }

    public void setAdvHREF(String advHREF) {
        this.advHREF = advHREF;
    }
}
