/*
 * Stores, changes, deletes and reads advertiser traffic info records through iBATIS mapped
 * statements on a SqlMapClient that the constructor stores in inherited fields. Create and update
 * check the record with validate first, then run their statement between startTransaction,
 * commitTransaction and a finally-block endTransaction; delete runs its statement with no explicit
 * transaction. Every read goes through the condition-based query, which the id lookup and the
 * iterator wrap. Each SQLException is turned into a domain exception by throwRelevantException,
 * chosen by the vendor error code.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidAdvertiserTrafficInfoException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdvertiserTrafficInfo;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.misc.ResultIteratorImpl;
import com.telrinia.cma.service.AdvertiserTrafficInfoDAO;
import com.telrinia.cma.util.AdvertiserTrafficInfoCondition;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * @see com.telrinia.cma.service.AdvertiserTrafficInfoDAO
 */
public class AdvertiserTrafficInfoDAOImpl extends GenericSqlMapDao implements AdvertiserTrafficInfoDAO {

    /**
     * Constructor.
     * @param sqlMapClient
     * @param logger
     * @param consoleLogger
     * @param cmaMessagesHelper
     * @param pageSize
     */
    public AdvertiserTrafficInfoDAOImpl(SqlMapClient sqlMapClient, Logger logger, Logger consoleLogger,
		    CMAMessagesHelper cmaMessagesHelper, int pageSize) {
	super();
	// Later methods reach these collaborators only through the inherited getters, so all five
	// setters must run here before any other call.
	setSqlMapClient(sqlMapClient);
	setLogger(logger);
	setConsoleLogger(consoleLogger);
	setMessagesHelper(cmaMessagesHelper);
	setPageSize(pageSize);
    }


    /**
     * @see com.telrinia.cma.service.AdvertiserTrafficInfoDAO#createAdvertiserTrafficInfo(com.telrinia.cma.domain.AdvertiserTrafficInfo)
     */
    @Override
    public void createAdvertiserTrafficInfo(AdvertiserTrafficInfo advertiserTrafficInfo)
	    throws GenericRepositoryException, InvalidAdvertiserTrafficInfoException {
	// Validation runs before the transaction opens, so a rejected record never starts one.
	validate(advertiserTrafficInfo);
	try {
	    getSqlMapClient().startTransaction();
	    getSqlMapClient().insert("createAdvertiserTrafficInfo", advertiserTrafficInfo);
	    // The commit is reached only when the insert succeeded.
	    getSqlMapClient().commitTransaction();
	} catch (SQLException e) {
	    throwRelevantException(e);
	} finally {
	    try {
		// Runs on every path; if the commit was skipped, iBATIS rolls the open transaction back
		// when it is ended here.
		getSqlMapClient().endTransaction();
	    } catch (SQLException e) {
		// An exception thrown here replaces any exception already leaving the try block.
		throwRelevantException(e);
	    }
	}
    }


    /**
     * @see com.telrinia.cma.service.AdvertiserTrafficInfoDAO#updateAdvertiserTrafficInfo(com.telrinia.cma.domain.AdvertiserTrafficInfo)
     */
    @Override
    public void updateAdvertiserTrafficInfo(AdvertiserTrafficInfo advertiserTrafficInfo)
	    throws GenericRepositoryException, InvalidAdvertiserTrafficInfoException {
	validate(advertiserTrafficInfo);
	try {
	    getSqlMapClient().startTransaction();

	    // Ids of zero or below are rejected, for example a record never saved with id 0; throwing
	    // here skips the commit and the finally block ends the transaction.
	    if (advertiserTrafficInfo.getId() <= 0) {
                throw new InvalidAdvertiserTrafficInfoException(getMessagesHelper().getErrorMessage(
				"advertisertrafficinfo.id.required.error.message"));
	    }

	    // The update failure is converted here and always rethrown, so the commit below is never
	    // reached after a failed update.
	    try {
		getSqlMapClient().update("updateAdvertiserTrafficInfo", advertiserTrafficInfo);
	    } catch (SQLException e) {
		throwRelevantException(e);
	    }

	    getSqlMapClient().commitTransaction();
	} catch (SQLException e) {
	    throwRelevantException(e);
	} finally {
	    try {
		getSqlMapClient().endTransaction();
	    } catch (SQLException e) {
		throwRelevantException(e);
	    }
	}

    }


    /**
     * @see com.telrinia.cma.service.AdvertiserTrafficInfoDAO#deleteAdvertiserTrafficInfo(int)
     */
    @Override
    public void deleteAdvertiserTrafficInfo(int id) throws RepositoryException {
	try {
	    // Unlike create and update, no explicit transaction is started here.
	    getSqlMapClient().delete("deleteAdvertiserTrafficInfo", id);
	} catch (SQLException e) {
	    throwRelevantException(e);
	}
    }


    /**
     * @see com.telrinia.cma.service.AdvertiserTrafficInfoDAO#getAdvertiserTrafficInfo(int)
     */
    @Override
    public AdvertiserTrafficInfo getAdvertiserTrafficInfo(int advertiserTrafficInfoId) throws RepositoryException {

	// Gives null when no row matches, otherwise the first row of the condition query.
	AdvertiserTrafficInfoCondition condition = new AdvertiserTrafficInfoCondition(advertiserTrafficInfoId);

	AdvertiserTrafficInfo advertiserTrafficInfo = null;
	List<AdvertiserTrafficInfo> list = getAdvertiserTrafficInfo(condition);

	if (list != null && list.size() > 0) {
	    advertiserTrafficInfo = list.get(0);
	}

	return advertiserTrafficInfo;
    }


