/*
 * Stores and reads media partner rows through an iBATIS SqlMapClient. Each method runs one named
 * mapped statement and passes any SQLException to a helper that turns the database error code into
 * a region message before rethrowing it as a repository exception. Create and update first look
 * the partner up by external ID, so that ID serves as the existence key. Create inserts only when
 * no row matches, and update writes only when one does. In the other case each one logs an error
 * and returns normally. The client, loggers, message helper and page size are handed to the base
 * class at construction.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.MediaPartner;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.MediaPartnerDAO;

import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;

public class MediaPartnerDAOImpl extends GenericSqlMapDao implements MediaPartnerDAO
{

	/**
	 * Every method below reads the client, logger and message helper back through inherited
	 * getters, so the instances set here are the ones all later queries and error messages use.
	 */
	public MediaPartnerDAOImpl(SqlMapClient sqlMapClient, Logger log, Logger consoleLogger, 
		CMAMessagesHelper messagesHelper, int pageSize)
	{
		setSqlMapClient(sqlMapClient);
		setLogger(log);
		setConsoleLogger(consoleLogger);
		setMessagesHelper(messagesHelper);
		setPageSize(pageSize);
	}

	private void throwRelevantException(SQLException e) throws GenericRepositoryException
	{
		// Looks up the region message for the SQL error code and rethrows with it
		throwRelevantException(getMessagesHelper().getRegionMessageForErrorCode(e.getErrorCode()), e);
	}

	@Override
	public void createMediaPartner(MediaPartner mp) throws RepositoryException
	{
		try {
			// getMediaPartnerByExternalId handles its own SQLException, so the catch below only
			// ever sees failures from the insert itself.
			MediaPartner mp2 = getMediaPartnerByExternalId(mp.getExternalId());
			if (mp2 == null) {
				getSqlMapClient().insert("createMediaPartner", mp);
			} else {
				// A duplicate external ID is only logged, so the caller gets no exception and
				// cannot tell from the method's outcome that nothing was written.
				getLogger().error("Cannot create Media Partner " + mp.getName() + " as it already exists.");
			}
		} catch (SQLException sqle) {
			throwRelevantException(sqle);
		}
	}

    @Override
    public List<MediaPartner> getMediaPartners() throws RepositoryException
	{
		List<MediaPartner> partners = null;
		try {
   			 partners = (List<MediaPartner>) getSqlMapClient().queryForList("getAllMediaPartners");
		} catch (SQLException sqle) {
			throwRelevantException(sqle);
		}
		return partners;
	}
    
    @Override
    public void updateMediaPartner(MediaPartner mp) throws RepositoryException
	{
		try {
			MediaPartner mp2 = getMediaPartnerByExternalId(mp.getExternalId());
			if (mp2 == null) {
				getLogger().error("Cannot update Media Partner " + mp.getName() + " as the media partner does not exist.");
			} else {
				// Changes are copied onto the row fetched from the database rather than writing mp
				// directly, so only name, external ID and status come from the caller and every
				// other field keeps its stored value.
				mp2.setName(mp.getName());
				mp2.setExternalId(mp.getExternalId());
				mp2.setStatus(mp.isStatus());
				getSqlMapClient().update("updateMediaPartner", mp2);
			}
		} catch (SQLException sqle) {
			throwRelevantException(sqle);
		}
	}

    @Override
    public void deleteMediaPartner(int id) throws RepositoryException
	{
		try {
			getSqlMapClient().delete("deleteMediaPartner", id);
		} catch (SQLException sqle) {
			throwRelevantException(sqle);
		}
	}

	@Override
	public void deleteMediaPartner(String name) throws RepositoryException
	{
		try {
			getSqlMapClient().delete("deleteMediaPartnerByName", name);
		} catch (SQLException sqle) {
			throwRelevantException(sqle);
		}
	}

    @Override
    public MediaPartner getMediaPartner(String name) throws RepositoryException
	{
		MediaPartner partner = null;
		try {
			partner = (MediaPartner) getSqlMapClient().queryForObject("getMediaPartnerByName", name);
		} catch (SQLException sqle) {
			throwRelevantException(sqle);
		}
		return partner;
	}

	@Override
	public MediaPartner getMediaPartner(int id) throws RepositoryException
	{
		MediaPartner partner = null;
		try {
			partner = (MediaPartner) getSqlMapClient().queryForObject("getMediaPartner", id);
		} catch (SQLException sqle) {
			throwRelevantException(sqle);
		}
		return partner;
	}

	@Override
	public MediaPartner getMediaPartnerByExternalId(String externalId) throws RepositoryException
	{
		MediaPartner partner = null;
		try {
			partner = (MediaPartner) getSqlMapClient().queryForObject("getMediaPartnerByExternalId", externalId);
		} catch (SQLException sqle) {
			throwRelevantException(sqle);
		}
		return partner;
	}
}
