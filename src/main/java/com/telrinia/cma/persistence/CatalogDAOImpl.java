/*
 * Reads and writes catalog rows through named iBatis statements on the SqlMapClient, loggers and
 * message helper held in inherited GenericSqlMapDao state that the constructor fills. Queries
 * build a parameter map from a CatalogCondition and run the single getCatalogs statement; create
 * and update validate the catalog and do the write inside one transaction, and a created row is
 * read back by its new id. Deleting a catalog runs in one transaction that also resets the content
 * source of campaigns left with no catalog and deletes included merchant data for their
 * experiences' offer lists. Most public writes open, commit and end their own transaction, while
 * the private WithinTransaction helpers rely on the caller's open one.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.CMAFactory;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.CampaignCatalogMapping;
import com.telrinia.cma.domain.Catalog;
import com.telrinia.cma.domain.Experience;
import com.telrinia.cma.domain.ExperienceTSpecInfo;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.CatalogDAO;
import com.telrinia.cma.service.ExperienceProvider;
import com.telrinia.cma.util.CMAConstants;
import com.telrinia.cma.util.CatalogCondition;
import com.telrinia.cma.util.InvalidCatalogException;
import com.telrinia.cma.util.Util;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * iBatis based Object Data Access implementation for Catalogs.
 * 
 */
public class CatalogDAOImpl extends GenericSqlMapDao implements CatalogDAO {

    /**
     * Only sets inherited state; nothing is queried here.
     */
    public CatalogDAOImpl(SqlMapClient sqlMapClient, Logger logger, Logger consoleLogger, 
                          CMAMessagesHelper cmaMessagesHelper, int pageSize) {
        setSqlMapClient(sqlMapClient);
        setLogger(logger);
        setConsoleLogger(consoleLogger);
        setMessagesHelper(cmaMessagesHelper);
        setPageSize(pageSize);
    }

    /**
     * Returns a particular Catalog
     * 
     * @param catalogId
     * 
     * @return Catalog
     */
    @Override
    public Catalog getCatalog(int catalogId) throws RepositoryException {
        Catalog catalog = null;
        // Ids of zero or below skip the query entirely and return null, the same result as an id
        // that matches no row; with several matches only the first is kept.
        if (catalogId > 0) {
            CatalogCondition catalogCondition = new CatalogCondition();
            catalogCondition.setId(catalogId);
            List<Catalog> catalogs = getCatalogs(catalogCondition);
            if (catalogs != null && catalogs.size() > 0) {
                catalog = catalogs.get(0);
            }
        }
        return catalog;
    }

    /**
     * Returns all the Catalogs for a Advertiser.
     * 
     * @param advertiserId
     * 
     * @return List of Catalogs
     * 
     */
    @Override
    public List<Catalog> getAllCatalogsForAdvertiser(int advertiserId) throws RepositoryException {
        CatalogCondition catalogCondition = new CatalogCondition();
        // Only the advertiser filter is set; an advertiserId of zero or below is left out of the
        // parameter map by getCatalogParameterMap.
        catalogCondition.setAdvertiserId(advertiserId);
        return getCatalogs(catalogCondition);
    }

    /**
     * Returns all the unprocessed Catalogs for a Advertiser
     * 
     * @param advertiserId
     * 
     * @return List of Catalogs
     * 
     */
    @Override
    public List<Catalog> getAllCatalogsInProcessForAdvertiser(int advertiserId) throws RepositoryException {
        CatalogCondition catalogCondition = new CatalogCondition();
        catalogCondition.setAdvertiserId(advertiserId);
        // processed is a Boolean: false selects unprocessed catalogs here, true in the next
        // method, and leaving it null adds no processed key at all.
        catalogCondition.setProcessed(false);
        return getCatalogs(catalogCondition);
    }

    /**
     * Returns all the processed Catalogs for a Advertiser
     * 
     * @param advertiserId
     * 
     * @return List of Catalogs
     * 
     */
    @Override
    public List<Catalog> getAllProcessedCatalogsForAdvertiser(int advertiserId) throws RepositoryException {
        CatalogCondition catalogCondition = new CatalogCondition();
        catalogCondition.setAdvertiserId(advertiserId);
        catalogCondition.setProcessed(true);
        return getCatalogs(catalogCondition);
    }