    /**
     * @see com.telrinia.cma.service.AdvertiserTrafficInfoDAO#getAdvertiserTrafficInfo(com.telrinia.cma.util.AdvertiserTrafficInfoCondition)
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<AdvertiserTrafficInfo> getAdvertiserTrafficInfo(AdvertiserTrafficInfoCondition condition)
	    throws RepositoryException {

	// A null condition yields null rather than an empty list, and the iterator method passes that
	// null on.
	if (condition == null) {
	    return null;
	}

	/* query the database */
	HashMap parametersMap = getAdvertiserTrafficInfoParametersMap(condition);
	List<AdvertiserTrafficInfo> list = null;
	try {
	    // The map built from the condition is the parameter object for the mapped statement.
	    list = getSqlMapClient().queryForList("getAdvertiserTrafficInfo", parametersMap);
	} catch (SQLException e) {
	    throwRelevantException(e);
	}
	return list;
    }


    /**
     * @see com.telrinia.cma.service.AdvertiserTrafficInfoDAO#getAdvertiserTrafficInfoIterator(com.telrinia.cma.util.AdvertiserTrafficInfoCondition)
     */
    @Override
    public Iterator<AdvertiserTrafficInfo> getAdvertiserTrafficInfoIterator(AdvertiserTrafficInfoCondition condition)
	    throws RepositoryException {
	List<AdvertiserTrafficInfo> advertiserTrafficInfoList = getAdvertiserTrafficInfo(condition);
	// The wrapped list may be null when the condition was null.
	ResultIteratorImpl<AdvertiserTrafficInfo> advertiserTrafficInfoIter
	    = new ResultIteratorImpl<AdvertiserTrafficInfo>(advertiserTrafficInfoList);
	return advertiserTrafficInfoIter;
    }


    /**
     * This is a helper method to turn a condition object into a parameters map.
     */
    @SuppressWarnings("unchecked")
    private HashMap getAdvertiserTrafficInfoParametersMap(AdvertiserTrafficInfoCondition condition) {

	if (condition == null) {
	    return new HashMap();
	}

	// The inherited base map is extended with advertiserId only when it is zero or more, so -1
	// means no advertiser filter: advertiserId 7 adds the key, -1 leaves it out.
	HashMap parametersMap = getParametersMap(condition);

	if (condition.getAdvertiserId() > -1) {
	    parametersMap.put("advertiserId", condition.getAdvertiserId());
	}

	return parametersMap;
    }


    /**
     * Helper method that validates advertiserTrafficInfo.
     * @param advertiserTrafficInfo
     * @throws InvalidAdvertiserTrafficInfoException
     */
    private void validate(AdvertiserTrafficInfo advertiserTrafficInfo) throws InvalidAdvertiserTrafficInfoException {
	// Checks run in order and the first failure throws, with its message looked up by key.
	if (advertiserTrafficInfo == null) {
            throw new InvalidAdvertiserTrafficInfoException(getMessagesHelper().getErrorMessage(
			"advertisertrafficinfo.null.value.error.message"));
	}
	if (isEmpty(advertiserTrafficInfo.getName())) {
            throw new InvalidAdvertiserTrafficInfoException(getMessagesHelper().getErrorMessage(
			"advertisertrafficinfo.no.name.value.error.message"));
	}
	if (isEmpty(advertiserTrafficInfo.getAdvertiserId() + "")) {
            throw new InvalidAdvertiserTrafficInfoException(getMessagesHelper().getErrorMessage(
			"advertisertrafficinfo.no.advertiserid.value.error.message"));
	}
	if (isEmpty(advertiserTrafficInfo.getOwnerId())) {
            throw new InvalidAdvertiserTrafficInfoException(getMessagesHelper().getErrorMessage(
			"advertisertrafficinfo.no.ownerid.value.error.message"));
	}
    }


    /**
     * Helper method that returns true iff the string passed in is null or "".
     * @param value
     * @return true if the string was null or ""
     */
    private boolean isEmpty(String value) {
	// Only null or a zero-length string counts as empty; a string of spaces does not.
	if (value == null || value.isEmpty()) {
	    return true;
	} else {
	    return false;
	}
    }


    /**
     * Helper method to throw relevant exception according to the error code.
     * @param e
     * @throws com.telrinia.cma.GenericRepositoryException
     * @throws com.telrinia.cma.InvalidAdvertiserTrafficInfoException
     */
    private void throwRelevantException(SQLException e) throws GenericRepositoryException,
	    InvalidAdvertiserTrafficInfoException {
	    // Codes the helper recognizes become InvalidAdvertiserTrafficInfoException, any other code
	    // becomes GenericRepositoryException; both keep the SQLException as the cause, and because
	    // every path throws, callers never continue past a call to this method.
	    if (getMessagesHelper().isErrorCodeRecognized(e.getErrorCode())) {
	    	throw new InvalidAdvertiserTrafficInfoException(getMessagesHelper()
	    			.getAdvertiserTrafficInfoMessageForErrorCode(e.getErrorCode()), e);
	    	} else {
	    		throw new GenericRepositoryException(getMessagesHelper().getAdvertiserTrafficInfoMessageForErrorCode(e
	    				.getErrorCode()), e);
	    	}
    }

}
