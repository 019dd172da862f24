/*
 * Reads every region row through an iBatis SqlMapClient and returns it as a map from each row's ID
 * column to its NAME column. The constructor stores the client, loggers, message helper and page
 * size on the GenericSqlMapDao base, and the query and error handling read them back from there.
 * Failures become repository exceptions with region-specific messages.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.RegionProvider;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class RegionProviderImpl extends GenericSqlMapDao implements RegionProvider {
	
	public RegionProviderImpl(SqlMapClient sqlMapClient, Logger logger,Logger consoleLogger, 
			CMAMessagesHelper cmaMessagesHelper, int pageSize) {
		this.setSqlMapClient(sqlMapClient);
		this.setLogger(logger);
		this.setConsoleLogger(consoleLogger);
		this.setMessagesHelper(cmaMessagesHelper);
		this.setPageSize(pageSize);
	}
	
	/**
	 * Returns all the regions present in the DB
	 * @return Map<Integer, String> - region ids Vs region names
	 * @throws com.telrinia.cma.RepositoryException
	 */
	@Override
	@SuppressWarnings("unchecked")
    public Map<Integer, String> getAllRegions() throws RepositoryException{
        HashMap<Integer, String> regionMap = null;
        try {
			// The cast assumes the client hands back a HashMap; any other Map type would throw
			// ClassCastException here.
			regionMap = (HashMap<Integer, String>) getSqlMapClient().queryForMap("getAllRegions", null, "ID", "NAME");
		} catch (NullPointerException e) {
			// A NullPointerException, such as from a client that was never set, becomes a
			// GenericRepositoryException with the generic region message.
			throw new GenericRepositoryException(this.getMessagesHelper().getErrorMessage("region.generic.error.message"));
		} catch (SQLException e) {
        	throwRelevantException(e);
        }
        return regionMap;
	}
	private void throwRelevantException(SQLException e) throws GenericRepositoryException {
		// Turns the vendor SQL error code into a region message and passes it, with the cause, to
		// the inherited overload.
		throwRelevantException(this.getMessagesHelper().getRegionMessageForErrorCode(e.getErrorCode()),e);
	}


}
