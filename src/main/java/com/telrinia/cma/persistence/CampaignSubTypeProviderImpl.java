/*
 * Passes each campaign sub type request straight to a CampaignSubTypeDAOImpl and returns its
 * result unchanged, with no checks or caching of its own. The DAO must be injected through
 * setCampaignSubTypeDAOImpl before any other call, because until then the field is null and every
 * delegating method would throw NullPointerException.
 */
package com.telrinia.cma.persistence;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.CampaignSubType;
import com.telrinia.cma.service.CampaignSubTypeDAO;
import com.telrinia.cma.service.CampaignSubTypeProvider;

import java.util.List;

public class CampaignSubTypeProviderImpl implements CampaignSubTypeProvider {

    private CampaignSubTypeDAOImpl campaignSubTypeDAOImpl;

    @Override
    public CampaignSubTypeDAO getVerticalTypeDao() {
        return this.campaignSubTypeDAOImpl;
    }

    public void setCampaignSubTypeDAOImpl(CampaignSubTypeDAOImpl campaignSubTypeDAOImpl) {
        this.campaignSubTypeDAOImpl = campaignSubTypeDAOImpl;
    }

    @Override
    public List<CampaignSubType> getCampaignSubTypes() throws RepositoryException {
        return campaignSubTypeDAOImpl.getCampaignSubTypes();
    }

    @Override
    public CampaignSubType getCampaignSubType(int campaignSubTypeId) throws RepositoryException {
        return campaignSubTypeDAOImpl.getCampaignSubType(campaignSubTypeId);
    }

    @Override
    public CampaignSubType getCampaignSubType(String campaignSubTypeName) throws RepositoryException {
        // Lookup by name; the int overload above looks up by id, and both return whatever the DAO
        // finds.
        return campaignSubTypeDAOImpl.getCampaignSubType(campaignSubTypeName);
    }

    @Override
    public CampaignSubType createCampaignSubType(CampaignSubType campaignSubType) throws RepositoryException {
        return campaignSubTypeDAOImpl.createCampaignSubType(campaignSubType);
    }

    @Override
    public void updateCampaignSubType(CampaignSubType campaignSubType) throws RepositoryException {
        campaignSubTypeDAOImpl.updateCampaignSubType(campaignSubType);
    }

    @Override
    public void deleteCampaignSubType(int campaignSubTypeId) throws RepositoryException {
        campaignSubTypeDAOImpl.deleteCampaignSubType(campaignSubTypeId);
    }
}
