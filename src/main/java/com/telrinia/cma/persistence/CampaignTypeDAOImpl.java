/*
 * Stores and reads campaign types through named iBatis statements run on the SqlMapClient kept in
 * inherited GenericSqlMapDao state, which the constructor fills along with the loggers, message
 * helper and page size. Every read goes through one private query that turns a Condition into a
 * parameter map, so fetching all types and fetching one by id differ only in whether the condition
 * carries an id. Each write opens a transaction, runs one statement, commits, and ends the
 * transaction in a finally block, so a failed statement ends the transaction without a commit. SQL
 * errors are passed to the inherited throwRelevantException with a message naming the failing
 * operation.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.CampaignType;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.CampaignTypeDAO;
import com.telrinia.cma.util.Condition;
import com.telrinia.cma.util.InvalidCampaignTypeException;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * iBatis based Object Data Access implementation for Campaign Types.
 * 
 */
public class CampaignTypeDAOImpl extends GenericSqlMapDao implements CampaignTypeDAO {

    /**
     * Only sets inherited state; the SqlMapClient given here is the one every method below uses.
     */
    public CampaignTypeDAOImpl(
            SqlMapClient sqlMapClient, Logger logger, Logger consoleLogger,
            CMAMessagesHelper cmaMessagesHelper, int pageSize) {
        setSqlMapClient(sqlMapClient);
        setLogger(logger);
        setConsoleLogger(consoleLogger);
        setMessagesHelper(cmaMessagesHelper);
        setPageSize(pageSize);
    }

    /**
     * Returns all the Campaign Types persisted in the Campaign Management database
     * 
     * @return list of Campaign Types
     * 
     */
    @Override
    public List<CampaignType> getCampaignTypes() throws RepositoryException {
        Condition condition = new Condition();
        return getCampaignTypes(condition);
    }
    
    /**
     * Shared query path: the condition becomes the statement's parameter map via the inherited
     * getParametersMap, and the empty Condition from getCampaignTypes() carries no filter.
     */
    private List<CampaignType> getCampaignTypes(Condition condition) throws RepositoryException {
        HashMap parameterMap = getParametersMap(condition);
        List<CampaignType> campaignTypes = null;
        try {
            campaignTypes = getSqlMapClient().queryForList("getCampaignTypes", parameterMap);
        } catch (SQLException sqle) {
            throwRelevantException("getCampaignTypes failed", sqle);
        }
        return campaignTypes;
    }

    /**
     * Returns the specific Campaign Type identified by the id passed
     * @param campaignTypeId
     * 
     * @return a Campaign Type
     */
    @Override
    public CampaignType getCampaignType(int campaignTypeId) throws RepositoryException {
        CampaignType campaignType = null;
        Condition condition = new Condition();
        condition.setId(campaignTypeId);

        List<CampaignType> campaignTypes = getCampaignTypes(condition);
        
        // A null or empty result yields null; if more than one row matched, only the first is
        // returned.
        if (campaignTypes != null && campaignTypes.size() > 0) {
            campaignType = campaignTypes.get(0);
        }
        
        return campaignType;
    }
    
    /**
     * Creates a Campaign Type in the Campaign Management (CMA) database
     * 
     * @param campaignType
     * 
     * @return created Campaign Type
     * 
     */
    @Override
    public CampaignType createCampaignType(CampaignType campaignType) throws RepositoryException {
        CampaignType newCampaignType = null;
        try {
            getSqlMapClient().startTransaction();
            // The insert statement's return value is taken as the new row's id and unboxed to int,
            // so it must come back as a non-null Integer.
            int id = (Integer) getSqlMapClient().insert("createCampaignType", campaignType);
            getSqlMapClient().commitTransaction();
            // Re-reads the stored row after the commit, so the caller gets the database's version
            // of the type rather than the object passed in.
            newCampaignType = getCampaignType(id);
        } catch (SQLException sqle) {
            throwRelevantException("createCampaignType failed: ", sqle);
        } finally {
            try {
                // Runs on success and failure alike; when commitTransaction was not reached,
                // ending the iBatis transaction discards the uncommitted work.
                getSqlMapClient().endTransaction();
            } catch (SQLException e) {
                throwRelevantException("createCampaignType failed: ", e);
            }
        }
        return newCampaignType;
    }

    /**
     * Updates an existing Campaign Type in the Campaign Management (CMA) database
     * 
     * @param campaignType
     * 
     */
    @Override
    public void updateCampaignType(CampaignType campaignType) throws RepositoryException {
        // Rejects ids of zero or below before any transaction is opened; the message text comes
        // from the messages helper's id.required.error.message entry.
        if (campaignType.getId() <= 0) {
            throw new InvalidCampaignTypeException("Error updating Campaign Type : " 
                    + getMessagesHelper().getErrorMessage("id.required.error.message"));
        }
        try { 
            getSqlMapClient().startTransaction();
            getSqlMapClient().update("updateCampaignType", campaignType);
            getSqlMapClient().commitTransaction();
        } catch (SQLException sqle) {
            throwRelevantException("updateCampaignType failed: ", sqle);
        } finally {
            try {
                getSqlMapClient().endTransaction();
            } catch (SQLException sqle) {
                throwRelevantException("Error ending transaction on updateCampaignType: ", sqle);
            }
        }
    }

    /**
     * Deletes a particular Campaign Type in the Campaign Management database
     * 
     * @param campaignTypeId
     * 
     */
    @Override
    public void deleteCampaignType(int campaignTypeId) throws RepositoryException {
        // Unlike update, no id check is made; the id goes to the deleteCampaignType statement as
        // is.
        try {
            getSqlMapClient().startTransaction();
            getSqlMapClient().delete("deleteCampaignType", campaignTypeId);
            getSqlMapClient().commitTransaction();
        } catch (SQLException sqle) {
            throwRelevantException("deleteCampaignType failed: ", sqle);
        } finally {
            try {
                getSqlMapClient().endTransaction();
            } catch (SQLException sqle) {
                throwRelevantException("deleteCampaignType failed", sqle);
            }
        }
    }

}
