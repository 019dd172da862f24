package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.MediaPartner;

/**
 * This class is the data provider on top of MediaPartnerDAO
 */
public interface MediaPartnerProvider extends MediaPartnerDAO{

    /**
     * Exposes the DAO whose methods this interface also inherits.
     */
    public MediaPartnerDAO getMediaPartnerDAO();

    public void createOrUpdateMediaPartner(MediaPartner mediaPartner) throws RepositoryException;

}
