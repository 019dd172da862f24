/*
 * Declares storage operations for catalogs: lookup by id, by advertiser id or by a
 * CatalogCondition, plus create, update and delete. Three flag methods set a catalog's status by
 * id alone, and the mapping methods link catalogs and campaigns in both directions.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.CampaignCatalogMapping;
import com.telrinia.cma.domain.Catalog;
import com.telrinia.cma.util.CatalogCondition;

import java.util.List;

public interface CatalogDAO {
    public Catalog getCatalog(int id) throws RepositoryException;

    public List<Catalog> getAllCatalogsForAdvertiser(int advId) throws RepositoryException;

    public List<Catalog> getAllCatalogsInProcessForAdvertiser(int advId) throws RepositoryException;

    public List<Catalog> getAllProcessedCatalogsForAdvertiser(int advId) throws RepositoryException;

    public List<Catalog> getCatalogs(CatalogCondition cond) throws RepositoryException;

    public Catalog createCatalog(Catalog catalog) throws RepositoryException;

    public void updateCatalog(Catalog catalog) throws RepositoryException;

    /**
     * Unlike the other writes, deletion returns a list of Campaign rather than void or a Catalog.
     */
    public List<Campaign> deleteCatalog(int catid) throws RepositoryException;

    public void flagCatalogAsProcessed(int catalogId) throws RepositoryException;

    public void flagCatalogAsError(int catalogId) throws RepositoryException;

    public void flagCatalogAsInProcess(int catalogId) throws RepositoryException;

    public List<Campaign> getCampaignReferencesForCatalog(int catalogId) throws RepositoryException;

    public List<Catalog> getCatalogsForCampaign(int campaignId) throws RepositoryException;

    /**
     * Takes a whole list, so several campaign-catalog mappings are stored in one call.
     */
    public void createCampaignCatalogMappings(List<CampaignCatalogMapping> campaignCatalogMappings) throws RepositoryException;
}
