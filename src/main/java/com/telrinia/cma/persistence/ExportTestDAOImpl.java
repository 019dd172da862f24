/*
 * Reads tests for export through iBATIS SQL map statements, along with the ad pod, campaign and
 * unmapped recipes tied to them. Lookups by name or id build a TestCondition and fall through to
 * getTests. getTests turns the condition into a parameter map and picks one of two statements by
 * the deep flag. Single-test lookups take the first row of that list. Every SQLException is
 * rethrown with a test message, as InvalidTestException for a recognised error code or
 * GenericRepositoryException otherwise.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidTestException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.Recipe;
import com.telrinia.cma.domain.Test;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.misc.ResultIteratorImpl;
import com.telrinia.cma.service.ExportTestDAO;
import com.telrinia.cma.util.TestCondition;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Represents a persistence store for information relevant to Tests.
 */
public class ExportTestDAOImpl extends GenericSqlMapDao implements ExportTestDAO {

	public ExportTestDAOImpl(SqlMapClient sqlMapClient, Logger logger,
			Logger consoleLogger, CMAMessagesHelper cmaMessagesHelper, int pageSize) {
		setSqlMapClient(sqlMapClient);
		setLogger(logger);
		setConsoleLogger(consoleLogger);
		setMessagesHelper(cmaMessagesHelper);
		setPageSize(pageSize);
	}

	@Override
	public Test getTest(String name, boolean deep) throws RepositoryException {
		TestCondition condition = new TestCondition(name);
		return getTest(condition, deep);
	}

	@Override
	public Test getTest(int testId, boolean deep) throws RepositoryException { 
		TestCondition condition = new TestCondition(testId);
		return getTest(condition, deep);
	}

	/**
	 * Returns null when the list is null or empty; with several matches only the first row in
	 * query order is kept.
	 */
	private Test getTest(TestCondition condition, boolean deep) throws RepositoryException { 
		Test retval = null;
		List<Test> result = getTests(condition, deep);
		if (result != null && result.size() > 0) {
			retval = result.get(0);
		}
		return retval;
	}
	
	@Override
	public AdPod getAdPodForTest(int testId) throws RepositoryException {
		AdPod retval = null;
		try {
			// The statement reads the id from a map under the key testId, not from a bare Integer.
			HashMap map = new HashMap();
			map.put("testId", Integer.valueOf(testId));
			retval = (AdPod) getSqlMapClient().queryForObject("getAdPodForTestId", map);
		} catch (SQLException e) {
			throwRelevantException(e);
		}
		return retval;
	}
	
	@Override
	public Campaign getCampaignForTest(int testId) throws RepositoryException {
		Campaign retval = null;
		try {
			HashMap map = new HashMap();
			map.put("testId", Integer.valueOf(testId));
			retval = (Campaign) getSqlMapClient().queryForObject("getCampaignForTestId", map);
		} catch (SQLException e) {
			throwRelevantException(e);
		}
		return retval;
	}
	
	public List<Test> getTests(TestCondition condition) throws RepositoryException {
		return getTests(condition, false);
	}
	
	@Override
	public List<Test> getTests(TestCondition condition, boolean deep) throws RepositoryException {
		// A null condition returns null without querying, whereas the template and geocode lookups
		// treat null as no filter.
		if (condition == null) {
			return null;
		}
		HashMap parametersMap = getTestParametersMap(condition);
		// The ad pod filter is added here rather than in getTestParametersMap, on top of the base
		// keys and the status and type keys.
		if(condition.getAdPodId() > 0) {
			parametersMap.put("adPodId", Integer.valueOf(condition.getAdPodId()));
		}
		List<Test> retval = null;
		try {
			// True selects getTestForExport and false selects getPartialTestForExport; both
			// receive the same parameter map.
			if (deep) {
				retval = (List<Test>) getSqlMapClient().queryForList("getTestForExport", parametersMap);
			} else {
				retval = (List<Test>) getSqlMapClient().queryForList("getPartialTestForExport", parametersMap);
			}
		} catch (SQLException e) {
			throwRelevantException(e);
		}

		return retval;
	}
	
	@Override
	public Iterator<Test> getTestsIterator(TestCondition condition) throws RepositoryException {
		// Runs getTests with deep false, so the iterator walks rows from getPartialTestForExport.
		List<Test> testsList = getTests(condition);
		ResultIteratorImpl<Test> testIter = new ResultIteratorImpl<Test>(testsList);
		return testIter;
	}
	
	private HashMap getTestParametersMap(TestCondition condition) {
		if (condition == null) {
			return new HashMap();
		}
		HashMap parametersMap = getParametersMap(condition);
		// A value of -1 means no filter, so a state or type of 0 is still sent: state 0 maps to
		// status 0.
		if (condition.getState() > -1) {
			parametersMap.put("status", Integer.valueOf(condition.getState()));
		}
		if (condition.getType() > -1) {
			parametersMap.put("type", Integer.valueOf(condition.getType()));
		}
		return parametersMap;
	}
	
	private void throwRelevantException(SQLException e) throws GenericRepositoryException, InvalidTestException {
		if (getMessagesHelper().isErrorCodeRecognized(e.getErrorCode())) {
			throw new InvalidTestException(getMessagesHelper().getTestMessageForErrorCode(e.getErrorCode()), e);
		}
		// Unlike the base translation, this throws directly, so an error code of 0 keeps the test
		// message instead of a generic one.
		throw new GenericRepositoryException(getMessagesHelper().getTestMessageForErrorCode(e.getErrorCode()),  e);
	}

	@Override
	public Test getDefaultRecipeForAdPod(TestCondition condition) throws RepositoryException {
		// Uses the deep statement and returns only its first row, or null when nothing matches.
		return getTest(condition, true);
	}

	@Override
	public List<Test> getActiveTestsForOptimization() throws RepositoryException {
		ArrayList<Test> testList = null;
		try {
			testList = (ArrayList<Test>) getSqlMapClient().queryForList("getActiveTestsForOptimization");
		} catch (SQLException e) {
			throwRelevantException(e);
		}
		return testList;
	}

	@Override
	public List<Recipe> getTestUnmappedRecipesForAdPod(int adPodId) throws RepositoryException {
		ArrayList<Recipe> unmappedRecipeList = null;
		try {
			// The ad pod id is autoboxed and passed as the bare parameter object.
			unmappedRecipeList = (ArrayList<Recipe>) getSqlMapClient().queryForList("getTestUnmappedRecipesForAdPod",adPodId);
		} catch (SQLException e) {
			throwRelevantException(e);
		}
		return unmappedRecipeList;
	}
}
