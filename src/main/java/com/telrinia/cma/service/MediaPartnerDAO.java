/*
 * Declares create, read, update and delete operations for MediaPartner records; each can fail with
 * RepositoryException.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.MediaPartner;

import java.util.List;

/**
 * This class provides MediaPartner CRUD operations
 */
public interface MediaPartnerDAO {

    public void createMediaPartner(MediaPartner mp) throws RepositoryException;

    public List<MediaPartner> getMediaPartners() throws RepositoryException;

    public void updateMediaPartner(MediaPartner mp) throws RepositoryException;

    public void deleteMediaPartner(int id) throws RepositoryException;

    public void deleteMediaPartner(String name) throws RepositoryException;

    public MediaPartner getMediaPartner(String name) throws RepositoryException;

    public MediaPartner getMediaPartner(int id) throws RepositoryException;

    /**
     * A partner can be fetched by String name, by int id, or by an external id that is a String
     * rather than an int.
     */
    public MediaPartner getMediaPartnerByExternalId(String externalId) throws RepositoryException;

}
