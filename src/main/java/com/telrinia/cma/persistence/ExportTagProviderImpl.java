/*
 * Looks up the tags attached to a location through the SQL map statement getTagsForLocationById,
 * and can reduce them to a single tag id. Both lookups share one query path. Any SQLException
 * becomes a GenericRepositoryException whose region message is picked by the database error code.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.Tag;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.ExportTagProvider;

import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;

public class ExportTagProviderImpl extends GenericSqlMapDao implements ExportTagProvider {

	public ExportTagProviderImpl(SqlMapClient sqlMapClient, Logger logger,
			Logger consoleLogger, CMAMessagesHelper cmaMessagesHelper, int pageSize) {
		setSqlMapClient(sqlMapClient);
		setLogger(logger);
		setConsoleLogger(consoleLogger);
		setMessagesHelper(cmaMessagesHelper);
		setPageSize(pageSize);
	}

	/**
	 * Always ends by throwing: the base method wraps the exception and swaps in a generic message
	 * when the error code is 0.
	 */
	private void throwRelevantException(SQLException e) throws GenericRepositoryException {
		throwRelevantException(getMessagesHelper().getRegionMessageForErrorCode(e.getErrorCode()),  e);
	}

	@Override
	public List<Tag> getTagsForLocation(int locationId) throws RepositoryException {		
		List<Tag> result = null;
		try {
			result = (List<Tag>) getSqlMapClient().queryForList("getTagsForLocationById", Integer.valueOf(locationId));
		} catch (SQLException e) {
			throwRelevantException(e);
		}
		return result;
	}

	@Override
	public int getTagIdForLocation(int locationId) throws RepositoryException {
		int retval = -1;
		List<Tag> result = getTagsForLocation(locationId);
		// Only the first row counts, so tags with ids 7 then 9 give 7, and an empty list gives -1.
		if (result.size() > 0) {
			retval = result.get(0).getId();
		}
		return retval;
	}

}
