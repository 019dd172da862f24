/*
 * Manages data provider records through iBATIS mapped statements on the SqlMapClient supplied by
 * GenericSqlMapDao, covering lookup by id or by name, insert, update and delete. Lookup by name
 * goes from getDataProvider(String) through a DataProviderCondition into getDataProviders and
 * keeps the first row, and createDataProvider uses that lookup to skip the insert when a record
 * with the same name already exists. None of the methods opens an explicit transaction. Each
 * SQLException becomes a repository exception whose message the messages helper looks up from the
 * driver's error code.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.DataProvider;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.DataProviderDAO;
import com.telrinia.cma.util.DataProviderCondition;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class DataProviderDAOImpl extends GenericSqlMapDao implements
		DataProviderDAO {

	public DataProviderDAOImpl(SqlMapClient sqlMapClient, Logger logger, Logger consoleLogger, CMAMessagesHelper cmaMessagesHelper, int pageSize) {
		setSqlMapClient(sqlMapClient);
		setLogger(logger);
		setConsoleLogger(consoleLogger);
		setMessagesHelper(cmaMessagesHelper);
		setPageSize(pageSize);
	}

	/**
	 * Every method here uses this overload, so the message passed on comes from the error-code
	 * lookup rather than from the SQLException's own text.
	 */
	private void throwRelevantException(SQLException e)
			throws GenericRepositoryException {

		throwRelevantException(getMessagesHelper().getRegionMessageForErrorCode(e.getErrorCode()), e);
	}

	@Override
	public void createDataProvider(DataProvider dpInfo) throws RepositoryException {
		try {
			// When a row with this name already exists, the call returns without inserting or
			// updating anything and raises no error.
			DataProvider dpInDb = getDataProvider(dpInfo.getName());
			if(dpInDb==null){
				//A new record is needed.
				getSqlMapClient().insert("createDataProvider", dpInfo);
		    }
		}
		catch (SQLException e) {
			throwRelevantException(e);
		}
	}

	@Override
	public void deleteDataProvider(int id) throws RepositoryException {
		try {
			// The row count returned by delete is discarded, so removing an id that does not exist
			// goes unreported here.
			getSqlMapClient().delete("deleteDataProviderById", id);
		} catch (SQLException e) {
			throwRelevantException(e);
		}
	}

	@Override
	public void deleteDataProvider(String name) throws RepositoryException {
		try {
			getSqlMapClient().delete("deleteDataProviderByName", name);
		} catch (SQLException e) {
			throwRelevantException(e);
		}
	}

	@Override
	public List<DataProvider> getAllDataProviders() throws RepositoryException {
		List<DataProvider> dataProvider = null;
		try {
			// Runs the statement with no parameter object, so every row the statement selects is
			// returned.
			dataProvider = (List<DataProvider>) getSqlMapClient().queryForList("getAllDataProviders");
		} catch (SQLException e) {
			throwRelevantException(e);
		}
		return dataProvider;
	}

	@Override
	public void updateDataProvider(DataProvider dpInfo) throws RepositoryException {
		try {
			getSqlMapClient().update("updateDataProvider", dpInfo);
		} catch (SQLException e) {
			throwRelevantException(e);
		}
	}

	@Override
	public DataProvider getDataProvider(String name) throws RepositoryException {
		DataProviderCondition condition = new DataProviderCondition(name);
		return getDataProvider(condition);		
	}
	
	
	/**
	 * Returns null when nothing matches; when several rows match, only the first is kept.
	 */
	private DataProvider getDataProvider(DataProviderCondition condition) throws RepositoryException
	{
		DataProvider dataProvider = null;
		List <DataProvider> list = getDataProviders(condition);
		if(list != null && list.size() > 0) {
			dataProvider = list.get(0);
		}
		return dataProvider;
		
	}
	
	public List<DataProvider> getDataProviders(DataProviderCondition condition) throws RepositoryException {
		List<DataProvider> list = null;
		HashMap paramMap = getParametersMap(condition);
		if(condition.getName() != null)
			paramMap.put("name", condition.getName());
		
		try{
			// The getDataProviderByName statement takes the condition's name as its only
			// parameter, and a null name is passed through as null.
			list = (List<DataProvider>)getSqlMapClient().queryForList("getDataProviderByName", condition.getName());
		}catch(SQLException sqle){
			throwRelevantException(sqle);
		}
		return list;
	}


	@Override
	public DataProvider getDataProvider(int id) throws RepositoryException {
		DataProvider dp = null;

		try {
			// iBATIS queryForObject yields null when no row matches the id and throws SQLException
			// when more than one row comes back, which then goes through throwRelevantException.
			dp = (DataProvider) getSqlMapClient().queryForObject("getDataProviderById", id);
		} catch (SQLException e) {
			throwRelevantException(e);
		}
		return dp;
	}	
}