    /**
     * Returns Catalogs matching the given condition
     * 
     * @param catalogCondition
     * 
     * @return list of Catalogs
     * 
     */
    @Override
    public List<Catalog> getCatalogs(CatalogCondition catalogCondition) throws RepositoryException {
        // All catalog reads funnel through this one getCatalogs statement; only the parameter map
        // differs.
        HashMap parametersMap = getCatalogParameterMap(catalogCondition);
        List<Catalog> catalogs = null;
        try {
            catalogs = getSqlMapClient().queryForList("getCatalogs", parametersMap);
        } catch (SQLException sqle) {
            throwRelevantException("getCatalogs failed: " + sqle.getMessage(), sqle);
        }
        return catalogs;
    }

    private HashMap getCatalogParameterMap(CatalogCondition catalogCondition) {
        // With a null condition this empty map is returned, so the statement runs with no
        // parameters set.
        HashMap parametersMap = new HashMap();
        if (catalogCondition != null) {
            // Starts from the inherited base map for the condition, replacing the empty map, then
            // adds catalog-specific keys.
            parametersMap = getParametersMap(catalogCondition);
            // Ids are added only when positive, so zero or a negative value means no filter; e.g.
            // advertiserId 12 with contentTemplateId 0 adds only advertiserId=12 on top of the
            // base keys.
            if (catalogCondition.getAdvertiserId() > 0) {
                parametersMap.put("advertiserId", catalogCondition.getAdvertiserId());
            }
            if (catalogCondition.getContentTemplateId() > 0) {
                parametersMap.put("contentTemplateId", catalogCondition.getContentTemplateId());
            }
            if (catalogCondition.isProcessed() != null) {
                parametersMap.put("processed", catalogCondition.isProcessed());
            }
        }
        return parametersMap;
    }

    /**
     * Creates a Catalog in the Campaign Management (CMA) database
     * 
     * @param catalog
     * 
     * @return created Catalog
     * 
     */
    @Override
    public Catalog createCatalog(Catalog catalog) throws RepositoryException {
        Catalog newCatalog = null;
        try {
            getSqlMapClient().startTransaction();
            // Validation runs inside the transaction, so an invalid catalog ends it in the finally
            // block without a commit.
            newCatalog = createCatalogWithinTransaction(catalog);
            getSqlMapClient().commitTransaction();
        } catch (SQLException e) {
            throwRelevantException("createCatalog failed", e);
        } finally {
            try {
                getSqlMapClient().endTransaction();
            } catch (SQLException e) {
                throwRelevantException("createCatalog failed", e);
            }
        }
        return newCatalog;
    }

    private Catalog createCatalogWithinTransaction(Catalog catalog) throws RepositoryException {
        Catalog newCatalog = null;
        validateCatalog(catalog);
        try {
            // The insert's return value is unboxed as the new id, so it must come back as a
            // non-null Integer.
            int id = (Integer) getSqlMapClient().insert("createCatalog", catalog);
            // Reads the new row back through getCatalog on the same SqlMapClient while the
            // transaction is still open, before the caller commits.
            newCatalog = getCatalog(id);
        } catch (SQLException sqle) {
            throwRelevantException("createCatalogWithinTransaction failed: ", sqle);
        }
        return newCatalog;
    }

    /**
     * Checks run in this order and the first failure throws: null catalog, empty name, content
     * template id of zero or below, then empty owner id, region and source.
     */
    private void validateCatalog(Catalog catalog) throws InvalidCatalogException {
        if (catalog == null) {
            throw new InvalidCatalogException("Catalog: "
                    + getMessagesHelper().getErrorMessage("null.value.error.message"));
        }
        if (Util.isEmpty(catalog.getName())) {
            throw new InvalidCatalogException("Catalog: "
                    + getMessagesHelper().getErrorMessage("no.name.value.error.message"));
        }
        if (catalog.getContentTemplateId() <= 0) {
            throw new InvalidCatalogException(getMessagesHelper().getErrorMessage("invalid.content.template.error.message"));
        }
        if (Util.isEmpty(catalog.getOwnerId())) {
            throw new InvalidCatalogException("Catalog: "
                    + getMessagesHelper().getErrorMessage("no.ownerid.value.error.message"));
        }
        if (Util.isEmpty(catalog.getRegion())) {
            throw new InvalidCatalogException("Catalog: "
                    + getMessagesHelper().getErrorMessage("no.region.value.error.message"));
        }
        if (Util.isEmpty(catalog.getSource())) {
            throw new InvalidCatalogException("Catalog: "
                    + getMessagesHelper().getErrorMessage("no.source.value.error.message"));
        }
    }

