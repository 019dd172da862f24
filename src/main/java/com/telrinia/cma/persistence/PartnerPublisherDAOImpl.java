/*
 * Stores, removes and looks up partner publisher records through named iBATIS SQL map statements
 * on the inherited SqlMapClient. Creation first looks the publisher up by name and inserts only
 * when none is found, so a repeated create is a silent no-op. Name lookups go through a condition
 * object to a list query, and the single-record lookup takes the first element of that list. Every
 * SQLException is routed through the private throwRelevantException, which turns the database
 * error code into a region message.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.PartnerPublisher;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.PartnerPublisherDAO;
import com.telrinia.cma.util.PartnerPublisherCondition;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class PartnerPublisherDAOImpl extends GenericSqlMapDao implements
		PartnerPublisherDAO {

	/**
	 * All statements below run on the client set here, and all error messages come from the helper
	 * set here.
	 */
	public PartnerPublisherDAOImpl(SqlMapClient sqlMapClient, Logger logger, Logger consoleLogger, CMAMessagesHelper cmaMessagesHelper, int pageSize) 
	{
        setSqlMapClient(sqlMapClient);
		setLogger(logger);
		setConsoleLogger(consoleLogger);
		setMessagesHelper(cmaMessagesHelper);
		setPageSize(pageSize);
	}
	/**
	 * Looks up the message for the SQL error code with the region lookup of the messages helper
	 * and passes it, with the original exception, to the inherited two-argument overload.
	 */
	private void throwRelevantException(SQLException e)
		throws GenericRepositoryException
	{
		throwRelevantException(getMessagesHelper().getRegionMessageForErrorCode(e.getErrorCode()), e);
	}
	

	public void createPartnerPublisher(PartnerPublisher pInfo)
			throws RepositoryException {
		try {
			// A match by name stops the insert without any error, so callers can't tell whether a
			// row was written.
			PartnerPublisher ppInDb = getPartnerPublisher(pInfo.getName());
			if (ppInDb == null)	{
				getSqlMapClient().insert("createPartnerPublisher", pInfo);
			}
		} catch (SQLException e) {
            throwRelevantException(e);
		}
	}

	public void deletePartnerPublisher(int id) throws RepositoryException {
		try {
			getSqlMapClient().delete("deletePartnerPublisherById", id);
		} catch (SQLException e) {
            throwRelevantException(e);
		}
	}
	
	public void deletePartnerPublisher(String  name) throws RepositoryException {
		try {
			getSqlMapClient().delete("deletePartnerPublisherByName", name);
		} catch (SQLException e) {
            throwRelevantException(e);
		}
	}



	public List<PartnerPublisher> getAllPartnerPublishers()
			throws RepositoryException {
		List<PartnerPublisher> partnerPublisher = null;
		try {
			partnerPublisher = getSqlMapClient().queryForList("getAllPartnerPublishers");
		} catch (SQLException e) {
            throwRelevantException(e);
		}
		return partnerPublisher;
	}

	public void updatePartnerPublisher(PartnerPublisher pInfo)
			throws RepositoryException {
		try	{
			getSqlMapClient().update("updatePartnerPublisher", pInfo);
		} 	
		catch (SQLException e) {
            throwRelevantException(e);
		}

	}
	
	public PartnerPublisher getPartnerPublisher(String name) throws RepositoryException {
		PartnerPublisherCondition condition = new PartnerPublisherCondition(name);
		return getPartnerPublisher(condition);
	}

	/**
	 * Returns the first publisher of the list query, or null when the list is null or empty; with
	 * several matches the rest are ignored.
	 */
	private  PartnerPublisher getPartnerPublisher(PartnerPublisherCondition condition)
            throws RepositoryException {
		PartnerPublisher partnerPublisher = null;
		List<PartnerPublisher> list = getPartnerPublishers(condition);
		if(list != null && list.size() > 0) {
			partnerPublisher = list.get(0);
		}
		return partnerPublisher;
    }

	public List<PartnerPublisher> getPartnerPublishers(PartnerPublisherCondition condition) throws RepositoryException {
		List<PartnerPublisher> list = null;
		HashMap parametersMap = getParametersMap(condition);
		if(condition.getName() != null) {
			parametersMap.put("name", condition.getName());
		}
		try {
			// The statement gets the condition's name alone as its parameter.
			list = getSqlMapClient().queryForList("getPartnerPublisherByName",condition.getName());
		} catch (SQLException e) {
			throwRelevantException(e);
		}
		return list;	
	}
	
	public PartnerPublisher getPartnerPublisher(int id) throws RepositoryException {
		PartnerPublisher pp = null;

		try {
			// queryForObject yields null when no row has this id, so callers must check for null.
			pp = (PartnerPublisher) getSqlMapClient().queryForObject("getPartnerPublisherById", id);
		} catch (SQLException e) {
			throwRelevantException(e);
		}

		return pp;
	}
}
