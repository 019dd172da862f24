package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.Tag;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.TagProvider;

import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;

public class TagProviderImpl extends GenericSqlMapDao implements TagProvider {
	
	public TagProviderImpl(SqlMapClient sqlMapClient, Logger logger,Logger consoleLogger, 
			CMAMessagesHelper cmaMessagesHelper, int pageSize) {
		this.setSqlMapClient(sqlMapClient);
		this.setLogger(logger);
		this.setConsoleLogger(consoleLogger);
		this.setMessagesHelper(cmaMessagesHelper);
		this.setPageSize(pageSize);
	}
	
	private void throwRelevantException(SQLException e) throws GenericRepositoryException {
		throwRelevantException(this.getMessagesHelper().getRegionMessageForErrorCode(e.getErrorCode()),e);
	}
	
	@Override
	/**
	 * Creates a Tag.
	 * @param Tag - Tag object
	 * @return int - always -1
	 */
	public int createTag(Tag tag) throws RepositoryException {
		// The value returned by insert is discarded, so a generated key never reaches the caller.
		// Callers must look the tag up again to learn its id.
		int tagId = -1;
		try {
			getSqlMapClient().insert("createTag", tag);
		} catch (SQLException e) {
			throwRelevantException(e);
		}
		return tagId;
	}

	/**
	 * Deletes the tag given the TAg Id
	 * @param tagId
	 * @throws RepositoryException
	 */
	@Override
	public void deleteTag(int tagId) throws RepositoryException {
		try {
			getSqlMapClient().delete("deleteTagById", tagId);
		} catch (SQLException e) {
			throwRelevantException(e);
		}
	}

	/**
	 * Retrieves all the tags given the location Id.
	 * @return List<Tag>
	 * @throws RepositoryException
	 */
	@Override
	public List<Tag> getTagsForLocation(int locationId) throws RepositoryException {
		List<Tag> list = null;
		try {
			// The location id is boxed as the statement parameter.
			list = getSqlMapClient().queryForList("getTagsForLocationById", locationId);
		} catch (SQLException e) {
			throwRelevantException(e);
		}
		return list;
	}

	/**
	 * Returns the tag Id associated with the Location
	 * @param locationId
	 * @return tagId - if not found returns -1
	 * @throws RepositoryException
	 */
	@Override
	public int getTagIdForLocation(int locationId) throws RepositoryException {
		int tagId = -1;
		// Relies on getTagsForLocation returning a list; a null list would fail on size().
		List<Tag> tags = getTagsForLocation(locationId);
		// An empty list leaves -1. When a location has several tags, only the first in query order
		// is used.
		if(tags.size()>0) {
			Tag tag = tags.get(0);
			tagId = tag.getId();
		}
		return tagId;
	}

}
