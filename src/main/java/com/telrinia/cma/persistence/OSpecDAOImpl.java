package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidOSpecException;
import com.telrinia.cma.InvalidTSpecException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.misc.ResultIteratorImpl;
import com.telrinia.cma.service.OSpecDAO;
import com.telrinia.cma.util.OSpecCondition;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class looks after all the operations for OSpec objects that touch the persistent store.
 */
public class OSpecDAOImpl extends GenericSqlMapDao implements OSpecDAO {

	/**
	 * TSpec DAO for the child rows. Deep create, update and delete hand each TSpec to it from
	 * inside the transaction this class opened, so they commit or roll back with the OSpec.
	 */
	private TSpecDAOImpl tSpecDAOImpl;
	
	public OSpecDAOImpl(SqlMapClient sqlMapClient, TSpecDAOImpl tSpecDAOImpl, Logger logger, Logger consoleLogger, CMAMessagesHelper messagesHelper, int pagesize){
		setSqlMapClient(sqlMapClient);
		this.tSpecDAOImpl = tSpecDAOImpl;
		setLogger(logger);
		setConsoleLogger(consoleLogger);
		setMessagesHelper(messagesHelper);
		setPageSize(pagesize);
	}
	
	/**
	 * This API creates the OSpec record in its own transaction. If the "deep" parameter is true,
	 * the OSpec's associated TSpec records are created as well.
	 * @param oSpec The OSpec object containing the data to be inserted.
	 * @param deep Indicates whether the child objects have to be created or not.
	 * @throws RepositoryException if the repository operation failed.
	 * @throws InvalidOSpecException if the data supplied for insertion failed validation. 
	 */
	@Override
	public void createOSpec(final OSpec oSpec, boolean deep) throws RepositoryException, InvalidOSpecException {
		try {
			// Nothing is written until the transaction starts. If any step before the commit
			// throws, the finally block's endTransaction rolls back the partial OSpec and TSpec
			// inserts.
			getSqlMapClient().startTransaction();
			createOSpecWithinTransaction(oSpec, deep);
			getSqlMapClient().commitTransaction();
		} catch (SQLException sqle) {
			throwRelevantException(sqle);
		} finally {
			try {
				// An exception thrown here replaces any exception already leaving the try block,
				// so the earlier SQL error is lost.
				getSqlMapClient().endTransaction();
			} catch (SQLException sqle) {
				throwRelevantException(sqle);
			}
		}
 	}
	