    /**
     * Updates an existing Catalog
     * 
     * @param catalog
     * 
     */
    @Override
    public void updateCatalog(Catalog catalog) throws RepositoryException {
        // The id check runs before the transaction opens, while field validation happens later
        // inside updateCatalogWithinTransaction, so a positive id with, say, an empty name still
        // enters the transaction and is ended without a commit.
        if (catalog.getId() <= 0) {
            throw new InvalidCatalogException("Error updating Catalog : " 
                    + getMessagesHelper().getErrorMessage("id.required.error.message"));
        }
        try {
            getSqlMapClient().startTransaction();
            updateCatalogWithinTransaction(catalog);
            getSqlMapClient().commitTransaction();
        } catch (SQLException sqle) {
            throwRelevantException("updateCatalog failed: ", sqle);
        } finally {
            try {
                getSqlMapClient().endTransaction();
            } catch (SQLException sqle) {
                throwRelevantException("Error ending transaction on updateCatalog: ", sqle);
            }
        }
    }

    private void updateCatalogWithinTransaction(Catalog catalog) throws InvalidCatalogException, RepositoryException {
        validateCatalog(catalog);
        try {
            getSqlMapClient().update("updateCatalog", catalog);
        } catch (SQLException sqle) {
            throwRelevantException("updateCatalogWithinTransaction failed: ", sqle);
        }
    }

    /**
     * Opens no transaction of its own; deleteCatalog calls it inside its open one, so the campaign
     * update and the merchant deletes share that transaction's commit.
     */
    private void updateCampaignContentSourceWithinTransaction(Campaign campaign) throws RepositoryException {
        try {
            getSqlMapClient().update("updateCampaignContentSource", campaign);
            
            // Drop the included merchant info from the offer lists of the campaign's experiences
            removeIncludedMerchantInfoFromLQsWithinTransaction(campaign);
        } catch (SQLException sqle) {
            throwRelevantException("updateCampaignContentSourceWithinTransaction failed: ", sqle);
        }
    }

    private void removeIncludedMerchantInfoFromLQsWithinTransaction(Campaign campaign) throws RepositoryException {
        try {
            // The experience provider comes from CMAFactory.getInstance(); a configuration failure
            // there is wrapped in a RepositoryException by the second catch.
            ExperienceProvider ep = CMAFactory.getInstance().getExperienceProvider();
            List<Experience> exps = ep.getExperiencesForACampaign(campaign.getId(), true);
            // A campaign with no experiences has nothing to clear.
            if (exps == null || exps.size() == 0) {
                return;
            }
            for (Experience experience : exps) {
                List<ExperienceTSpecInfo> offerLists = experience.getOfferLists();
                // Experiences without offer lists are skipped; each offer list entry triggers one
                // delete by its tspec id, e.g. entries with tspec ids 4 and 9 issue two deletes.
                if (offerLists != null) {
                    for (ExperienceTSpecInfo offer : offerLists) {
                        int tspecId = offer.getTspecId();
                        getSqlMapClient().delete("deleteTSpecIncludedMerchants", tspecId);
                    }
                }
            }
        } catch (SQLException e) {
            throwRelevantException("removeAssociatedMerchantInfoFromLQsWithinTransaction failed: ", e);
        } catch (CMAConfigurationException e) {
            throw new RepositoryException("removeAssociatedMerchantInfoFromLQsWithinTransaction failed: ", e);
        }
    }

    /**
     * Deletes a particular Catalog
     * 
     * @param catalogId
     * 
     */
    @Override
    public List<Campaign> deleteCatalog(int catalogId) throws RepositoryException {
        // Campaign references are read before the delete, inside the same transaction, and this
        // list is what the method returns.
        List<Campaign> refCmps = null;
        try {
            getSqlMapClient().startTransaction();

            // Check if the Catalog that need to be deleted is used in any campaigns
            refCmps = getCampaignReferencesForCatalog(catalogId);

            // Delete the Catalog
            getSqlMapClient().delete("deleteCatalog", catalogId);

            // Campaigns left without any catalog after the deletion get their content source set to "No Content".
            if (refCmps != null && refCmps.size() > 0) {
                for (Campaign campaign : refCmps) {
                    int cmpId = campaign.getId();
                    // Re-checks the campaign's remaining catalogs after the delete: a campaign
                    // linked to catalogs 3 and 5 keeps its content source when 3 is deleted, since
                    // 5 remains, and is reset only once no catalog is left.
                    List<Catalog> cats = getCatalogsForCampaign(cmpId);
                    if (cats == null || cats.size() == 0) {
                        // The reset mutates the campaign objects in refCmps, so the returned list
                        // carries the new content source for the campaigns that lost every
                        // catalog.
                        campaign.setContentSourceId(CMAConstants.DEFAULT_CONTENT_SOURCE_ID);
                        campaign.setContentSourceName("No Content");
                        updateCampaignContentSourceWithinTransaction(campaign);
                    }
                }
            }
            // One commit covers the catalog delete and every campaign reset, so an SQL failure in
            // any step skips the commit for all of them.
            getSqlMapClient().commitTransaction();
        } catch (SQLException sqle) {
            throwRelevantException("deleteCatalog failed: ", sqle);
        } finally {
            try {
                getSqlMapClient().endTransaction();
            } catch (SQLException sqle) {
                throwRelevantException("deleteCatalog failed", sqle);
            }
        }
        return refCmps;
    }

