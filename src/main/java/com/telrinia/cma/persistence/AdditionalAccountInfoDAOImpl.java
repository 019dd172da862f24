/*
 * Creates, updates, deletes and looks up additional account info records through named iBATIS SQL
 * map statements. Records are validated before any insert or update. Every SQLException goes
 * through throwRelevantException, which turns it into an InvalidAdditionalAccountInfoException
 * when the messages helper recognizes the error code, and into a GenericRepositoryException
 * otherwise. Lookups turn a condition into a parameter map and then pick one of three queries,
 * depending on whether the map holds an advertiserId or a publisherId key. The single-id lookup
 * and the iterator are both built on the list query.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidAdditionalAccountInfoException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdditionalAccountInfo;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.misc.ResultIteratorImpl;
import com.telrinia.cma.service.AdditionalAccountInfoDAO;
import com.telrinia.cma.util.AdditionalAccountInfoCondition;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementation of the repository interface for accessing AdditionalAccountInfo.
 */
public class AdditionalAccountInfoDAOImpl extends GenericSqlMapDao implements
		AdditionalAccountInfoDAO {
	
	/**
	 * All collaborators, including the page size, are handed to the inherited setters, so the
	 * superclass holds the shared state that every method reads through its getters.
	 */
	public AdditionalAccountInfoDAOImpl(SqlMapClient sqlMapClient, Logger logger, Logger consoleLogger, CMAMessagesHelper messagesHelper, int pageSize){
		setSqlMapClient(sqlMapClient);
		setLogger(logger);
		setConsoleLogger(consoleLogger);
		setMessagesHelper(messagesHelper);
		setPageSize(pageSize);
	}

	@Override
	public void createAdditionalAccountInfo(AdditionalAccountInfo info) throws GenericRepositoryException,
			InvalidAdditionalAccountInfoException {
		// Validation runs before startTransaction, so an invalid record is rejected without a
		// transaction ever being opened.
		validate(info);
		try {
			//start a transaction
			getSqlMapClient().startTransaction();
			getSqlMapClient().insert("createAdditionalAccountInfo", info);
			//Commit the transaction
			getSqlMapClient().commitTransaction();
		} catch (SQLException sqle) {
			// throwRelevantException always throws, so a failed insert skips the commit, and the
			// finally block ends the transaction uncommitted, which iBATIS treats as a rollback.
			throwRelevantException(sqle);
		} finally{
			try{
				// If endTransaction itself fails, the exception thrown here replaces any exception
				// already leaving the try block.
				getSqlMapClient().endTransaction();
			}catch(SQLException sqle){
				throwRelevantException(sqle);
			}
		}
	}
	
	/**
	 * Creates the additional account info object given it is valid within an already
	 * established transaction.
	 * @param additionalAccountInfo
	 * @throws RepositoryException 
	 * @throws InvalidAdditionalAccountInfoException 
	 */
	public void createAdditionalAccountInfoWithinTransaction(AdditionalAccountInfo additionalAccountInfo) throws RepositoryException, InvalidAdditionalAccountInfoException {
		// No transaction is started or ended here, so the insert takes part in whatever
		// transaction the caller already has open on the same SqlMapClient.
		validate(additionalAccountInfo);
		try {
			getSqlMapClient().insert("createAdditionalAccountInfo", additionalAccountInfo);
		} catch(SQLException sqle){
			throwRelevantException(sqle);
		}
	}
	
	@Override
	public void updateAdditionalAccountInfo(AdditionalAccountInfo info) throws GenericRepositoryException,
	InvalidAdditionalAccountInfoException {
		validate(info);
		try {
			//Start the transaction
			getSqlMapClient().startTransaction();
			
			// Before the update check if the AdditionalAccountInfoId is specified
			// If not raise a validation error
			if(info.getId() <= 0) {
				// The id check comes after startTransaction, so this throw skips the commit and
				// relies on the finally block to end the transaction; any id of 0 or below, such
				// as 0 itself, is rejected.
				throw new InvalidAdditionalAccountInfoException(getMessagesHelper().
						getErrorMessage("additionalaccountinfo.id.required.error.message"));
			}
			
			try {
				// An update failure is translated here, so control leaves the method before
				// commitTransaction is reached.
				getSqlMapClient().update("updateAdditionalAccountInfo", info);
			} catch(SQLException sqle){
				throwRelevantException(sqle);
			}
			//Commit the transaction
			getSqlMapClient().commitTransaction();
			
		} catch (SQLException sqle) {
			throwRelevantException(sqle);
		} finally{
			try{
				getSqlMapClient().endTransaction();
			}catch(SQLException sqle){
				throwRelevantException(sqle);
			}
		}
	}
	
	@Override
	public void deleteAdditionalAccountInfo(int additionalAccountInfoId)
			throws RepositoryException {
		try {
			// The delete runs without an explicit transaction and does not check whether any row
			// matched the id.
			getSqlMapClient().delete("deleteAdditionalAccountInfo",additionalAccountInfoId);
		} catch(SQLException sqle){
			throwRelevantException(sqle);
		}

	}

	@Override
	public AdditionalAccountInfo getAdditionalAccountInfo(
			int additionalAccountInfoId) throws RepositoryException {
		AdditionalAccountInfoCondition condition = new AdditionalAccountInfoCondition(additionalAccountInfoId);
		AdditionalAccountInfo aai = null;
		// The id-only condition goes through the same query selection as any other condition, and
		// only the first row is kept; null is returned when no row matches.
		List<AdditionalAccountInfo> aaiList = getAdditionalAccountInfo(condition);
		if (aaiList != null && aaiList.size() > 0) {
			aai = aaiList.get(0);
		}
		return aai;
	}

	@Override
	public List<AdditionalAccountInfo> getAdditionalAccountInfo(
			AdditionalAccountInfoCondition condition) throws RepositoryException {
		// A null condition gives null rather than an empty list, so the iterator method then wraps
		// a null list.
		if(condition == null){
			return null;
		}else{
			List<AdditionalAccountInfo> list = null;
			boolean queryForAdvertisers = false;
			boolean queryForPublishers = false;
			HashMap params = getAdditionalAccountInfoParametersMap(condition);
			// When both keys are present, the advertiser query wins, because it is tested first in
			// the if/else chain below.
			if (params.containsKey("advertiserId")) {
				queryForAdvertisers = true;
			}
			if (params.containsKey("publisherId")) {
				queryForPublishers = true;
			}

			try {
				// querying data from database
				if (queryForAdvertisers) {
					list = getSqlMapClient().queryForList("getAdvertiserAdditionalAccountInfo", params);
				} else if (queryForPublishers) {
					list = getSqlMapClient().queryForList("getPublisherAdditionalAccountInfo", params);
				} else {
					list = getSqlMapClient().queryForList("getAdditionalAccountInfo", params);
				}
			} catch (SQLException exception) {
				// Because throwRelevantException always throws, the return below is never reached
				// with a list left unset by a failed query.
				throwRelevantException(exception);
			}		
			return list;
		}
	}

	@Override
	public Iterator<AdditionalAccountInfo> getAdditionalAccountInfoIterator(
			AdditionalAccountInfoCondition condition) throws RepositoryException {
		// Any RepositoryException from the query reaches the caller before the iterator is built.
		List<AdditionalAccountInfo> additionalAccountInfoList = getAdditionalAccountInfo(condition);
		ResultIteratorImpl<AdditionalAccountInfo> additionalAccountInfoIter =
				new ResultIteratorImpl<AdditionalAccountInfo>(additionalAccountInfoList);
		return additionalAccountInfoIter;
	}
	
	
	/**
	 * This method accepts additionalAccountInfoCondition object as input and returns the HashMap of parameterMap.
	 * @param additionalAccountInfoCondition AdditionalAccountInfoCondition
	 * @return HashMap
	 */
	private HashMap getAdditionalAccountInfoParametersMap(
			AdditionalAccountInfoCondition additionalAccountInfoCondition) {
		if(additionalAccountInfoCondition == null){
			return new HashMap<String, Object>();
		}else{
			HashMap parameterMap = getParametersMap(additionalAccountInfoCondition);
			// An advertiserId of -1 or below is treated as unset, while 0 and higher are added on
			// top of the base map built by getParametersMap; for example, 0 becomes advertiserId=0
			// and switches the lookup to the advertiser query.
			if (additionalAccountInfoCondition.getAdvertiserId() > -1) {
				parameterMap.put("advertiserId", additionalAccountInfoCondition.getAdvertiserId());
			}
			return parameterMap;
		}
	}
	
	/**
	 * Fields are checked in a fixed order and the first null or empty one throws, so only one
	 * problem is reported per call; for example, a record missing both phone and city gets only
	 * the phone message.
	 */
	private void validate(AdditionalAccountInfo additionalAccountInfo) throws InvalidAdditionalAccountInfoException{
		if(additionalAccountInfo == null){
			throw new InvalidAdditionalAccountInfoException(getMessagesHelper().getErrorMessage("additionalaccountinfo.null.value.error.message"));
		}
		
		if (isEmpty(additionalAccountInfo.getAddress1())){
			throw new InvalidAdditionalAccountInfoException(getMessagesHelper().getErrorMessage("additionalaccountinfo.no.address1.value.error.message"));
		}
		
		if (isEmpty(additionalAccountInfo.getPhone())){
			throw new InvalidAdditionalAccountInfoException(getMessagesHelper().getErrorMessage("additionalaccountinfo.no.phone.value.error.message"));
		}
		
		if (isEmpty(additionalAccountInfo.getCity())){
			throw new InvalidAdditionalAccountInfoException(getMessagesHelper().getErrorMessage("additionalaccountinfo.no.city.value.error.message"));
		}
		
		if (isEmpty(additionalAccountInfo.getState())){
			throw new InvalidAdditionalAccountInfoException(getMessagesHelper().getErrorMessage("additionalaccountinfo.no.state.value.error.message"));
		}
		
		if (isEmpty(additionalAccountInfo.getCountry())){			
			throw new InvalidAdditionalAccountInfoException(getMessagesHelper().getErrorMessage("additionalaccountinfo.no.country.value.error.message"));
		}
		
		if (isEmpty(additionalAccountInfo.getEmailId())){			
			throw new InvalidAdditionalAccountInfoException(getMessagesHelper().getErrorMessage("additionalaccountinfo.no.emailid.value.error.message"));
		}
		
		if (isEmpty(additionalAccountInfo.getZip())){
			throw new InvalidAdditionalAccountInfoException(getMessagesHelper().getErrorMessage("additionalaccountinfo.no.zip.value.error.message"));
		}
	}
	
	private boolean isEmpty(String str){
		// Only null and zero-length strings count as empty, so a value of a single space passes
		// validation.
		if(str == null || str.isEmpty()){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * This method checks if the error code for SQLException can be converted into readable message and throws exception.
	 * @param sqle SQLException
	 */
	private void throwRelevantException(SQLException sqle) throws GenericRepositoryException, InvalidAdditionalAccountInfoException{
		//Check if a valid additionalaccountinfo error message can be looked up.
		if(getMessagesHelper().isErrorCodeRecognized(sqle.getErrorCode())){
			// Recognized codes become InvalidAdditionalAccountInfoException, which marks the
			// problem as being in the record's data, while all other codes become
			// GenericRepositoryException; both keep the SQLException as their cause and both take
			// their message from the same lookup.
			throw new InvalidAdditionalAccountInfoException(getMessagesHelper().getAdditionalAccountInfoMessageForErrorCode(sqle.getErrorCode()), sqle);				
		}else{			
			throw new GenericRepositoryException(getMessagesHelper().getAdditionalAccountInfoMessageForErrorCode(sqle.getErrorCode()),sqle);
		}
	}
	
	
}