	/**
	 * This is a copy of the createOSpec API that can be wrapped within a parent transaction.
	 * If the "deep" parameter is true, then this API will also create the OSpec's associated 
	 * TSpec records. Otherwise, it will just create the OSpec record.
	 * @param oSpec The OSpec object containing the data to be inserted.
	 * @param deep Indicates whether the child objects have to be created or not.
	 * @throws RepositoryException if the repository operation failed.
	 * @throws InvalidOSpecException if the data supplied for insertion failed validation.
	 */
	public void createOSpecWithinTransaction(final OSpec oSpec, boolean deep)
			throws RepositoryException, InvalidOSpecException {
		// Validation runs before the insert, so an invalid OSpec writes nothing at all.
		validate(oSpec);
		try {
			getSqlMapClient().insert("createOSpec", oSpec);
			if (deep){
				List<TSpec> tspecs = oSpec.getTspecs();
				if (tspecs != null){
					for (TSpec tspec : tspecs) {
						// The parent id is read after the createOSpec insert. Each child gets the
						// id the object holds at that point.
						tspec.setOspecId(oSpec.getId());
						tSpecDAOImpl.createTSpecWithinTransaction(tspec);
					}
				}
			}
		} catch (SQLException sqle) {
			throwRelevantException(sqle);
		} catch (InvalidTSpecException ite){
			// TSpec validation failures are rethrown as InvalidOSpecException, with the original
			// as the cause, so callers handle one exception type.
			throw new InvalidOSpecException(ite.getMessage(), ite);
		}
	}
	
	
	/**
	 * Runs the "deleteOSpec" statement for the given OSpec within the caller's transaction.
	 * 
	 * @param oSpecId The ID of the OSpec record that needs updating.
	 * @throws SQLException if there is some problem in executing the SQL statement against the database.
	 */
	public void deleteOSpecWithinTransaction(int oSpecId)
			throws SQLException {
		getSqlMapClient().update("deleteOSpec", oSpecId);
	}
	
	
	@Override
	public void updateOSpec(final OSpec oSpec, boolean deep) throws GenericRepositoryException, InvalidOSpecException {
		try {
			getSqlMapClient().startTransaction();
			updateOSpecWithinTransaction(oSpec, deep);
			getSqlMapClient().commitTransaction();
		} catch (SQLException sqle) {
			throwRelevantException(sqle);
		} finally {
			try {
				getSqlMapClient().endTransaction();
			} catch (SQLException sqle) {
				throwRelevantException(sqle);
			}
		}
	}
	
	
	public void updateOSpecWithinTransaction(OSpec oSpec, boolean deep) throws GenericRepositoryException,
			InvalidOSpecException {
		validate(oSpec);
		// An id of zero or below marks an OSpec that was never saved, and there is no row to
		// update.
		if (oSpec.getId() <= 0) {
			throw new InvalidOSpecException(getMessagesHelper().getErrorMessage("ospec.id.required.error.message"));
		}
		try {
			getSqlMapClient().update("updateOSpec", oSpec);
			if (deep){
				// Removed TSpecs are deleted before the remaining ones are updated or created.
				List<TSpec> tSpecsToBeRemoved = oSpec.getRemovedTSpecs();
				if (tSpecsToBeRemoved != null){
					for (int i = 0; i < tSpecsToBeRemoved.size(); i++){
						TSpec tSpecToBeRemoved = tSpecsToBeRemoved.get(i);
						tSpecDAOImpl.deleteTSpec(tSpecToBeRemoved.getId());
					}
				}
				List<TSpec> tspecs = oSpec.getTspecs();
				if (tspecs != null){
					for (int i = 0; i < tspecs.size(); i++){
						TSpec tspec = tspecs.get(i);
						tspec.setOspecId(oSpec.getId());
						// Existing TSpecs are updated, new ones are created
						if (tspec.getId() > 0){
							tSpecDAOImpl.updateTSpec(tspec);
						} else {
							tSpecDAOImpl.createTSpecWithinTransaction(tspec);
						}
					}
				}
			}
		} catch (SQLException sqle) {
			throwRelevantException(sqle);
		} catch (InvalidTSpecException ite){
			throw new InvalidOSpecException(ite.getMessage(), ite);
		}
	}
	
	
	/**
	 * This API deletes just the parent OSpec and not any of its associated T-Specs
	 * or AdPods.
	 */
	@Override
	public void deleteOSpec(final int oSpecId) throws RepositoryException, InvalidTSpecException, CMAConfigurationException {
		deleteOSpec(oSpecId, false);
	}
	
	
	@Override
	public void deleteOSpec(final int oSpecId, boolean deep) throws RepositoryException, InvalidTSpecException, CMAConfigurationException {
		try {
			getSqlMapClient().startTransaction();
			if(deep){
				// The deep load runs inside the transaction just started. Child TSpecs are deleted
				// before the parent row.
				OSpec oSpec = getOSpec(oSpecId, deep); 
				if(oSpec != null) {
					List<TSpec> c = oSpec.getTspecs();
					if(c != null){
						for (int i = 0; i < c.size(); i++){
							TSpec tSpec = c.get(i);
							tSpecDAOImpl.deleteTSpec(tSpec.getId());
						}
					}
				}			
			}
			// The row count is ignored, so deleting an id that does not exist raises no error.
			getSqlMapClient().update("deleteOSpec", oSpecId);
			getSqlMapClient().commitTransaction();
		} catch (SQLException sqle) {
			throwRelevantException(sqle);
		} finally {
			try {
				getSqlMapClient().endTransaction();
			} catch (SQLException sqle) {
				throwRelevantException(sqle);
			}
		}
	}
	
