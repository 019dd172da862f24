/*
 * Keeps a private label name per provider name, inserting, deleting and reading it through iBATIS
 * SQL map statements keyed by the provider name. Each SQLException has its error code turned into
 * a private-label message by the private throwRelevantException.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.PrivateLabelDAO;

import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class PrivateLabelDAOImpl extends GenericSqlMapDao implements
		PrivateLabelDAO {

	public PrivateLabelDAOImpl(SqlMapClient sqlMapClient, Logger logger, Logger consoleLogger, CMAMessagesHelper cmaMessagesHelper, int pageSize)
	{
        setSqlMapClient(sqlMapClient);
		setLogger(logger);
		setConsoleLogger(consoleLogger);
		setMessagesHelper(cmaMessagesHelper);
		setPageSize(pageSize);
	}

	public void createPrivateLabel(String providerName, String privateLabel) throws RepositoryException {
		try	{
				// The keys providerName and privateLabel are the parameter names handed to the
				// createPrivateLabel statement and must match the names it refers to.
				HashMap parametersMap = new HashMap();
				parametersMap.put("providerName", providerName);
				parametersMap.put("privateLabel", privateLabel);
				getSqlMapClient().insert("createPrivateLabel", parametersMap);
		} 	
		catch (SQLException e) {
            throwRelevantException(e);
		}

	}
	
	public void deletePrivateLabel(String providerName)
			throws RepositoryException {
		try {
			getSqlMapClient().delete("deletePrivateLabel", providerName);
		} catch (SQLException e) {
            throwRelevantException(e);
		}

	}
	
	public String getPrivateLabel(String providerName) throws RepositoryException {
		String privateLabelName = null;
		try {
			// Null comes back when no row matches the provider name.
			privateLabelName = (String) getSqlMapClient().queryForObject("getPrivateLabelName", providerName);
		} catch (SQLException e) {
            throwRelevantException(e);
		}
		return privateLabelName;
	}
	
	private void throwRelevantException(SQLException e)
			throws GenericRepositoryException
			{
			// Uses the private-label lookup of the messages helper and the inherited two-argument
			// overload, keeping the SQLException as the cause.
			throwRelevantException(getMessagesHelper().getPrivateLabelMessageForErrorCode(e
					.getErrorCode()), e);
			}

}
