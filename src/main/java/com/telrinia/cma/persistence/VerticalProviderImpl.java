/*
 * Serves vertical, campaign type and subtype, and config mapping reads and edits by passing each
 * call straight to one VerticalDAOImpl held in a field. No method adds logic, caching or error
 * handling, so results and RepositoryExceptions come back exactly as the DAO produces them. The
 * DAO must be set through setVerticalDAO before any other method runs.
 */
package com.telrinia.cma.persistence;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.CampaignSubType;
import com.telrinia.cma.domain.CampaignType;
import com.telrinia.cma.domain.Vertical;
import com.telrinia.cma.domain.VerticalConfigMapping;
import com.telrinia.cma.service.VerticalDAO;
import com.telrinia.cma.service.VerticalProvider;

import java.util.List;

public class VerticalProviderImpl implements VerticalProvider
{


    /**
     * Starts null, and every delegating method dereferences it, so calling one before the setter
     * throws NullPointerException.
     */
    private VerticalDAOImpl verticalDAOImpl;

    /**
     * Returns the same object the setter stored, typed as the VerticalDAO interface rather than
     * the concrete class.
     */
    public VerticalDAO getVerticalDao() {
        return verticalDAOImpl;
    }

    /**
     * Accepts only the concrete class because the field has that type; passing null here makes
     * later calls fail.
     */
    public void setVerticalDAO(VerticalDAOImpl verticalDAOImpl) {
        this.verticalDAOImpl = verticalDAOImpl;
    }

    public Vertical  getVertical(int verticalId) throws RepositoryException {
        return verticalDAOImpl.getVertical(verticalId);
    }
    public List<Vertical> getVerticals() throws RepositoryException {
        return verticalDAOImpl.getVerticals();
    }
    public Vertical getVerticalForExternalId(int externalId) throws RepositoryException {
        return verticalDAOImpl.getVerticalForExternalId(externalId);
    }
    public List<CampaignType> getCampaignTypesForVertical(int verticalId) throws RepositoryException {
        return verticalDAOImpl.getCampaignTypesForVertical(verticalId);
    }
    /**
     * Both ids pass through unchanged, so filtering by vertical and campaign type happens entirely
     * in the DAO.
     */
    public List<CampaignSubType> getCampaignSubTypesForVerticalAndCampaignType(int verticalId, int campaignTypeId) throws RepositoryException {
        return verticalDAOImpl.getCampaignSubTypesForVerticalAndCampaignType(verticalId, campaignTypeId);
    }

    public VerticalConfigMapping getVerticalConfigMapping(int verticalConfigMappingId) throws RepositoryException {
        return verticalDAOImpl.getVerticalConfigMapping(verticalConfigMappingId);
    }

    public Vertical createVertical(Vertical vertical) throws RepositoryException {
        return verticalDAOImpl.createVertical(vertical);
    }

    public void updateVertical(Vertical vertical) throws RepositoryException {
        verticalDAOImpl.updateVertical(vertical);
    }

    public void deleteVertical(int verticalId) throws RepositoryException {
        verticalDAOImpl.deleteVertical(verticalId);
    }

    public VerticalConfigMapping createVerticalConfigMapping(VerticalConfigMapping verticalConfigMapping) throws RepositoryException {
        return verticalDAOImpl.createVerticalConfigMapping(verticalConfigMapping);
    }

    /**
     * Deletes by the whole mapping object rather than by id, unlike deleteVertical.
     */
    public void deleteVerticalConfigMapping(VerticalConfigMapping verticalConfigMapping) throws RepositoryException {
        verticalDAOImpl.deleteVerticalConfigMapping(verticalConfigMapping);
    }

    public List<VerticalConfigMapping> getAllVerticalConfigMappings() throws RepositoryException {
        return verticalDAOImpl.getAllVerticalConfigMappings();
    }
}
