/*
 * Delegates every campaign type operation unchanged to the CampaignTypeDAOImpl set through
 * setCampaignTypeDAO, which must be called before any other method since the field starts null.
 * getCampaignTypeDao exposes that same DAO instance, so callers going through it and through this
 * provider share one object.
 */
package com.telrinia.cma.persistence;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.CampaignType;
import com.telrinia.cma.service.CampaignTypeDAO;
import com.telrinia.cma.service.CampaignTypeProvider;

import java.util.List;

public class CampaignTypeProviderImpl implements CampaignTypeProvider {

    private CampaignTypeDAOImpl campaignTypeDAOImpl;

    @Override
    public CampaignTypeDAO getCampaignTypeDao() {
        return campaignTypeDAOImpl;
    }
    
    /**
     * Accepts the concrete CampaignTypeDAOImpl type the field is declared as; an instance typed
     * only as the CampaignTypeDAO interface cannot be passed here.
     */
    public void setCampaignTypeDAO(CampaignTypeDAOImpl campaignTypeDAOImpl) {
        this.campaignTypeDAOImpl = campaignTypeDAOImpl;
    }

    @Override
    public List<CampaignType> getCampaignTypes() throws RepositoryException {
        return campaignTypeDAOImpl.getCampaignTypes();
    }

    @Override
    public CampaignType getCampaignType(int campaignTypeId) throws RepositoryException {
        return campaignTypeDAOImpl.getCampaignType(campaignTypeId);
    }
    
    @Override
    public CampaignType createCampaignType(CampaignType campaignType) throws RepositoryException {
        return campaignTypeDAOImpl.createCampaignType(campaignType);
    }

    @Override
    public void updateCampaignType(CampaignType campaignType) throws RepositoryException {
        campaignTypeDAOImpl.updateCampaignType(campaignType);
    }

    @Override
    public void deleteCampaignType(int campaignTypeId) throws RepositoryException {
        campaignTypeDAOImpl.deleteCampaignType(campaignTypeId);
    }

}
