/*
 * Reads and writes content source records through iBATIS mapped statements, with GenericSqlMapDao
 * supplying the SqlMapClient, parameter map building and exception translation. Both public reads
 * funnel into the private getContentSources(Condition), which builds a parameter map from a
 * Condition and runs the getContentSources statement; the single-record lookup only sets the id on
 * the condition and keeps the first row. Creation runs its insert in an explicit transaction and
 * then reloads the new row by the returned key, while update and delete each issue one statement
 * without starting a transaction. Every SQLException is handed to throwRelevantException.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.ContentSource;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.ContentSourceDAO;
import com.telrinia.cma.util.Condition;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class ContentSourceDAOImpl extends GenericSqlMapDao implements ContentSourceDAO {

	/**
	 * All collaborators are pushed into the base class through its setters, so the instance is
	 * ready to use as soon as it is constructed.
	 */
	public ContentSourceDAOImpl(SqlMapClient sqlMapClient, Logger logger, Logger consoleLogger, CMAMessagesHelper cmaMessagesHelper, int pageSize) {
		setSqlMapClient(sqlMapClient);
		setLogger(logger);
		setConsoleLogger(consoleLogger);
		setMessagesHelper(cmaMessagesHelper);
		setPageSize(pageSize);
	}

	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.ContentSourceDAO#getContentSource(int)
	 */
	@Override
	public ContentSource getContentSource(int contentSourceId) throws RepositoryException {
		// Returns null rather than raising an error when no row matches the id; when several rows
		// match, only the first is returned.
		ContentSource contentSource = null;
		Condition condition = new Condition();
		condition.setId(contentSourceId);
		List<ContentSource> contentSources = getContentSources(condition);
		if(contentSources != null && contentSources.size() > 0) {
			contentSource = contentSources.get(0);
		}
		return contentSource;
	}

	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.ContentSourceDAO#getContentSources()
	 */
	@Override
	public List<ContentSource> getContentSources() throws RepositoryException {
		// Unlike the single-record lookup, no id is set on this condition.
		Condition condition = new Condition();
		return getContentSources(condition);
	}

	private List <ContentSource> getContentSources(Condition condition) throws RepositoryException {
		HashMap paramMap = getParametersMap(condition);
		List<ContentSource> contentSources = null;
		try{
			// The unchecked cast relies on the mapped statement producing ContentSource rows.
			contentSources = (List<ContentSource>)getSqlMapClient().queryForList("getContentSources", paramMap);
		}catch(SQLException sqle){
			throwRelevantException("getContentSources failed: "+ sqle.getMessage(), sqle);
		}
		return contentSources;
	}
	
	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.ContentSourceDAO#createContentSource(com.telrinia.cma.domain.ContentSource)
	 */
	@Override
	public ContentSource createContentSource(ContentSource contentSource) throws RepositoryException {
		ContentSource newContentSource = null;
		try {
			getSqlMapClient().startTransaction();
			// The insert must return the generated key as an Integer; a null result would throw
			// NullPointerException on unboxing to int.
			int id = (Integer) getSqlMapClient().insert("createContentSource", contentSource);
			getSqlMapClient().commitTransaction();
			// Reloading by the key returns the stored row rather than the object that was passed
			// in, and it runs after the commit so the new row is already committed.
			newContentSource = getContentSource(id);
		} catch (SQLException sqle) {
			throwRelevantException("createContentSource failed: ", sqle);
		} finally {
			try {
				// Runs on success and failure alike; in iBATIS, ending a transaction that was not
				// committed rolls it back, so a failed insert leaves nothing behind.
				getSqlMapClient().endTransaction();
			} catch (SQLException sqle) {
				throwRelevantException("createContentSource failed: ", sqle);
			}
		}
		return newContentSource;
	}

	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.ContentSourceDAO#updateContentSource(com.telrinia.cma.domain.ContentSource)
	 */
	@Override
	public void updateContentSource(ContentSource contentSource) throws RepositoryException {
		try {
			// Not wrapped in startTransaction, so this single statement runs under the client's
			// automatic per-statement transaction.
			getSqlMapClient().update("updateContentSource", contentSource);
		} catch (SQLException sqle) {
			throwRelevantException("updateContentSource failed: ", sqle);
		}
	}

	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.ContentSourceDAO#deleteContentSource(int)
	 */
	@Override
	public void deleteContentSource(int contentSourceId) throws RepositoryException {
		try {
			getSqlMapClient().delete("deleteContentSource", contentSourceId);
		} catch (SQLException sqle) {
			throwRelevantException("deleteContentSource failed: ", sqle);
		}
	}
}
