/*
 * Stores and reads vertical types through iBATIS mapped statements on a SqlMapClient held by the
 * base class. Every read goes through one private query that turns a Condition into a parameter
 * map, and the id and name lookups keep only the first row. Each write runs in its own start,
 * commit and end transaction. Create re-reads the inserted row by the key the insert returns.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.VerticalType;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.VerticalTypeDAO;
import com.telrinia.cma.util.Condition;
import com.telrinia.cma.util.InvalidVerticalTypeException;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class VerticalTypeDAOImpl extends GenericSqlMapDao implements VerticalTypeDAO {

	/**
	 * Stores the client, both loggers, the message helper and the page size through the base-class
	 * setters; each method here reads the client and helper back through the matching getters.
	 */
	public VerticalTypeDAOImpl(SqlMapClient sqlMapClient, Logger logger, Logger consoleLogger, CMAMessagesHelper cmaMessagesHelper, int pageSize) {

		this.setSqlMapClient(sqlMapClient);
		this.setLogger(logger);
		this.setConsoleLogger(consoleLogger);
		this.setMessagesHelper(cmaMessagesHelper);
		this.setPageSize(pageSize);

	}
	
    @Override
	public List<VerticalType> getVerticalTypes() throws RepositoryException {
		// A fresh Condition with neither id nor name set is handed to the shared query.
		Condition condition = new Condition();
		return this.getVerticalTypes(condition);
	}
	
	/**
	 * @Purpose - get VertialTypes based on search criteria
	 * @param condition
	 * @return
	 * @throws RepositoryException
	 */
	private List<VerticalType> getVerticalTypes(Condition condition) throws RepositoryException {
		// The Condition becomes the map that the mapped statement "getVerticalTypes" reads its
		// parameters from.
		HashMap parameterMap = this.getParametersMap(condition);
		List<VerticalType> verticalTypes = null;

		try {
			verticalTypes = getSqlMapClient().queryForList("getVerticalTypes", parameterMap);
		}
		catch (SQLException sqle) {
			// If throwRelevantException returns instead of throwing, control falls through and
			// null is returned.
			this.throwRelevantException("getVerticalTypes failed", sqle);
		}
		return verticalTypes;
	}
	
    @Override
	public VerticalType getVerticalType(int verticalTypeId) throws RepositoryException {
		VerticalType verticalType = null; 
		Condition condition = new Condition();
		condition.setId(verticalTypeId);
		
		List<VerticalType> verticalTypes = this.getVerticalTypes(condition);
		
		// Several rows matching the id yield only the first, and a null or empty list gives null
		// rather than an exception.
		if (verticalTypes!=null && verticalTypes.size() > 0){
			verticalType = verticalTypes.get(0);
		}

		return verticalType;
	}
	
    @Override
	public VerticalType getVerticalType(String verticalTypeName) throws RepositoryException {
		VerticalType verticalType = null; 
		Condition condition = new Condition();
		condition.setName(verticalTypeName);

		List<VerticalType> verticalTypes = this.getVerticalTypes(condition);
		
		// A name matching several rows returns only the first in query order, and no match returns
		// null.
		if (verticalTypes!=null && verticalTypes.size() > 0){
			verticalType = verticalTypes.get(0);
		}
		return verticalType;
	}
	
    @Override
	public VerticalType createVerticalType(VerticalType verticalType) throws RepositoryException {
		VerticalType newVerticalType = null;
		

		try {
			// Insert and commit share one transaction on the client; if commit is never reached,
			// endTransaction in the finally block rolls the work back.
			this.getSqlMapClient().startTransaction();
			// The insert's result is cast to Integer as the new row's key, so the mapped statement
			// must return an integer key, for example 42, which the re-read below uses.
			int id = (Integer) getSqlMapClient().insert("createVerticalType", verticalType);
			this.getSqlMapClient().commitTransaction();
			
			// The re-read runs after commit but before endTransaction, so the caller gets the row
			// as the shared query maps it rather than the object passed in.
			newVerticalType = this.getVerticalType(id);
		}
		catch (SQLException sqle) {
			this.throwRelevantException("createVerticalType failed: ", sqle);
		}
		finally{
			try{
				// endTransaction runs on both success and failure, and an error here goes through
				// the same exception path.
				this.getSqlMapClient().endTransaction();
			}catch (SQLException e) {
				this.throwRelevantException("createVerticalType failed: ",e);
			}
		}

		return newVerticalType;
	}
	
    @Override
	public void updateVerticalType(VerticalType verticalType) throws RepositoryException {
		// An id of zero or below, such as 0 or -1, is rejected before any transaction starts, with
		// the text looked up under "id.required.error.message".
		if(verticalType.getId() <= 0){
			throw new InvalidVerticalTypeException("Error updating Vertical Type : " +
					this.getMessagesHelper().getErrorMessage("id.required.error.message"));
		}

		try {
			this.getSqlMapClient().startTransaction();
			getSqlMapClient().update("updateVerticalType", verticalType);
			this.getSqlMapClient().commitTransaction();
		}
		catch (SQLException sqle) {
			this.throwRelevantException("updateVerticalType failed: ",sqle);
		}
		finally{
			try{
				this.getSqlMapClient().endTransaction();
			}catch (SQLException sqle) {
				this.throwRelevantException("Error ending transaction on updateVerticalType: ",sqle);
			}
		}
	}
	
    @Override
	public void deleteVerticalType(int verticalTypeId) throws RepositoryException {
		try {
			this.getSqlMapClient().startTransaction();
			// The id is the whole statement parameter, and the returned row count is not checked,
			// so a missing id passes silently.
			getSqlMapClient().delete("deleteVerticalType", verticalTypeId);
			this.getSqlMapClient().commitTransaction();
		}
		catch (SQLException sqle) {
			this.throwRelevantException("deleteVerticalType failed: ", sqle);
		}
		finally{
			try{
				this.getSqlMapClient().endTransaction();
			}catch (SQLException sqle) {
				this.throwRelevantException("deleteVerticalType failed", sqle);
			}
		}
	}
	
}