    @Override
    public List<Catalog> getCatalogsForCampaign(int campaignId) throws RepositoryException {
        List<Catalog> catalogs = null;
        try {
            catalogs = getSqlMapClient().queryForList("getCatalogListForCampaign", campaignId);
        } catch (SQLException e) {
            throwRelevantException("deleteCatalog failed: ", e);
        }
        return catalogs;
    }

    /**
     * Flag a particular Catalog as processed.
     * 
     * @param catalogId
     * 
     */
    @Override
    public void flagCatalogAsProcessed(int catalogId) throws RepositoryException {
        try {
            getSqlMapClient().startTransaction();
            // Unlike the error and in-process flags below, this update gets its own explicit
            // transaction.
            getSqlMapClient().update("updateCatalogAsProcessed", catalogId);
            getSqlMapClient().commitTransaction();
        } catch (SQLException sqle) {
            throwRelevantException("flagCatalogAsProcessed", sqle);
        } finally {
            try {
                getSqlMapClient().endTransaction();
            } catch (SQLException sqle) {
                throwRelevantException("flagCatalogAsProcessed failed", sqle);
            }
        }
    }

    /**
     * flag a particular Catalog as an error object.
     * 
     * @param catalogId
     * 
     */
    @Override
    public void flagCatalogAsError(int catalogId) throws RepositoryException {
        try {
            // No explicit transaction is opened; the single update is run directly on the
            // SqlMapClient.
            getSqlMapClient().update("updateCatalogAsError", catalogId);
        } catch (SQLException sqle) {
            throwRelevantException("flagCatalogAsError", sqle);
        }
    }

    /**
     * Flag a particular Catalog as being in process
     * 
     * @param catalogId
     * 
     */
    @Override
    public void flagCatalogAsInProcess(int catalogId) throws RepositoryException {
        try {
            getSqlMapClient().update("updateCatalogAsInProcess", catalogId);
        } catch (SQLException sqle) {
            throwRelevantException("flagCatalogAsProcessed", sqle);
        }
    }

    /**
     * Return all campaigns that currently has a reference to this catalogId.
     * 
     * @param catalogId
     * 
     * @return List of Campaigns
     * 
     */
    @Override
    public List<Campaign> getCampaignReferencesForCatalog(int catalogId) throws RepositoryException {
        // Used by deleteCatalog before it removes the catalog, so the listed campaigns can be
        // re-checked afterwards.
        List<Campaign> campaigns = null;
        try {
            campaigns = getSqlMapClient().queryForList("getCampaignReferencesForCatalog", catalogId);
        } catch (SQLException sqle) {
            throwRelevantException("getCampaignReferencesForCatalog failed: " + sqle.getMessage(), sqle);
        }
        return campaigns;
    }

    /**
     * Creates the given campaign to catalog mappings, each in its own transaction.
     * 
     * @param mappings
     * 
     */
    @Override
    public void createCampaignCatalogMappings(List<CampaignCatalogMapping> mappings) throws RepositoryException {
        // A null or empty list does nothing; otherwise each mapping commits separately, so if the
        // third of five fails the first two stay stored.
        if (mappings != null && mappings.size() > 0) {
            for (CampaignCatalogMapping mapping : mappings) {
                createCampaignCatalogMapping(mapping);
            }
        }
    }

    /**
     * One transaction per mapping, ended in finally whether or not the insert committed.
     */
    private void createCampaignCatalogMapping(CampaignCatalogMapping mapping) throws RepositoryException {
        try {
            getSqlMapClient().startTransaction();
            getSqlMapClient().insert("createCampaignCatalogMapping", mapping);
            getSqlMapClient().commitTransaction();
        } catch (SQLException sqle) {
            throwRelevantException("createCampaignCatalogMapping failed:", sqle);
        } finally {
            try {
                getSqlMapClient().endTransaction();
            } catch (SQLException sqle) {
                throwRelevantException("createCampaignCatalogMapping failed", sqle);
            }
        }
    }
}
