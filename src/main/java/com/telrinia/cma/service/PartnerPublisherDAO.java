/*
 * Declares create, read, update and delete operations on PartnerPublisher records; every method
 * declares RepositoryException.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.PartnerPublisher;

import java.util.List;

/**
 * This class provides CRUD operations on Partner Publishers.
 */
public interface PartnerPublisherDAO {

    public void createPartnerPublisher(PartnerPublisher partnerPublisher) throws RepositoryException;

    /**
     * Takes no filter or condition argument.
     */
    public List<PartnerPublisher> getAllPartnerPublishers() throws RepositoryException;

    public void updatePartnerPublisher(PartnerPublisher partnerPublisher) throws RepositoryException;

    public void deletePartnerPublisher(int partnerPublisherId) throws RepositoryException;

    /**
     * Both delete and get are overloaded, once by int id and once by String name.
     */
    public void deletePartnerPublisher(String name) throws RepositoryException;

    public PartnerPublisher getPartnerPublisher(String name) throws RepositoryException;

    public PartnerPublisher getPartnerPublisher(int partnerPublisherId) throws RepositoryException;
}
