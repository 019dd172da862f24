/*
 * Reads and writes campaign sub types through an iBATIS SqlMapClient, set up in the constructor
 * with setters inherited from GenericSqlMapDao. All reads go through one named query whose
 * parameters come from a Condition, so the list, by-id and by-name lookups differ only in which
 * Condition field is set. Each write runs in its own transaction: start, execute, commit, then
 * endTransaction in a finally block, which in iBATIS rolls back when the commit was not reached.
 * SQL failures go to the inherited throwRelevantException with a message naming the operation.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.CampaignSubType;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.CampaignSubTypeDAO;
import com.telrinia.cma.util.Condition;
import com.telrinia.cma.util.InvalidCampaignSubTypeException;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class CampaignSubTypeDAOImpl extends GenericSqlMapDao implements CampaignSubTypeDAO {


    public CampaignSubTypeDAOImpl(SqlMapClient sqlMapClient, Logger logger, Logger consoleLogger,
								  CMAMessagesHelper cmaMessagesHelper, int pageSize) {
		setSqlMapClient(sqlMapClient);
		setLogger(logger);
        setConsoleLogger(consoleLogger);
		setMessagesHelper(cmaMessagesHelper);
		setPageSize(pageSize);
	}

    @SuppressWarnings("unchecked")
    @Override
    public List<CampaignSubType> getCampaignSubTypes() throws RepositoryException {
        // An empty Condition sets neither id nor name, so neither filter reaches the query.
        Condition condition = new Condition();
        return getCampaignSubTypes(condition);
    }

    @SuppressWarnings("unchecked")
    private List<CampaignSubType> getCampaignSubTypes(Condition condition) throws RepositoryException {
		// getParametersMap turns the Condition into the map the named query reads its filter
		// values from.
		HashMap parameterMap = getParametersMap(condition);
		List<CampaignSubType> campaignSubTypes = null;
		try{
			campaignSubTypes = getSqlMapClient().queryForList("getCampaignSubTypes", parameterMap);
		} catch (SQLException sqle){
			throwRelevantException("getCampaignSubTypes failed", sqle);
		}

		return campaignSubTypes;
	}

    @SuppressWarnings("unchecked")
    @Override
    public CampaignSubType getCampaignSubType(int campaignSubTypeId) throws RepositoryException {
        CampaignSubType campaignSubType = null;
        Condition condition = new Condition();
        condition.setId(campaignSubTypeId);
        List<CampaignSubType> campaignSubTypes = getCampaignSubTypes(condition);
        // The first row is taken; no rows give null, and if several rows match, only the first is
        // returned.
        if(campaignSubTypes != null && campaignSubTypes.size() > 0)
            campaignSubType = campaignSubTypes.get(0);
        return campaignSubType;
    }

    @SuppressWarnings("unchecked")
    @Override
    public CampaignSubType getCampaignSubType(String campaignSubTypeName) throws RepositoryException {
        CampaignSubType campaignSubType = null;
        Condition condition = new Condition();
        condition.setName(campaignSubTypeName);
        List<CampaignSubType> campaignSubTypes = getCampaignSubTypes(condition);
        // Same first-row rule as the id lookup; an unmatched name returns null.
        if(campaignSubTypes != null && campaignSubTypes.size() > 0)
            campaignSubType = campaignSubTypes.get(0);
        return campaignSubType;
    }


    @Override
    public CampaignSubType createCampaignSubType(CampaignSubType campaignSubType) throws RepositoryException {
        CampaignSubType newCampaignSubType = null;
        try {
            getSqlMapClient().startTransaction();
            // The insert's return value is taken as the new row's id and unboxed to int.
            int id = (Integer)getSqlMapClient().insert("createCampaignSubType", campaignSubType);
            getSqlMapClient().commitTransaction();
            // The stored row is re-read by its new id after the commit, so the caller gets what
            // the database holds rather than the object passed in.
            newCampaignSubType = getCampaignSubType(id);
        }
        catch (SQLException sqle) {
            throwRelevantException("createCampaignSubType failed: ", sqle);
        }
        finally {
            try {
                // Runs after success or failure, so the transaction is always ended; after a
                // failed insert the uncommitted work is rolled back here.
                getSqlMapClient().endTransaction();
            }
            catch (SQLException e) {
                throwRelevantException("createCampaignSubType failed: ", e);
            }
        }
        return newCampaignSubType;
    }

    @Override
    public void updateCampaignSubType(CampaignSubType campaignSubType) throws RepositoryException {
        // The id is checked before a transaction starts, so a rejected update opens nothing and
        // needs no endTransaction.
        if (campaignSubType.getId() <= 0) {
            throw new InvalidCampaignSubTypeException("Error updating Campaign Sub Type : " + getMessagesHelper().getErrorMessage("id.required.error.message"));
        }
        try {
            getSqlMapClient().startTransaction();
            getSqlMapClient().update("updateCampaignSubType", campaignSubType);
            getSqlMapClient().commitTransaction();
        }
        catch (SQLException sqle) {
            throwRelevantException("updateCampaignSubType failed: ", sqle);
        }
        finally {
            try {
                getSqlMapClient().endTransaction();
            }
            catch (SQLException sqle) {
                throwRelevantException("Error ending transaction on updateCampaignSubType: ", sqle);
            }
        }
    }

    @Override
    public void deleteCampaignSubType(int campaignSubTypeId) throws RepositoryException {
        try {
            getSqlMapClient().startTransaction();
            // Deletes by id alone, and the number of rows removed is not checked.
            getSqlMapClient().delete("deleteCampaignSubType", campaignSubTypeId);
            getSqlMapClient().commitTransaction();
        }
        catch (SQLException sqle) {
            throwRelevantException("deleteCampaignSubType failed: ", sqle);
        }
        finally {
            try {
                getSqlMapClient().endTransaction();
            }
            catch (SQLException sqle) {
                throwRelevantException("deleteCampaignSubType failed", sqle);
            }
        }
    }

}
