/*
 * Describes a URL that ad pods and campaigns can target, with owner, source, region and a publish
 * flag; the XStream alias makes the element name "Url" when this class is serialized with XStream.
 */
package com.telrinia.cma.domain;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Date;

/**
 * A URL (realm) that ad pods and campaigns can target.
 */
@XStreamAlias("Url")
public class Url {
    /**
     * id is 0 and name is null until set; nothing here checks the name's URL form.
     */
    private int id;
    private String name;
    private String ownerId;
    /**
     * The two dates have no getters or setters in this class, so only field-level access, such as
     * XStream's, reads or writes them.
     */
    private Date creationDate;
    private Date updateDate;
    private String source;
    private String region;
    /**
     * publish is false until setPublish(true) is called; it is read back through isPublish.
     */
    private boolean publish;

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

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public boolean isPublish() {
        return publish;
    }
}
