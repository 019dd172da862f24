/*
 * Holds the contact record tied to one advertiser by advertiserId: one address line, city, state,
 * zip, country, phone and e-mail, all as free strings behind plain accessors with no checks.
 */
package com.telrinia.cma.domain;

/**
 * Additional account information of an advertiser: postal address, phone and e-mail.
 */
public class AdditionalAccountInfo {
    /**
     * id is this record's own key and advertiserId points at its advertiser; both read 0 until
     * set.
     */
    private int id;
    private int advertiserId;
    private String address1;
    private String city;
    private String state;
    /**
     * zip and phone are strings, so leading zeros and formatting characters are kept exactly as
     * given; no format check is made.
     */
    private String zip;
    private String country;
    private String phone;
    private String emailId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAdvertiserId() {
        return advertiserId;
    }

    public void setAdvertiserId(int advertiserId) {
        this.advertiserId = advertiserId;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }
}
