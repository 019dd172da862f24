package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.TagMapInfo;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.TagMapInfoProvider;
import com.telrinia.cma.util.TagMapInfoCondition;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class TagMapInfoProviderImpl extends GenericSqlMapDao implements TagMapInfoProvider {
	
	public TagMapInfoProviderImpl(SqlMapClient sqlMapClient, Logger logger,Logger consoleLogger, 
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
	public List<TagMapInfo> getTagMapInfo(int id) throws RepositoryException {
		// The id only filters the query when it is positive; see getTagMapInfos.
		TagMapInfoCondition condition = new TagMapInfoCondition(id);
		return getTagMapInfo(condition);
	}

	private List<TagMapInfo> getTagMapInfo(TagMapInfoCondition condition) throws RepositoryException {
		return getTagMapInfos(condition);
	}

	/**
	 * Retrieves TagMapInfo from the database given a set of parameters
	 * @param condition - The conditions the tag map info is filtered by
	 * @return	The matching tag map info
	 * @throws RepositoryException
	 */
	public List<TagMapInfo> getTagMapInfos(TagMapInfoCondition condition) throws RepositoryException {
		List<TagMapInfo> list = null;
		// Parameters come from the inherited getParametersMap. tagId is added only when it is
		// above zero, so an id of 0 or less queries with no tag filter.
		HashMap parametersMap = getParametersMap(condition);
		if (condition.getTagId()>0)
			parametersMap.put("tagId", condition.getTagId());
		
		try {
			// Whatever list the client returns is handed back as it is.
			list = getSqlMapClient().queryForList("getTagMapInfo", parametersMap);
		} catch (SQLException e) {
			throwRelevantException(e);
		}	
		return list;
	}

	/**
	 * Creates an entry for the given TagMapInfo object.
	 * @param tmInfo
	 * @throws RepositoryException
	 */
	@Override
	public void createTagMapInfo(TagMapInfo tmInfo) throws RepositoryException {
		try {
			// SQL failures go through throwRelevantException, which maps the error code to a
			// message.
			getSqlMapClient().insert("createTagMapInfo", tmInfo);
		}
		catch (SQLException e) {
			throwRelevantException(e);
		}
	}

	/**
	 * Deletes the tag map info of the given tag.
	 * @param tagId
	 * @throws RepositoryException
	 */
	@Override
	public void deleteTagMapInfo(int tagId) throws RepositoryException {
		try {
			// The tag id is boxed as the statement parameter, so every entry tied to that tag
			// matches the delete.
			getSqlMapClient().delete("deleteTagMapInfo", tagId);
		}
		catch (SQLException e) {
			throwRelevantException(e);
		}
	}
		
}