	@Override
	public OSpec getOSpec(int oSpecId) throws RepositoryException{
		// Ids of zero or below return null without running a query.
		if (oSpecId <= 0) {
			return null;
		}
		OSpecCondition oSpecCondition = new OSpecCondition();
		oSpecCondition.setId(oSpecId);
		
		return getOSpec(oSpecCondition, false);
	}
	
	
	@Override
	public OSpec getOSpec(int oSpecId, boolean deep) throws RepositoryException {
		if (oSpecId <= 0) {
			return null;
		}
		OSpecCondition oSpecCondition = new OSpecCondition();
		oSpecCondition.setId(oSpecId);
		return getOSpec(oSpecCondition, deep);
	}
	
	
	/**
	 * Only the first matching row is returned. The result is null when there are no rows.
	 */
	private OSpec getOSpec(OSpecCondition oSpecCondition, boolean deep) throws RepositoryException {
		OSpec oSpec = null;
		List<OSpec> oSpecs = getOSpecs(oSpecCondition, deep);
		if (oSpecs != null && oSpecs.size() > 0){
			oSpec = oSpecs.get(0);
		}
		return oSpec;
	}
	
	
	@Override
	public List<OSpec> getOSpecs(OSpecCondition oSpecCondition) throws RepositoryException {
		return getOSpecs(oSpecCondition, false);
	}
	
	
	private List<OSpec> getOSpecs(OSpecCondition oSpecCondition, boolean deep) throws RepositoryException {
		// A null condition returns null, not an empty list.
		if (oSpecCondition == null) {
			return null;
		}
		HashMap parametersMap = getOSpecParametersMap(oSpecCondition);
		List<OSpec> oSpecs = null;
		try {
			// A deep read uses the "getOSpec" statement; a shallow read uses "getPartialOSpec".
			if (deep) {
				oSpecs = getSqlMapClient().queryForList("getOSpec", parametersMap);
			} else {
				oSpecs = getSqlMapClient().queryForList("getPartialOSpec", parametersMap);
			}
		} catch (SQLException sqle) {
			throwRelevantException(sqle);
		}
		
		return oSpecs;
	}
	
	
	@Override
	public Iterator<OSpec> getOSpecsIterator(OSpecCondition oSpecCondition) throws RepositoryException{
		List<OSpec> oSpecsList = getOSpecs(oSpecCondition);
		// The iterator wraps whatever getOSpecs returned, including null for a null condition.
		return new ResultIteratorImpl<OSpec>(oSpecsList);
	}
	
	
	@Override
	public int getOSpecSize(OSpecCondition oSpecCondition) throws RepositoryException{
		int size = 0;
		try{
			// Unlike getOSpecs, the condition object itself is the parameter, not a parameter map.
			// A null query result would fail when unboxed to int.
			size = (Integer)getSqlMapClient().queryForObject("getOSpecSize", oSpecCondition);
		} catch(SQLException sqle){
			throwRelevantException(sqle);
		}
		return size;
	}
	
	
	/**
	 * A null condition yields an empty map instead of null.
	 */
	private HashMap getOSpecParametersMap(OSpecCondition oSpecCondition) {
		HashMap parametersMap = null;
		if (oSpecCondition != null) {
			parametersMap = getParametersMap(oSpecCondition);
		} else {
			parametersMap = new HashMap();
		}
		return parametersMap;
	}
	
	
	/**
	 * Checks run in order and only the first missing field is reported. An empty string counts as
	 * missing; a string of spaces does not.
	 */
	private void validate(OSpec oSpec) throws InvalidOSpecException {
		if (oSpec == null) {
			throw new InvalidOSpecException(getMessagesHelper().getErrorMessage("ospec.null.value.error.message"));
		} else if (isEmpty(oSpec.getOwnerId())) {
			throw new InvalidOSpecException(getMessagesHelper().getErrorMessage("ospec.no.ownerid.value.error.message"));
		} else if (isEmpty(oSpec.getRegion())) {
			throw new InvalidOSpecException(getMessagesHelper().getErrorMessage("ospec.no.region.value.error.message"));
		} else if (isEmpty(oSpec.getSource())) {
			throw new InvalidOSpecException(getMessagesHelper().getErrorMessage("ospec.no.source.value.error.message"));
		}
	}
	
	private boolean isEmpty(String n){
		return (n == null || "".equals(n));
	}
	
	/**
	 * Error codes the helper recognises become InvalidOSpecException. Any other code goes to the
	 * generic handler with the same OSpec message lookup.
	 */
	private void throwRelevantException(SQLException sqle) throws GenericRepositoryException, InvalidOSpecException{
		if (getMessagesHelper().isErrorCodeRecognized(sqle.getErrorCode())){
			throw new InvalidOSpecException(getMessagesHelper().getOSpecMessageForErrorCode(sqle.getErrorCode()), sqle);
		} else {
			throwRelevantException(getMessagesHelper().getOSpecMessageForErrorCode(sqle.getErrorCode()), sqle);		
		}
	}
}
