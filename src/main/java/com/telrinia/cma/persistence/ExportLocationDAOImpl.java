/*
 * Reads locations for export with one SQL map statement, filtered by a parameter map built from a
 * LocationCondition. Single-location lookup reuses the list query with an id-only condition and
 * keeps the first row. SQL errors with a recognized error code become InvalidLocationException
 * carrying the location message for that code; others go to the inherited handler with the same
 * message.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidLocationException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.ExportLocationDAO;
import com.telrinia.cma.util.LocationCondition;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *  This is the implementation for the ExportLocationDAO 
 */

public class ExportLocationDAOImpl extends GenericSqlMapDao implements ExportLocationDAO
{
	
	public ExportLocationDAOImpl(SqlMapClient sqlMapClient, Logger exportLogger,
			                     Logger console, CMAMessagesHelper messagesHelper,
			                     int pageSize){
		this.setSqlMapClient(sqlMapClient);
		this.setLogger(exportLogger);
		this.setConsoleLogger(console);
		this.setMessagesHelper(messagesHelper);
		this.setPageSize(pageSize);
	}
	
	/**
	 * Returns null when no row matches; if several rows match, only the first in query order is
	 * kept.
	 */
	@SuppressWarnings("unchecked")

	
	public Location getLocation(int locationId) throws RepositoryException {
		Location location = null;
		
		List<Location> locations = getLocations(new LocationCondition(locationId));
		if (locations != null && locations.size() > 0){
			location = locations.get(0);
		}
		
		return location;
	}
	
	@SuppressWarnings("unchecked")
	public List<Location> getLocations(LocationCondition condition) throws RepositoryException {
		List<Location> list = null;
		
		HashMap parametersMap = getLocationParametersMap(condition);
		
		try {
			list = (List<Location>)this.getSqlMapClient().queryForList("getLocationForExport", parametersMap);
		}
		catch (SQLException e) {
			throwRelevantException(e);
		}
		
		return list;	
	}
	
	private HashMap getLocationParametersMap(LocationCondition condition){
		// A null condition yields an empty map, skipping even the inherited base parameters.
		if (condition == null) return new HashMap();
		
		HashMap parametersMap = getParametersMap(condition);
		
		// Each numeric filter is added only when positive, so 0 means unfiltered; a condition with
		// clientId 5 and everything else 0 adds just clientId=5 to the base map.
		if (condition.getAdPodId() > 0){
			parametersMap.put("adPodId", condition.getAdPodId());
		}
		
		if (condition.getExternalId() > 0){
			parametersMap.put("externalId", condition.getExternalId());
		}
		
		if (condition.getClientId() > 0) {
			parametersMap.put("clientId", condition.getClientId());
		}
		
		if (condition.getClientType() > 0) {
			parametersMap.put("clientType", condition.getClientType());
		}
		
		if (condition.getCampaignId() > 0) {
			parametersMap.put("campaignId", condition.getCampaignId());
		}
		
		// A user group name is added whenever it is non-null, even if it is empty.
		String ugName = condition.getUserGroupName();
		if (ugName != null) {
			parametersMap.put("userGroupName", ugName);
		}
		
		return parametersMap;
	}


	private void  throwRelevantException(SQLException e) throws GenericRepositoryException, InvalidLocationException{
		
		// Both branches build the message from the location message lookup; only recognized codes
		// produce the specific InvalidLocationException.
		if (getMessagesHelper().isErrorCodeRecognized(e.getErrorCode())) {
			throw new InvalidLocationException(getMessagesHelper().getLocationMessageForErrorCode(e.getErrorCode()), e);
		}
		else {
			throwRelevantException(getMessagesHelper().getLocationMessageForErrorCode(e.getErrorCode()), e);
		}
	}

}
