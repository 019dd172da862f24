/*
 * Reads, creates, updates and deletes geocodes through iBATIS SQL map statements, looked up by
 * geocode id, by ad pod or by a GeocodeCondition. Every read funnels into one private query that
 * forces deleteMarked to false. The single-item lookups return the first row of that list or null.
 * Each SQLException is rethrown with the ad pod message for its code, as InvalidGeocodeException
 * when the code is recognised and otherwise through the base translation.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidGeocodeException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.Geocode;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.misc.ResultIteratorImpl;
import com.telrinia.cma.service.GeocodeDAO;
import com.telrinia.cma.util.GeocodeCondition;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Represents a persistence store for information relevant to Geocodes.
 */
public class GeocodeDAOImpl extends GenericSqlMapDao implements GeocodeDAO {

	public GeocodeDAOImpl(SqlMapClient sqlMapClient, Logger logger,
			Logger consoleLogger, CMAMessagesHelper cmaMessagesHelper, int pageSize) {
		setSqlMapClient(sqlMapClient);
		setLogger(logger);
		setConsoleLogger(consoleLogger);
		setMessagesHelper(cmaMessagesHelper);
		setPageSize(pageSize);
	}
	
	@Override
	public Geocode getGeocode(int id) throws RepositoryException {
		Geocode retval = null;
		// Ids of zero or below return null at once without touching the database, so getGeocode(0)
		// gives null.
		if (id <= 0) {
			return retval;
		}
		GeocodeCondition condition = new GeocodeCondition(id);
		List<Geocode> result = getGeocodes(condition);
		if (result != null && result.size() > 0) {
			retval = result.get(0);
		}
		return retval;
	}
	
	@Override
	public Geocode getGeocodeForAdPod(int adPodId) throws RepositoryException { 
		Geocode retval = null;
		if (adPodId <= 0) {
			return retval;
		}
		// Only the ad pod id is set on the condition, and getGeocodeParametersMap adds it to the
		// map as adPodId.
		GeocodeCondition condition = new GeocodeCondition();
		condition.setAdPodId(adPodId);
		List<Geocode> result = getGeocodes(condition);
		if (result != null && result.size() > 0) {
			retval = result.get(0);
		}
		return retval;
	}
	
	@Override
	public List<Geocode> getGeocodes(GeocodeCondition condition) throws RepositoryException {
		// A null condition gives an empty map, so the query runs with only deleteMarked set.
		HashMap parametersMap = getGeocodeParametersMap(condition);
		return getGeocodes(parametersMap);
	}
	
	@Override
	public Iterator<Geocode> getGeocodesIterator(GeocodeCondition condition) throws RepositoryException {
		List<Geocode> geocodesList = getGeocodes(condition);
		return new ResultIteratorImpl<Geocode>(geocodesList);
	}

	@SuppressWarnings("unchecked")
	private List<Geocode> getGeocodes(HashMap parametersMap) throws RepositoryException { 
		// The put below replaces the deleteMarked value copied from the condition by the base
		// mapping, so a caller cannot ask for deleted rows here.
		List<Geocode> retval = null;

		// Never include delete marked entities
		parametersMap.put("deleteMarked", false); 
		try {
			retval = (List<Geocode>) getSqlMapClient().queryForList("getGeocode", parametersMap);
		} catch (SQLException e) {
			throwRelevantException(e);
		}

		return retval;
	}
	
	@Override
	public void createGeocode(Geocode geocode) throws RepositoryException {
		try {
			// The Geocode object itself is the statement parameter, so its properties supply the
			// statement's values.
			getSqlMapClient().insert("createGeocode", geocode);		
		} catch (SQLException e) {
			throwRelevantException(e);
		}
	}
	
	@Override
	public void updateGeocode(Geocode geocode) throws RepositoryException {
		try {
			getSqlMapClient().update("updateGeocode", geocode);		
		} catch (SQLException e) {
			throwRelevantException(e);
		}
	}
	
	@Override
	public void deleteGeocode(int id) throws RepositoryException {
		try {
			// Deletes by geocode id, while deleteGeocodeForAdPod below deletes by ad pod id; both
			// pass a boxed Integer.
			getSqlMapClient().delete("deleteGeocode", Integer.valueOf(id));		
		} catch (SQLException e) {
			throwRelevantException(e);
		}
	}
	
	@Override
	public void deleteGeocodeForAdPod(int adPodId) throws RepositoryException {
		try {
			getSqlMapClient().delete("deleteGeocodeForAdPod", Integer.valueOf(adPodId));		
		} catch (SQLException e) {
			throwRelevantException(e);
		}
	}

	private HashMap getGeocodeParametersMap(GeocodeCondition condition) {
		if (condition == null) {
			return new HashMap();
		}
		HashMap map = getParametersMap(condition);
		// Zero or negative ad pod ids add no filter.
		if (condition.getAdPodId() > 0) {
			map.put("adPodId", Integer.valueOf(condition.getAdPodId()));
		}
		return map;
	}
	
	private void validate(Geocode geocode) throws InvalidGeocodeException {
		if (geocode == null) {
			throw new InvalidGeocodeException(getMessagesHelper().getErrorMessage("geocode.null.value.error.message"));
		}
		if (geocode.getAdPodId() <= 0) {
			throw new InvalidGeocodeException(getMessagesHelper().getErrorMessage("geocode.adpod.id.required.error.message"));
		}
	}

	private boolean isEmpty(String str) {
		return (str == null || "".equals(str));
	}
	
	private void throwRelevantException(SQLException e) throws GenericRepositoryException, InvalidGeocodeException {
		// Recognised codes become InvalidGeocodeException; others reach the base method, which
		// swaps in a generic message when the code is 0.
		if (getMessagesHelper().isErrorCodeRecognized(e.getErrorCode())) {
			throw new InvalidGeocodeException(getMessagesHelper().getAdPodMessageForErrorCode(e.getErrorCode()), e);
		}
		throwRelevantException(getMessagesHelper().getAdPodMessageForErrorCode(e.getErrorCode()),  e);
	}

}
