/*
 * Loads all sources from the database through an iBatis SqlMapClient as a map keyed by the ID
 * column with NAME values. The constructor puts the collaborators on the GenericSqlMapDao base,
 * and getAllSources reads the client and message helper from there. Null-pointer and SQL failures
 * are turned into repository exceptions carrying source-specific messages.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.SourceProvider;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class SourceProviderImpl extends GenericSqlMapDao implements SourceProvider {
	
	public SourceProviderImpl(SqlMapClient sqlMapClient, Logger logger,Logger consoleLogger, 
			CMAMessagesHelper cmaMessagesHelper, int pageSize) {
		this.setSqlMapClient(sqlMapClient);
		this.setLogger(logger);
		this.setConsoleLogger(consoleLogger);
		this.setMessagesHelper(cmaMessagesHelper);
		this.setPageSize(pageSize);
	}
	
	/**
	 * Returns all the Sources present in the DB
	 * @return Map<Integer, String> all the source names Vs source ids
	 * @throws com.telrinia.cma.RepositoryException
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Map<Integer, String> getAllSources() throws RepositoryException {
		Map<Integer, String> sourceMap = null;
		try {
			// Each row's ID becomes a key and its NAME the value; the cast needs a HashMap result.
			sourceMap = (HashMap<Integer, String>) getSqlMapClient().queryForMap("getAllSources", null, "ID", "NAME");
		} catch (NullPointerException npe) {
			throw new GenericRepositoryException(this.getMessagesHelper().getErrorMessage("source.generic.error.message"));
		} catch (SQLException e) {
			throwRelevantException(e);
		}
		return sourceMap;
	}
	private void throwRelevantException(SQLException e) throws GenericRepositoryException {
		// Uses the source lookup, not the region one, to pick the message for this error code.
		throwRelevantException(this.getMessagesHelper().getSourceMessageForErrorCode(e.getErrorCode()),e);
	}

	
}
