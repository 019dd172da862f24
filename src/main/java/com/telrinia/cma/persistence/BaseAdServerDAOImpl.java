/*
 * Creates, reads, updates and deletes base ad server records through iBATIS mapped statements,
 * addressing them by name or by numeric id. Every method runs its statements with no explicit
 * transaction, and any SQLException becomes a repository exception whose message is looked up from
 * the error code. Lookups by name go through a condition object and return the first matching row
 * or null.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.BaseAdServer;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.BaseAdServerDAO;
import com.telrinia.cma.util.BaseAdServerCondition;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * @see com.telrinia.cma.service.BaseAdServerDAO
 */
public class BaseAdServerDAOImpl extends GenericSqlMapDao implements BaseAdServerDAO {

    /**
     * Constructor.
     * @param sqlMapClient
     * @param logger
     * @param consoleLogger
     * @param cmaMessagesHelper
     * @param pageSize
     */
    public BaseAdServerDAOImpl(SqlMapClient sqlMapClient, Logger logger, Logger consoleLogger,
		    CMAMessagesHelper cmaMessagesHelper, int pageSize) {
	super();
	setSqlMapClient(sqlMapClient);
	setLogger(logger);
	setConsoleLogger(consoleLogger);
	setMessagesHelper(cmaMessagesHelper);
	setPageSize(pageSize);
    }


    /**
     * Helper method to throw relevant repository exception.
     * @param e
     * @throws GenericRepositoryException
     */
    private void throwRelevantException(SQLException e) throws GenericRepositoryException {
	// The message is looked up with getRegionMessageForErrorCode, then the inherited two-argument
	// overload receives it together with the original exception as the cause.
	throwRelevantException(getMessagesHelper().getRegionMessageForErrorCode(e.getErrorCode()), e);
    }

    @Override
    public void createBaseAdServer(BaseAdServer basInfo)
			throws RepositoryException {
		try{
			// The insert runs only when no record with this name exists; if one does, the call
			// returns without changing it. The lookup and the insert are separate statements.
			BaseAdServer basInDb = getBaseAdServer(basInfo.getName());
			if(basInDb == null)
				getSqlMapClient().insert("createBaseAdServer", basInfo);
		}catch(SQLException e){
				throwRelevantException(e);
		}

	}

	@Override
	public void deleteBaseAdServer(String name) throws RepositoryException{
		try{
			// Name and id deletes use different mapped statements, one per overload.
			getSqlMapClient().delete("deleteBaseAdServerByName" ,name);
		} catch(SQLException e){
			throwRelevantException(e);
		}
	}
	
	/**
	 * Delete based on Id
	 * @param id
	 * @throws RepositoryException
	 */
	@Override
	public void deleteBaseAdServer(int id) throws RepositoryException{
		try{
			getSqlMapClient().delete("deleteBaseAdServerById" ,id);
		} catch(SQLException e){
			throwRelevantException(e);
		}
	}


	@Override
	@SuppressWarnings("unchecked")
	public List<BaseAdServer> getAllBaseAdServers() throws RepositoryException {
		List<BaseAdServer> baseAdServers = null;
		try {
			// The mapped statement takes no parameter object and returns every row.
			baseAdServers = getSqlMapClient().queryForList("getAllBaseAdServers");
		} catch (SQLException e) {
			throwRelevantException(e);
		}
		return baseAdServers;
	}


	@Override
	public void updateBaseAdServer(BaseAdServer basInfo)
			throws RepositoryException {
		try {
			// No lookup or check runs first; the mapped statement decides which row the record
			// matches.
			getSqlMapClient().update("updateBaseAdServer", basInfo);
		} catch (SQLException e) {
			throwRelevantException(e);
		}		
	}


	@Override
	public BaseAdServer getBaseAdServer(String name)
			throws RepositoryException {
		BaseAdServerCondition condition = new BaseAdServerCondition(name);
		return getBaseAdServer(condition);
	}

	/**
	 * Returns null when the name query gives no rows.
	 */
	private BaseAdServer getBaseAdServer(BaseAdServerCondition condition) throws RepositoryException {
		BaseAdServer bas = null;
		List<BaseAdServer> list = getBaseAdServers(condition);
		if(list != null && list.size() > 0)
			bas = list.get(0);
	    return bas;
	}

	@SuppressWarnings("unchecked")
	public List<BaseAdServer> getBaseAdServers(BaseAdServerCondition condition)
	    throws RepositoryException {
	List<BaseAdServer> list = null;

	HashMap parametersMap = getParametersMap(condition);

	// The condition must not be null, because getName is called on it without a check.
	if (condition.getName() != null) {
	    parametersMap.put("name", condition.getName());
	} 

	try {
	    // The query receives the name string itself as its parameter.
	    list = getSqlMapClient().queryForList("getBaseAdServerByName", condition.getName());
	} catch (SQLException e) {
	    throwRelevantException(e);
	}
	return list;

	    }


	@Override
	public BaseAdServer getBaseAdServer(int id) throws RepositoryException {
		BaseAdServer bas = null;
		try {
			// queryForObject gives null when no row has this id, and that null is returned.
			bas = (BaseAdServer) getSqlMapClient().queryForObject("getBaseAdServerById" ,Integer.valueOf(id));
		} catch (SQLException e) {
			throwRelevantException(e);
		}
		return bas;
	}

}
