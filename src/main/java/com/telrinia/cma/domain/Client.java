/*
 * Mutable bean for one client: its id, name, client type code, owner id and a delete flag, exposed
 * through plain accessors.
 */
package com.telrinia.cma.domain;

/**
 * A client record: an advertiser (client type 100) or a publisher (client type 200).
 */
public class Client {
    private int id;
    private String name;
    /**
     * Stored as a raw int code with no check, so whatever value is set is kept as is.
     */
    private int clientType;
    private String ownerId;
    /**
     * Defaults to false on a new object until setDeleteMarked(true) is called.
     */
    private boolean deleteMarked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public boolean isDeleteMarked() {
        return deleteMarked;
    }

    public void setDeleteMarked(boolean deleteMarked) {
        this.deleteMarked = deleteMarked;
    }
}
