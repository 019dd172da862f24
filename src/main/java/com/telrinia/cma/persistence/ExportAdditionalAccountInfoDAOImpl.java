/*
 * Reads additional account info for export through iBatis statements, choosing the statement from
 * the parameters derived from a condition. The id lookup builds a condition and keeps the first
 * row, the condition lookup maps the condition to parameters and runs the query, and the iterator
 * form wraps that same list. Any SQLException is turned into one of two RepositoryException
 * subclasses based on whether its error code is recognized. Connection, loggers, messages helper
 * and page size are all set on the GenericSqlMapDao base by the constructor.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidAdditionalAccountInfoException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdditionalAccountInfo;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.misc.ResultIteratorImpl;
import com.telrinia.cma.service.ExportAdditionalAccountInfoDAO;
import com.telrinia.cma.util.AdditionalAccountInfoCondition;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ExportAdditionalAccountInfoDAOImpl extends GenericSqlMapDao implements
		ExportAdditionalAccountInfoDAO {
	/**
	 * Every collaborator is stored through base-class setters, so getSqlMapClient() and
	 * getMessagesHelper() below depend on this constructor having run.
	 */
	public ExportAdditionalAccountInfoDAOImpl(SqlMapClient sqlMapClient, Logger logger, Logger consoleLogger, CMAMessagesHelper cmaMessagesHelper, int pageSize)
    {
        this.setSqlMapClient(sqlMapClient);
        this.setLogger(logger);
        this.setConsoleLogger(consoleLogger);
        this.setMessagesHelper(cmaMessagesHelper);
        this.setPageSize(pageSize);
    }
    
	/**
	 * Returns the first row, or null if the query gives null or an empty list; extra rows for the
	 * same id are ignored.
	 */
	public AdditionalAccountInfo getAdditionalAccountInfo(
			int additionalAccountInfoId) throws RepositoryException {
		//Create the condition
        AdditionalAccountInfoCondition condition = new AdditionalAccountInfoCondition(additionalAccountInfoId);

        //Call the general getAdditionalAccountInfo method that returns a list
        AdditionalAccountInfo additionalAccountInfo = null;
        List<AdditionalAccountInfo> list = getAdditionalAccountInfo(condition);
        if (list != null && list.size() > 0) {
            additionalAccountInfo = list.get(0);
        }
        return additionalAccountInfo;
	}

	@SuppressWarnings("unchecked")
	public List<AdditionalAccountInfo> getAdditionalAccountInfo(
			AdditionalAccountInfoCondition condition)
			throws RepositoryException {
		//check the arguments
        if (condition == null) {
            // A null condition gives null rather than an empty list, and the iterator method
            // passes that null on.
            return null;
        }

        //extract the set of query parameters
        boolean queryForAdvertisers = false;
        boolean queryForPublishers = false;
        // The map comes from the base getParametersMap plus an advertiserId entry, so any
        // publisherId key can come only from the base method.
        HashMap parametersMap = getAdditionalAccountInfoParametersMap(condition);

        if(parametersMap.containsKey("advertiserId"))
        	queryForAdvertisers = true;
        
        if(parametersMap.containsKey("publisherId"))
        	queryForPublishers = true;
        
        //iBatis is called and the list of matching AdditionalAccountInfo objects is returned
        List<AdditionalAccountInfo> list = null;
        try {
        	// The advertiser statement wins when both keys are present; for example, advertiserId
        	// 7 and a publisherId select getAdvertiserAdditionalAccountInfoForExport.
        	if(queryForAdvertisers) { 
        		list = (List<AdditionalAccountInfo>) getSqlMapClient().queryForList("getAdvertiserAdditionalAccountInfoForExport", parametersMap);
        	} else if(queryForPublishers) {
        		list = (List<AdditionalAccountInfo>) getSqlMapClient().queryForList("getPublisherAdditionalAccountInfoForExport", parametersMap);
        	} else {        	
        		list = (List<AdditionalAccountInfo>) getSqlMapClient().queryForList("getAdditionalAccountInfoForExport", parametersMap);
        	}
        } catch (SQLException e) {
            // This call throws on every path, so list is returned only after a successful query.
            throwRelevantException(e);
        }

        return list;
	}

    /**
     * Loads the full result before wrapping it, so the iterator gives no paging of its own over
     * the query.
     */
    public Iterator<AdditionalAccountInfo> getAdditionalAccountInfoIterator(AdditionalAccountInfoCondition condition) throws RepositoryException {
    	List<AdditionalAccountInfo> additionalAccountInfoList = getAdditionalAccountInfo(condition);
        ResultIteratorImpl<AdditionalAccountInfo> additionalAccountInfoIter = new ResultIteratorImpl<AdditionalAccountInfo>(additionalAccountInfoList);
    	return additionalAccountInfoIter;
	}

	/**
	 * The null check here is not reached through getAdditionalAccountInfo, which already returns
	 * before calling this.
	 */
	private HashMap getAdditionalAccountInfoParametersMap(
			AdditionalAccountInfoCondition condition) {
		if(condition == null) {
			return new HashMap();
		}
		
		HashMap parametersMap = getParametersMap(condition);
		// Ids of 0 and above are added, so 0 counts as a real advertiser; -1 or below leaves the
		// key out and falls through to the other statements.
		if(condition.getAdvertiserId() > -1) {
			parametersMap.put("advertiserId", condition.getAdvertiserId());
		}

		return parametersMap;
	}

    private boolean isEmpty(String str)
    {
    	if(str == null || str == "") {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    /**
     * Checks the SQLException to determine the type and consequently throws
     * the appropriate RepositoryException.
     *
     * @param e
     * @throws GenericRepositoryException
     * @throws InvalidAdditionalAccountInfoException
     */
    private void throwRelevantException(SQLException e) throws GenericRepositoryException, InvalidAdditionalAccountInfoException
    {
        // Both branches use the same message lookup; only the exception type depends on whether
        // the error code is recognized.
        if (getMessagesHelper().isErrorCodeRecognized(e.getErrorCode())) {
            throw new InvalidAdditionalAccountInfoException(getMessagesHelper().getAdditionalAccountInfoMessageForErrorCode(e.getErrorCode()), e);
        } else {
            throw new GenericRepositoryException(getMessagesHelper().getAdditionalAccountInfoMessageForErrorCode(e.getErrorCode()), e);
        }
    }
    	

}
