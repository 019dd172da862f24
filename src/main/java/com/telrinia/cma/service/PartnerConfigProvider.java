package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;

import java.util.List;

/**
 * Combines three DAOs. getLocationPartners takes three int ids, so the compiler cannot catch a
 * swapped argument order.
 */
public interface PartnerConfigProvider extends BaseAdServerDAO, PartnerPublisherDAO, DataProviderDAO {

    /*
     * returns list of partner names for a given locationId, adserverId and dataproviderId
     */
    public List<String> getLocationPartners(int baseAdServerId, int partnerPublisherId, int dataProviderId) throws RepositoryException;
}
