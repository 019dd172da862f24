package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.util.Condition;

import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Basic com.telrinia.cma persistance lib functionality
 */
public class GenericSqlMapDao {
	
    /**
     * The ibatis sqlmap client object
     */
	private SqlMapClient sqlMapClient;
	
    /**
     * The logger object
     */
	private Logger logger;

    /**
     * The console log object
     */
	private Logger consoleLogger;
	
    /**
     * A helper that will translate a database error message to a more meaningful error message
     */
	private CMAMessagesHelper messagesHelper;
	
    /**
     * Default page size for pagination
     */
	private int pageSize;

    /**
     * Get the ibatis sqlmap client
     *
     * @return SqlMapClient The ibatis sql map cleient used for dao operations
     */
	public SqlMapClient getSqlMapClient() {
		return sqlMapClient;
	}

    /**
     * Set the ibatis sqlmap client
     *
     * @param sqlMapClient The ibatis sql map cleient used for dao operations
     */
	public void setSqlMapClient(SqlMapClient sqlMapClient) {
		this.sqlMapClient = sqlMapClient;
	}

    /**
     * The logger
     *
     * @return Logger The logger
     */
	public Logger getLogger() {
		return logger;
	}

    /**
     * Set the logger
     *
     * @param logger the log4j logger used
     */
	public void setLogger(Logger logger) {
		this.logger = logger;
	}


	/**
	 * @return the consoleLogger
	 */
	public Logger getConsoleLogger() {
		return consoleLogger;
	}

	/**
	 * @param consoleLogger the consoleLogger to set
	 */
	public void setConsoleLogger(Logger consoleLogger) {
		this.consoleLogger = consoleLogger;
	}

	/**
     * A helper that maps a database error message to a more meaningful one
     *
     * @return the DB messages helper
     */
	public CMAMessagesHelper getMessagesHelper() {
		return messagesHelper;
	}

    /**
     * A helper that maps a database error message to a more meaningful one
     *
     * @param messagesHelper the DB messages helper
     */
	public void setMessagesHelper(CMAMessagesHelper messagesHelper) {
		this.messagesHelper = messagesHelper;
	}

    /**
     * The pagination size for queries on tables with thousands and millions of records
     *
     * @return the pagination size
     */
	public int getPageSize() {
		return pageSize;
	}

    /**
     * The pagination size for queries on tables with thousands and millions of records
     *
     * @param pageSize the pagination size
     */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	
    /**
     * Given a condition object, create a hashmap for the parameters
     *
     * @param condition the condition object
     * @return HashMap class with parameters
     */
	@SuppressWarnings("unchecked")
	protected HashMap getParametersMap(Condition condition) {
		// Keys here must match those read by the SQL map statements. A non-null condition always
		// contributes "deleteMarked"; a positive id takes precedence and every other filter is
		// then skipped.
		HashMap retMap= new HashMap();
		if (condition != null) {
			retMap.put("deleteMarked", condition.isDeleteMarked());
			if (condition.getId() > 0) {
				retMap.put("id", Integer.valueOf(condition.getId()));
			} 
			else {
				if (condition.getName() != null) {
					String enhancedName =  condition.getName();
					// Wildcards add SQL LIKE '%' markers around the name: "abc" with front and
					// back search becomes "%abc%", with back only "abc%". "wildCardSearch" is set
					// only when at least one side is wildcarded.
					if (condition.isWildcardFrontSearch()|| condition.isWildcardBackSearch()) {
						retMap.put("wildCardSearch", true);
						if (condition.isWildcardFrontSearch()) {
							enhancedName = "%"+enhancedName;
						}
						if (condition.isWildcardBackSearch()) {
							enhancedName = enhancedName+ "%";
						}
					}
					retMap.put("name", enhancedName);
				}
				if (condition.getSource() != null) {
					retMap.put("sourceName", condition.getSource());
				}
				if (condition.getRegion() != null) {
					retMap.put("regionName", condition.getRegion());
				}

				if(condition.getOwnerId() != null) {
					retMap.put("ownerId", condition.getOwnerId());
				}
				
				// Both flags may be set at once; each adds its own key.
				if (condition.isPublished() || condition.isUnPublished()) {
					if (condition.isUnPublished()) {
						retMap.put("unPublishedOnly", true);
					}
					if (condition.isPublished()) {
						retMap.put("publishedOnly", true);
					}
				}
				// Paging keys are added only when noOfRecords is positive; startIndex is passed
				// unchecked.
				if (condition.getNoOfRecords() > 0) {
					retMap.put("startIndex", condition.getStartIndex());
					retMap.put("noOfRecords", condition.getNoOfRecords());
				}
				// Direction is sent only together with an order and defaults to ASC; both go as
				// enum names, e.g. "ASC".
				if (condition.getOrderBy() != null) {
					retMap.put("orderBy", condition.getOrderBy().name());
					if (condition.getDirection() != null) {
						retMap.put("direction", condition.getDirection().name());
					} else {
						retMap.put("direction", Condition.Direction.ASC.name());
					}
				}
				if (condition.getGroupBy() != null) {
					retMap.put("groupBy", condition.getGroupBy());
				}
			}			
		}
		return retMap;
	}

    /**
     * Get the root cause of an exception
     * @param ex  The exception
     * @return the exception's root cause
     */
	protected Throwable getRootCause(Exception ex) {
        // Walks to the innermost cause; returns ex itself when it has no cause.
        Throwable e = ex;
        while (e.getCause() != null) {
            e = e.getCause();
        }
        return e;
    }	
	
    /**
     * Converts general SQL exceptions to a human readble form.
     *
     * @param message the error message to use
     * @param e the SQL exception to convert
     * @throws GenericRepositoryException always, wrapping the SQL exception
     */
	protected void throwRelevantException(String message, SQLException e) throws GenericRepositoryException {
		// Error code 0 means the driver supplied no vendor code, so the caller's message is
		// replaced with a generic one; an IllegalArgumentException at the root gets its own
		// non-SQL message.
		if(e.getErrorCode() == 0) {
			Throwable rootCause = getRootCause(e);
			if(rootCause instanceof IllegalArgumentException)
				message = getMessagesHelper().getErrorMessage("cma.generic.nonsql.error.code.0");
			else if(e.getErrorCode() == 1049)
				message = getMessagesHelper().getErrorMessage("cma.generic.error.code.1049");
			else
				message = getMessagesHelper().getErrorMessage("cma.generic.error.code.0");
		}
		// Always throws, so code after a call to this method in a catch block never runs.
		throw new GenericRepositoryException(message, e);
	}
}
