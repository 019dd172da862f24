package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdType;
import com.telrinia.cma.domain.LocationTagPropertyMapping;
import com.telrinia.cma.domain.TagInfo;
import com.telrinia.cma.domain.TagInfoTagPropertyMapping;
import com.telrinia.cma.domain.TagProperty;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.TagInfoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Persistence for tag info, ad types and tag property mappings, all through the shared SQL map
 * client.
 */
public class TagInfoProviderImpl extends GenericSqlMapDao implements TagInfoProvider {
	
	public TagInfoProviderImpl(SqlMapClient sqlMapClient, Logger logger, Logger consoleLogger, 
			CMAMessagesHelper cmaMessagesHelper, int pageSize) {
		this.setSqlMapClient(sqlMapClient);
		this.setLogger(logger);
		this.setConsoleLogger(consoleLogger);
		this.setMessagesHelper(cmaMessagesHelper);
		this.setPageSize(pageSize);
	}
	
	@Override
	public void createTagInfo(TagInfo tagInfo) throws RepositoryException {
		// A null tag info is rejected before any DB call. SQL failures in this method are wrapped
		// as they are, with no message lookup.
		if (tagInfo == null) {
			throw new RepositoryException("TagInfo object cannot be NULL.");
		}
		try {
			getSqlMapClient().insert("createTagInfo", tagInfo);
		} catch (SQLException e) {
			throw new RepositoryException(e);
		}
	}

	/**
	 * Maps the SQL error code to a user-facing message through the inherited overload.
	 */
	private void throwRelevantException(SQLException e) throws GenericRepositoryException {
      throwRelevantException(this.getMessagesHelper().getUserMessageForErrorCode(e.getErrorCode()),e);
    }

	@Override
	public AdType getAdType(String adType) throws RepositoryException {
		AdType adTypeObj = null;
		try {
			// Returns null when no ad type has the given name.
			adTypeObj = (AdType)getSqlMapClient().queryForObject("getAdType", adType);
		} catch (SQLException e) {
        	throwRelevantException(e);
        }
		return adTypeObj;
	}

	@Override
	public List<AdType> getAllAdTypes() throws RepositoryException {
		List<AdType> adTypes = null;
		try {
			adTypes = getSqlMapClient().queryForList("getAllAdTypes");
		} catch (SQLException e) {
        	throwRelevantException(e);
        }
		return adTypes;
	}

