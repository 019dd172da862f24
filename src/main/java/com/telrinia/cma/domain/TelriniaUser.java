/*
 * Holds one user account: an int key, a text user id, the password as bytes, an email, and region
 * and source text, all as plain bean properties.
 */
package com.telrinia.cma.domain;

/**
 * A user of the platform.
 */
public class TelriniaUser {
    private int id;
    private String userId;
    /**
     * The array reference is stored and returned as is, so a change to the array made through any
     * holder is seen by all others.
     */
    private byte[] password;
    private String emailId;
    private String region;
    private String source;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public byte[] getPassword() {
        return password;
    }

    public void setPassword(byte[] password) {
        this.password = password;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
