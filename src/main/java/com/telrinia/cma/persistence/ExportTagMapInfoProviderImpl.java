/*
 * Looks up TagMapInfo records for export through the getTagMapInfo mapped statement, using the
 * condition's keys plus an optional tagId. The public int overload wraps the id in a
 * TagMapInfoCondition and reaches getTagMapInfos through a private overload. Any SQLException is
 * converted using the messages helper's region message for its error code.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.TagMapInfo;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.ExportTagMapInfoProvider;
import com.telrinia.cma.util.TagMapInfoCondition;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class ExportTagMapInfoProviderImpl extends GenericSqlMapDao implements ExportTagMapInfoProvider{

	public ExportTagMapInfoProviderImpl(SqlMapClient sqlMapClient, Logger logger,
			Logger consoleLogger, CMAMessagesHelper cmaMessagesHelper, int pageSize) {
		setSqlMapClient(sqlMapClient);
		setLogger(logger);
		setConsoleLogger(consoleLogger);
		setMessagesHelper(cmaMessagesHelper);
		setPageSize(pageSize);
	}

	/**
	 * Uses the region message lookup for every error code and has no branch for recognised codes.
	 */
	private void throwRelevantException(SQLException e) throws GenericRepositoryException{
		throwRelevantException(this.getMessagesHelper().getRegionMessageForErrorCode(e.getErrorCode()), e);
	}

	@Override
	public List<TagMapInfo> getTagMapInfo(int id) throws RepositoryException {
		TagMapInfoCondition condition = new TagMapInfoCondition(id);
		return this.getTagMapInfo(condition);
	}

	private List<TagMapInfo> getTagMapInfo(TagMapInfoCondition condition) throws RepositoryException {
		return getTagMapInfos(condition);
	}

	public List<TagMapInfo> getTagMapInfos(TagMapInfoCondition condition) throws RepositoryException{
		List<TagMapInfo> list=null;
		HashMap parametersMap = getParametersMap(condition);
		// tagId is added only when positive, so a zero or negative tag id leaves the query
		// filtered by the condition keys alone.
		if (condition.getTagId() > 0) parametersMap.put("tagId", condition.getTagId());
		try{
			list = (List<TagMapInfo>) getSqlMapClient().queryForList("getTagMapInfo", parametersMap);

		} catch(SQLException e){
			throwRelevantException(e);
		}
		return list;
	}
}