	/**
	 * This method updates the adType in the DB. New adType are created and existing adType are updated
	 * based on the adType name
	 * @param HashMap<String, AdType> - map of adType name and adType domain object passed in
	 * @throws RepositoryException
	 */
	@Override
 	public void refreshAdTypesInDB(HashMap<String,AdType> adTypeMap ) throws RepositoryException {
		// A null or empty map does nothing.
		if(adTypeMap!=null && adTypeMap.size()>0) {
			Set<String> adTypesFromICS = adTypeMap.keySet();
			if(adTypesFromICS!=null && adTypesFromICS.size()>0) {
				for(String adTypeFromICS : adTypesFromICS) {
					// Null keys are skipped, and so are null values below.
					if(adTypeFromICS!=null) {
						// The lookup by name decides between update and insert, so every key costs
						// one query before its write.
						AdType adTypeFromDB = getAdType(adTypeFromICS);
						AdType adType = adTypeMap.get(adTypeFromICS);
						
						// IF  it exists in DB, update it with data from ICS
						if(adTypeFromDB!=null && adType!=null){
							// The DB id is copied onto the caller's object, which is then the one
							// in the map, so the update hits the existing row.
							adType.setId(adTypeFromDB.getId());
							updateAdType( adType);
						}
						else {
							if(adType!=null){
								createAdType( adType);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void initAdTypes(HashMap<String, AdType> adTypeMap) throws RepositoryException {
		String key = null;
		Iterator<String> iter = adTypeMap.keySet().iterator();
		AdType adType;
		int adTypeId ;
		while(iter.hasNext()){
			key  = iter.next();
			adType = adTypeMap.get(key);
			adTypeId = getAdTypeId(key);
			// getAdTypeId gives -1 for no match. An id of zero is also treated as absent and leads
			// to an insert.
			if(adTypeId<=0){
				createAdType(adType);
			}
			else{
				adType.setId(adTypeId);
				updateAdType(adType);
			}
		}
	}

	/**
	 * This method updates the adType in the DB.
	 * @param AdType object - the adType object from ICS
	 * based on the adType name
	 * @throws RepositoryException
	 */
 	private void updateAdType(AdType adType) throws RepositoryException {
		try {
			// Each ad type gets its own transaction, so a batch is not atomic. A failure part way
			// leaves the earlier ad types written.
			getSqlMapClient().startTransaction();
			getSqlMapClient().update("updateAdType", adType);
			getSqlMapClient().commitTransaction();
		} catch (SQLException e) {
        	throwRelevantException(e);
        } finally {
        	try {
				// Runs in finally so the transaction is always ended. iBATIS rolls back when
				// commit was not reached. An exception thrown here replaces any exception from the
				// try block.
				getSqlMapClient().endTransaction();
			} catch (SQLException e) {
				throwRelevantException(e);
			}
        }
	}

	/**
	 * Accepts the AdTypeName and returns the ID from the DB
	 * @param String - AdType name
	 * @return int -  ID of the adType. -1 if no match found
	 */
	@Override
	public int getAdTypeId(String adType) throws RepositoryException {
		int id = 0;
		try {
			SqlMapClient client = getSqlMapClient();
			Object obj = client.queryForObject("getAdTypeId", adType);
			// No matching row gives -1. Otherwise the first column must come back as an Integer.
			if(obj==null){
				return -1;
			}
			id = ((Integer)obj).intValue();
		} catch (SQLException e) {
        	throwRelevantException(e);
        }
		return id;
	}

	/**
	 * Accepts the AdTypeId return the associated AdType 
	 * @param int - AdType Id
	 * @return AdType -  AdType, null if no match found
	 */
	@Override
	public AdType getAdType(int id) throws RepositoryException {
		AdType adType = null;
		try {
			SqlMapClient client = getSqlMapClient();
			// The id is boxed because the statement takes an object parameter.
			Object obj = client.queryForObject("getAdTypeGivenAdTypeId", Integer.valueOf(id));
			if(obj!=null ){
				adType = (AdType)obj;
			}
		} catch (SQLException e) {
        	throwRelevantException(e);
        }
		return adType;
	}

	/**
	 * Creates the given adType in the DB.
	 * @param AdType - the adType domain object to create
	 * @throws RepositoryException
	 */
 	private void createAdType(AdType adType) throws RepositoryException {
			try {
				// Same one-transaction-per-call pattern as updateAdType.
				getSqlMapClient().startTransaction();
				getSqlMapClient().insert("createAdType", adType);
				getSqlMapClient().commitTransaction();
			} catch (SQLException e) {
	        	throwRelevantException(e);
	        } finally {
	        	try {
					getSqlMapClient().endTransaction();
				} catch (SQLException e) {
					throwRelevantException(e);
				}
	        }
	}
 	
	@Override
	/**
	 * Accepts the Tag Id and returns the tag properties and their values associated with a tag
	 * @param int - Tag Id
	 * @return List<TagInfoTagPropertyMapping>  - List of TagInfoTagPropertyMapping
	 * @throws com.telrinia.cma.RepositoryException
	 */
	public List<TagInfoTagPropertyMapping> getTagInfoTagProperties(int tagId) throws RepositoryException {
		ArrayList<TagInfoTagPropertyMapping> tagInfoTagPropertyMapping = null;
		try {
			// The cast assumes the client returns an ArrayList. SQL errors are wrapped without a
			// message lookup, as in the other list queries below.
			tagInfoTagPropertyMapping = 
				(ArrayList<TagInfoTagPropertyMapping>) getSqlMapClient().queryForList("getTagInfoTagProperties", tagId);
		} catch (SQLException e) {
			throw new RepositoryException(e);
		}
		return tagInfoTagPropertyMapping;
	}

	/**
	 * Accepts the Location Id and returns the tag properties and their values associated with Location
	 * @param int - Location Id
	 * @return List<LocationTagPropertyMapping> - List of LocationTagPropertyMapping
	 * @throws com.telrinia.cma.RepositoryException
	 */
	@Override
	public List<LocationTagPropertyMapping> getLocationTagProperties(int locationId) throws RepositoryException {
		ArrayList<LocationTagPropertyMapping> locationTagPropertyMapping = null;
		try {
			locationTagPropertyMapping = 
				(ArrayList<LocationTagPropertyMapping>) getSqlMapClient().queryForList("getLocationTagProperties", locationId);
		} catch (SQLException e) {
			throw new RepositoryException(e);
		}
		return locationTagPropertyMapping;
	}

	/**
	 * Returns all tag properties from the DB
	 * @return List<TagProperty> - all tag properties
	 * @throws com.telrinia.cma.RepositoryException
	 */
	@Override
	public List<TagProperty> getAllTagProperties() throws RepositoryException {
		ArrayList<TagProperty> allTagProperties = null;
		try {
			allTagProperties = (ArrayList<TagProperty>) 
								getSqlMapClient().queryForList("getAllTagProperties");
		} catch (SQLException e) {
			throw new RepositoryException(e);
		}
		return allTagProperties;
	}

	/**
	 * Retrieves all Tag info from the database.
	 * @return List<TagInfo> - all Tag Info
	 * @throws RepositoryException
	 */
	@Override
	public List<TagInfo> getAllTagInfo() throws RepositoryException{
		ArrayList<TagInfo> allTagInfo = null;
		try {
			allTagInfo = (ArrayList<TagInfo>) getSqlMapClient().queryForList("getAllTagInfo");
		} catch (SQLException e) {
			throw new RepositoryException(e);
		}
		return allTagInfo;
	}

}
