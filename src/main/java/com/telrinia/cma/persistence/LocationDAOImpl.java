package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.CMAFactory;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidLocationException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPodExperienceLocationMapping;
import com.telrinia.cma.domain.AdType;
import com.telrinia.cma.domain.Client;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.domain.LocationAdPodMapping;
import com.telrinia.cma.domain.LocationClickBeaconsMapping;
import com.telrinia.cma.domain.LocationExperienceMapping;
import com.telrinia.cma.domain.LocationImpressionBeaconsMapping;
import com.telrinia.cma.domain.LocationTagPropertyMapping;
import com.telrinia.cma.domain.MediaPartner;
import com.telrinia.cma.domain.Tag;
import com.telrinia.cma.domain.TagMapInfo;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.misc.ResultIteratorImpl;
import com.telrinia.cma.service.LocationDAO;
import com.telrinia.cma.service.TagMapInfoProvider;
import com.telrinia.cma.service.TagProvider;
import com.telrinia.cma.util.CMAConstants;
import com.telrinia.cma.util.LocationCondition;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**Class that allows you to access the database to perform CRUD Operations.
 */
public class LocationDAOImpl extends GenericSqlMapDao implements LocationDAO{

	/**
	 * Every collaborator, pageSize included, is stored through the inherited setters.
	 */
	public LocationDAOImpl(SqlMapClient sqlMapClient, Logger logger, Logger consoleLogger,CMAMessagesHelper messagesHelper,int pageSize) {
		setSqlMapClient(sqlMapClient);
		setLogger(logger);
		setConsoleLogger(consoleLogger);
		setMessagesHelper(messagesHelper);
		setPageSize(pageSize);
	}
	
	/**
	 * Returns the stored client row id for the number and type, or -1 when no row matches.
	 */
	private int getClientId(int cNumber,int cType)throws GenericRepositoryException, InvalidLocationException {
		int id = 0;
        try {

        	HashMap paramMap = new HashMap();
        	paramMap.put("clientId", cNumber);
        	paramMap.put("clientType", cType);
            SqlMapClient sqlClient=getSqlMapClient();
            Object obj=sqlClient.queryForObject("getClientId",paramMap);

            if(obj == null){
            	return -1;
            }else{
            	id = ((Integer)obj).intValue();
            }

        }catch (SQLException e) {
            throwRelevantException (e);
        }

        return id;
    }

    //Create Client Id for LocationId
    private int createClient(Location theLocation)throws GenericRepositoryException, InvalidLocationException {
		int id = 0;
        Client client = null;
        try {

        	client = new Client();
        	client.setName(theLocation.getClientName());
        	client.setClientType(theLocation.getClientType());
        	client.setOwnerId(theLocation.getOwnerId());
        	client.setDeleteMarked(false);
        	int clientType = client.getClientType();
           	getSqlMapClient().startTransaction();
        	// Only advertiser and publisher types insert a row.
        	if(clientType == CMAConstants.CLIENT_TYPE_ADVERTISER){

                getSqlMapClient().insert("createAdvertiserClient",client);
            }else if(clientType == CMAConstants.CLIENT_TYPE_PUBLISHER){
               	getSqlMapClient().insert("createPublisherClient",client);
            }
        	getSqlMapClient().commitTransaction();
            id = client.getId(); //ibatis sets the generated id after the insertion is done

        }catch (SQLException e) {
            throwRelevantException (e);
        }finally{
        	try {
				getSqlMapClient().endTransaction();
			} catch (SQLException e) {
				throwRelevantException (e);
			}
        }

        return id;
    }

    //Get Ad Type Id for Location
    private int getAdTypeId(String adType)throws RepositoryException {
		// Returns -1 when no ad type row matches the name.
		int id = 0;

        try {
            SqlMapClient client=getSqlMapClient();
            Object obj = client.queryForObject("getAdTypeId", adType);

            if(obj == null){
            	return -1;
            }else{
            	id = ((Integer)obj).intValue();
            }

        }catch (SQLException e) {
            throwRelevantException (e);
        }

        return id;
    }

    //Create AdType
    private void createAdType(AdType theAdtype)throws RepositoryException {
        try {

        	getSqlMapClient().startTransaction();
            getSqlMapClient().insert("createAdType", theAdtype);
            getSqlMapClient().commitTransaction();
        }catch (SQLException e) {
        	throwRelevantException (e);
        }finally{
        	try {
				getSqlMapClient().endTransaction();
			} catch (SQLException e) {
				throwRelevantException (e);
			}
        }

	}

	/**
	 * Returns null when no advertiser has that id.
	 */
	private String getAdvertiserName(int clientId) throws GenericRepositoryException, InvalidLocationException{
		String name = "";

		try {

			SqlMapClient client = getSqlMapClient();
			Object obj = client.queryForObject("getAdvertiserNameForId", Integer.valueOf(clientId));

			if(obj == null){
				return null;
			}else{
				name = (String)obj;
			}

		}catch(SQLException e){
			throwRelevantException(e);
		}

		return name;
	}

	/** Creates a Location in the database.
     * <P>
     * <I>SQL Name: createLocation </I>
     * <P>
     * @param location The location to create; its id is set after the insertion.
     */
	@Override
	public void createLocation(Location location) throws GenericRepositoryException, InvalidLocationException{
		// Validation runs before any query, so an invalid location touches no table.
		validate(location);

		try {

			// On input the location's client id holds the client number. It is replaced below by
			// the id of the stored client row for that number and type, and that row is created
			// when none matches.
			int cType = location.getClientType();
			int cNumber = location.getClientId();

			//default the clientName to advertiser name.
            String clientName = getAdvertiserName(cNumber);
			// A null or empty advertiser name leaves the caller's client name in place.
			if(clientName != null && !"".equals(clientName)){
                location.setClientName(clientName);
            }

			//get clientId Mappings
			int clientId = getClientId(cNumber,cType);

			//if this is a new client create new client
			if(clientId <= 0){
				// Client and ad type rows are written in their own committed transactions before
				// the location transaction opens, so they stay in place if a later step fails.
				clientId = createClient(location);
			}
			location.setClientId(clientId);

			//Get Ad Type Information. if not create Ad Type
			int adTypeId = location.getAdTypeId();
			// A positive ad type id on the location is used as is. Otherwise the type is looked up
			// by name and created when no row matches.
			if(adTypeId<=0){
				adTypeId = getAdTypeId(location.getAdType());
				if(adTypeId <= 0){
					AdType theAdType = new AdType();
					theAdType.setAdType(location.getAdType());
					createAdType(theAdType);
				}
			}

            location.setUpdatedBy(location.getOwnerId());
			//place this in a transaction so that we dont create a location and not add mappings.
       	    getSqlMapClient().startTransaction();

       	    //get new id
       	    getSqlMapClient().insert("createLocation", location);
       	    // The id is known only after the insert, so the external id is written back by the
       	    // separate updateLocationExternalId statement below. Example: id 57 gives external id
       	    // 57 + LOC_ID_SEQ_ADDITIVE.
       	    int id = location.getId();    // external id is derived from the location id
       	    location.setExternalId( id + CMAConstants.LOC_ID_SEQ_ADDITIVE );

       	    //Create Tag for the locationId
       	    int bid = location.getBaseAdServerId();
			int pid = location.getPartnerPublisherId();
			int did = location.getDataProviderId();

			// A tag row is made only when at least one of the base ad server, partner publisher or
			// data provider ids is positive.
			if(bid>0 || pid >0 || did >0){
				TagProvider tagProv = CMAFactory.getInstance().getTagProvider();
				Tag theTag = new Tag();
				theTag.setLocationId(id);
				tagProv.createTag(theTag);
			}

			//create locationTagPropertyMappings
			List<LocationTagPropertyMapping> locMappings = location.getTagProperties();

			// Every tag property mapping must carry the new location id before the batch insert
			// below reads it.
			if(locMappings != null && !locMappings.isEmpty()){
				for(LocationTagPropertyMapping mapping : locMappings){
					mapping.setLocationId(id);
				}
			}

			//update location external id
			getSqlMapClient().update("updateLocationExternalId", location);

			//create beacons mapping
			createBeaconsMappingsWithinTransaction(location);
			
			// Beacons, tag properties and experiences are inserted in the same transaction as the
			// location row, after its id is known.
			List<LocationTagPropertyMapping> maps = location.getTagProperties();
			createLocationTagPropertyMappings(maps);
			List<LocationExperienceMapping> experienceMappings = location.getExperiences();
			// Experience mappings get the new id as well. A null list is passed on and inserts
			// nothing.
			if(experienceMappings != null) {
				for(LocationExperienceMapping lcm: experienceMappings) {
					lcm.setLocationId(id);
				}
			}
			createLocationExperienceMappingsWithinTransaction(experienceMappings);
			getSqlMapClient().commitTransaction();
			location = getLocation(id);
			//Reset the Experiences list in the loaction.
			location.setExperiences(experienceMappings);
        }catch (SQLException e) {
            throwRelevantException (e);
        } catch(RepositoryException re) {
        	throw new GenericRepositoryException(re);
        } catch(Exception e) {
        	throw new GenericRepositoryException(e);
        } finally{
			try {
				// endTransaction runs on every path. After a commit it only releases the
				// transaction; otherwise it rolls back the uncommitted work.
				getSqlMapClient().endTransaction();
			} catch (SQLException e) {
				throwRelevantException (e);
			}
        }
	}
	/**
	 * Method to create beacons mapping
	 * @param location
	 * @throws RepositoryException
	 */
	private void createBeaconsMappingsWithinTransaction(Location location) throws RepositoryException{
		try{

            List<LocationImpressionBeaconsMapping> beaconImpressionsMappings = location.getImpressionBeacons();
            // Impression and click beacons go in two separate batches, and each list is sent only
            // when non-empty.
            if(beaconImpressionsMappings != null && beaconImpressionsMappings.size() > 0){
            	getSqlMapClient().startBatch();
                for (LocationImpressionBeaconsMapping beacon : beaconImpressionsMappings){
                	// Null entries are skipped, and each kept beacon is stamped with the location
                	// id.
                	if (beacon != null){
                		beacon.setLocationId(location.getId());
                        getSqlMapClient().insert("createImpressionBeacon", beacon);
                	}
                }
                getSqlMapClient().executeBatch();
           }

       		List<LocationClickBeaconsMapping> beaconClickMappings = location.getClickBeacons();
            if(beaconClickMappings != null && beaconClickMappings.size() > 0){
            	getSqlMapClient().startBatch();
                for (LocationClickBeaconsMapping beacon : beaconClickMappings){
                	if (beacon != null){
                		beacon.setLocationId(location.getId());
                		getSqlMapClient().insert("createClickBeacon", beacon);
                	}
                }
                getSqlMapClient().executeBatch();
            }
		} catch(SQLException exp){
			throwRelevantException (exp);
		}
	}
	/**
	 * Deletes all the mapping for the locationId
	 * @param locationId
	 * @throws RepositoryException
	 */
	private void deleteBeaconsMappings(int locationId) throws RepositoryException{
		// A non-positive id deletes nothing.
		if(locationId > 0){
			try {
				getSqlMapClient().delete("deleteImpressionBeaconsMappings", locationId);
				getSqlMapClient().delete("deleteClickBeaconsMappings", locationId);
			} catch (SQLException exp) {
				throwRelevantException (exp);
			}
		}
	}

	@Override
	public void createLocationAdPodMappings(LocationAdPodMapping adPodIdMapping) throws RepositoryException{

		try {
		   getSqlMapClient().insert("createLocationAdPodMapping", adPodIdMapping);
		}catch(SQLException exp){
			throwRelevantException (exp);
		}
	}

	@Override
	public void createLocationAdPodMappings(List<LocationAdPodMapping> locationAdPodIdMappings) throws RepositoryException{

      	if(locationAdPodIdMappings != null && locationAdPodIdMappings.size() > 0){
	        
        	try{
        		getSqlMapClient().startBatch();
	        	// Each single insert is queued by the open batch and sent together with the others
	        	// by executeBatch.
	        	for (int i = 0; i < locationAdPodIdMappings.size() ;i++ ) {
	        		LocationAdPodMapping theLocationAdPodIdMapping = locationAdPodIdMappings.get(i);
                    createLocationAdPodMappings(theLocationAdPodIdMapping);
            	}
        	    getSqlMapClient().executeBatch();
        	}catch(SQLException sqle){
       	        throwRelevantException (sqle);
	        }

    	}

	}

	/**
	 * Uses no batch and no transaction of its own; the caller's open transaction covers these
	 * inserts.
	 */
	public void createLocationAdPodMappingsWithinTransaction(List<LocationAdPodMapping> locationAdPodIdMappings) throws RepositoryException{
      	if(locationAdPodIdMappings != null && locationAdPodIdMappings.size() > 0){

	        	for (int i = 0; i < locationAdPodIdMappings.size() ;i++ ) {
	        		LocationAdPodMapping theLocationAdPodIdMapping = locationAdPodIdMappings.get(i);
                    createLocationAdPodMappings(theLocationAdPodIdMapping);
                }
    	}
	}

    /**
     * <P>
     * <I> Sql Name: deleteLocationByName </I>
     * Usage: Delete a location.
     * <P>
     * @param locationName. The Name of the Location to delete.
     */
    @Override
    public void deleteLocation(String locationName)throws RepositoryException {
    	try{
    		getSqlMapClient().delete("deleteLocationByName", locationName);
    	} catch(SQLException exp){
    		throwRelevantException (exp);
    	}
    }

    /**
     * Deletes the tag map info of every tag of the location, then the location's tags.
     * @param locationId. The ID of the Location whose tags are deleted.
     */
    private void deleteTagMapInfo(int locationId) throws RepositoryException{
    	List<Tag> tags = null;
    	try {
			// A null tag list deletes nothing. For each tag, its map info goes first, then the tag
			// row.
			tags = getSqlMapClient().queryForList("getTagsForLocationById",locationId);

			if(tags != null){
				for(Tag theTag: tags){
					int tagId = theTag.getId();
					( getSqlMapClient() ).delete("deleteTagMapInfo", Integer.valueOf(tagId));
					getSqlMapClient().delete("deleteTagById", tagId);
				}
			}
		} catch (SQLException e) {
			throwRelevantException (e);
		}
    }

    /**
     * <P>
     * <I> Sql Name: deleteLocationById </I>
     * Usage: Delete a location.
     * <P>
     * @param id. The ID of a Location to delete.
     */
    @Override
    public void deleteLocation(int id)throws RepositoryException{
      try{
    	 //First delete the tagmapinfo and tag, then the experience mappings, then the location
    	 deleteTagMapInfo(id);  // need to delete the tagMapinfo before Tag
    	 // Experience and ad pod experience mappings are removed before the location row itself.
    	 deleteLocationExperiencesMapping(id);
    	 deleteAdpodLocationExperiencesMapping(id);
       	 ( getSqlMapClient() ).delete("deleteLocationById", Integer.valueOf(id));
      }catch(SQLException exp){
      	throwRelevantException (exp);
      }


    }
    /**
     * <p>
     * <I>SQL Name: deleteLocationAdPodMapping</I>
     * </P>
     * Implementation Notes: Delete the AdPod mapping for the location.
     * <P>
     * @param locationId The id of the location for which you want to delete mappings.
     * @param adPodId The id of the mapped adpod.
     */
    @Override
    public void deleteLocationAdPodMappings(int locationId, int adPodId)throws RepositoryException{
        try{
     	    HashMap parametersMap = new HashMap();
     	    parametersMap.put("locationId",Integer.valueOf(locationId));
     	    parametersMap.put("adPodId",Integer.valueOf(adPodId));
     	    getSqlMapClient().delete("deleteLocationAdPodMapping", parametersMap);
    	}catch(SQLException sqle){
    	    throwRelevantException (sqle);
    	}

    }
    /**
     * Delete all the Adpod Mappings for the locationId
     *
     */
    @Override
    public void deleteLocationAllAdPodMappings(int locationId)throws RepositoryException{
        try{
     	    getSqlMapClient().delete("deleteLocationAllAdPodMapping",locationId);
    	}catch(SQLException sqle){
    	    throwRelevantException (sqle);
    	}

    }

    /** Retrieves a location based on the locationId. This will return all
     * the data regarding a location.
     * <P>
     * @param locationId The id of the location.
     * @return Location returns a location object if it exists, or null otherwise.
     */
	@Override
	public Location getLocation(int locationId) throws RepositoryException
	{
		List<Location> locations = getLocations(new LocationCondition(locationId));
		Location location = null;

		// Only the first match is returned, and no match gives null.
		if(locations != null && locations.size() >0){
			location = locations.get(0);
		}

		return location;
	}

	@Override
	public Location getLocationForExternalId(int externalId) throws RepositoryException{
		// getLocationParametersMap adds externalId only when it is positive, so a zero or negative
		// value puts no external id filter on the query.
		LocationCondition condition = new LocationCondition();
		condition.setExternalId(externalId);

		List<Location> locations = getLocations(condition);
		Location location = null;

		if(locations != null && locations.size() >0){
			location = locations.get(0);
		}

		return location;
	}
	/** Retrieves a location based on the name
     * <P>
     * @param locName Gets the location specified by name.
     * @return Location returns the first matching location, or null if none exists.
     *
     */
	@Override
	public Location getLocation(String locName) throws RepositoryException
	{
		List<Location> locations = getLocations(new LocationCondition(locName));
		Location location = null;

		if(locations != null && locations.size() >0){
			location = locations.get(0);
		}

		return location;
	}

	/**
	 * Method that will return a list of locations based on the condition
	 * @param condition. Specify either the name or id of the location.
	 * @return List It may return a list of locations based on the search criteria.
	 */
	@Override
	public List<Location> getLocations(LocationCondition condition) throws RepositoryException{

		HashMap parametersMap = getLocationParametersMap(condition);
		List<Location> locations = null;

		try{
			locations = getSqlMapClient().queryForList("getLocation", parametersMap);
		}catch(SQLException sqle){
			throwRelevantException(sqle);
		}

		return locations;
	}
	/**
	 * Retrieves the locations based on the condition. Returns the iterator.
	 */
	@Override
	public Iterator<Location> getLocationsIterator(LocationCondition condition) throws RepositoryException{
		// The whole list is loaded first, and the iterator walks it in memory.
		List<Location> locationsList = getLocations(condition);
		return new ResultIteratorImpl<Location>(locationsList);
	}
	/**
	 * Method to find the locationId to AdPodId mappings for a given locationId
	 * @param locationId
	 * @return
	 * @throws RepositoryException
	 */
	@Override
	public List<LocationAdPodMapping> getLocationAdPodIdMappings(int locationId) throws RepositoryException {
		List<LocationAdPodMapping> locationAdPodIdMappings = null;

		try{
				HashMap parametersMap = new HashMap();
				parametersMap.put("locationId",Integer.valueOf(locationId));

				locationAdPodIdMappings = getSqlMapClient().queryForList("getMappedAdPodIdsForLocationForExport", parametersMap);
		}catch(SQLException sqle){
				throwRelevantException(sqle);
		}
		return locationAdPodIdMappings;

	}

	/**
	 * Find all locationId to AdPodId mappings for the locations matching the condition
	 * No status check here for a given location
	 */
	@Override
	public Iterator<LocationAdPodMapping> getAllLocationAdPodIdMappings(LocationCondition condition) throws RepositoryException {
		List<LocationAdPodMapping> locationAdPodIdMappings = null;

		try{
			HashMap parametersMap = getLocationParametersMap(condition);
			locationAdPodIdMappings = getSqlMapClient().queryForList("getMappedAdPodIdsForLocation", parametersMap);
		}catch(SQLException sqle){
			throwRelevantException(sqle);
		}
		return new ResultIteratorImpl<LocationAdPodMapping>(locationAdPodIdMappings);
	}

	private void deleteLocationTagPropertyMapping(int id)throws RepositoryException{
			try{
			getSqlMapClient().delete("deleteLocationTagPropertyMapping", id);
			}catch(SQLException se){
				throwRelevantException (se);
			}
	}

	private void deleteLocationExperiencesMapping(int locationId) throws RepositoryException {
		try{
			getSqlMapClient().delete("deleteLocationExperienceMapping", Integer.valueOf(locationId));
		}catch(SQLException se){
			throwRelevantException (se);
		}
	}
	
	private void deleteAdpodLocationExperiencesMapping(int locationId) throws RepositoryException {
		try{
			getSqlMapClient().delete("deleteAdPodExperienceMappingsByLocationId", Integer.valueOf(locationId));
		}catch(SQLException se){
			throwRelevantException (se);
		}
	}

    /** Updates the location.
     * <P>
     * <I>SQL Name: updateLocation </I>
     * Implementation Notes: The location must have an id.
     *
     */
    @Override
    public Location updateLocation( Location location) throws GenericRepositoryException,InvalidLocationException{
    	validate(location);
    	Location updatedLoc = null;

		// An update needs a positive id.
		if( location.getId() <= 0 ){
			throw new InvalidLocationException (getMessagesHelper().getErrorMessage("location.id.required.error.message"));
		}
		// Check if Ad Type is new one
		try {
		 	// A missing ad type is created in its own committed transaction before the update
		 	// starts.
		 	int adTypeId = getAdTypeId(location.getAdType());

			// If no Such ad type, create one
			if(adTypeId <= 0){
				AdType theAdType = new AdType();
				theAdType.setAdType(location.getAdType());
				createAdType(theAdType);
				adTypeId = theAdType.getId();
			}
		} catch (Exception ex) {
			// A general exception
			throw new GenericRepositoryException(ex);
		}

		// Create a tag for the locationId if base ad server id, publisher id or data provider id is set
		try {
		int id = location.getId();
		TagProvider tagProv = CMAFactory.getInstance().getTagProvider();
		// A negative tag id means the location has no tag yet, and an existing tag is left as it
		// is. A tag created here is written before the update transaction opens.
		int tagId = tagProv.getTagIdForLocation(id);
		if(tagId < 0){
			int bid = location.getBaseAdServerId();
			int pid = location.getPartnerPublisherId();
			int did = location.getDataProviderId();
			if(bid >0 || pid >0 || did >0){
				Tag theTag = new Tag();
				theTag.setLocationId(id);
				tagProv.createTag(theTag);
			}
		}
		location.setUpdatedBy(location.getOwnerId());
		//place this in a transaction so that we dont update a location and lose its mappings.
		getSqlMapClient().startTransaction();
		getSqlMapClient().update("updateLocation",location);
		int locationId = location.getId();
		// Beacons, tag properties and experiences are replaced rather than merged. Existing rows
		// are deleted and the lists on the location are inserted again, all inside the one
		// transaction.
		deleteBeaconsMappings(locationId);
		createBeaconsMappingsWithinTransaction(location);
		
		deleteLocationTagPropertyMapping(locationId);
		List<LocationTagPropertyMapping> maps = location.getTagProperties();
		createLocationTagPropertyMappings(maps);
		deleteLocationExperiencesMapping(locationId);
		List<LocationExperienceMapping> lexps = location.getExperiences();
		if(lexps != null && lexps.size() > 0) {
			for(LocationExperienceMapping el : lexps) {
				el.setLocationId(locationId);
			}
		}
		createLocationExperienceMappingsWithinTransaction(lexps);
		getSqlMapClient().commitTransaction();
		// The result is reread after the commit. Its ad size comes from the first experience
		// mapping when there is one.
		updatedLoc = getLocation(locationId);
		List<LocationExperienceMapping> exps = getExperiencesMappedToLocation(locationId);
		if(exps != null && exps.size() > 0) {
			updatedLoc.setAdSize(exps.get(0).getAdSize());
			updatedLoc.setExperiences(exps);
		}
		updatedLoc.setUpdatedBy(updatedLoc.getOwnerId());
		} catch(SQLException sqle){
			throwRelevantException(sqle);
		}catch(RepositoryException exp){
			throw new GenericRepositoryException(exp);
		}catch(CMAConfigurationException e){
			throw new GenericRepositoryException(e);
		}finally{
			try {
				getSqlMapClient().endTransaction();
			} catch (SQLException e) {
				throwRelevantException (e);
			}
		}
		return updatedLoc;
    }
    /**
     * Deletes the LocationMediaPartner Mapping Information
     * @param locationId
     * @throws RepositoryException
     */
	private void deleteLocationMediaPartnerMapping(int locationId)throws RepositoryException{
		try{
		getSqlMapClient().delete("deleteLocationMediaPartnerMapping", locationId);
		}catch(SQLException se){
			throwRelevantException (se);
		}
	}

	/**
	 * Methods that will create tag property mappings.
	 */
	public void createLocationTagPropertyMappings(List<LocationTagPropertyMapping> tagPropMappings) throws RepositoryException{

		// Batched inserts, and each mapping must already carry its location id. A null or empty
		// list does nothing.
		if(tagPropMappings != null && tagPropMappings.size() > 0){
        	try{
	        	getSqlMapClient().startBatch();
	        	for (int i = 0; i < tagPropMappings.size() ;i++ ) {
	        		LocationTagPropertyMapping mapping = tagPropMappings.get(i);
                    createLocationTagPropertyMapping(mapping);
            	}
        	    getSqlMapClient().executeBatch();
        	}catch(SQLException sqle){
       	        throwRelevantException (sqle);
	        }


		}
	}
	
	/**
	 * Batched inserts, and each mapping must already carry its location id.
	 */
	public void createLocationExperienceMappingsWithinTransaction(List<LocationExperienceMapping> experiences) throws RepositoryException {
		if(experiences != null && experiences.size() > 0) {
			try{
	        	getSqlMapClient().startBatch();
	        	for (int i = 0; i < experiences.size() ;i++ ) {
	        		LocationExperienceMapping mapping = experiences.get(i);
	        		createLocationExperienceMappingWithinTransaction(mapping);
	        	}
	        	getSqlMapClient().executeBatch();
			} catch(SQLException sqle) {
				throwRelevantException(sqle);
			}
		}
	}
	/**
	 * Method that creates the tag property mapping within a transaction
	 * @param tagPropMappings
	 * @throws RepositoryException
	 */
	private void createLocationTagPropertyMappingsWithinTransaction(List<LocationTagPropertyMapping> tagPropMappings) throws RepositoryException{
		// Same inserts without a batch, for use inside the clone transaction.
		if(tagPropMappings != null && tagPropMappings.size() > 0){
	        	for (int i = 0; i < tagPropMappings.size() ;i++ ) {
	        		LocationTagPropertyMapping mapping = tagPropMappings.get(i);
                    createLocationTagPropertyMapping(mapping);
            	}
		}
	}
	/**
	 * Method that creates the tag property mapping.
	 * uses ibatis.
	 */
	private void createLocationTagPropertyMapping(LocationTagPropertyMapping mapping) throws RepositoryException{
		try {
			getSqlMapClient().insert("createLocationTagPropertyMapping", mapping);
		} catch (SQLException e) {
			 throwRelevantException (e);
		}

	}
	private void createLocationExperienceMappingWithinTransaction(LocationExperienceMapping mapping) throws RepositoryException {
		try {
			getSqlMapClient().insert("createLocationExperienceMapping", mapping);
		} catch(SQLException sqle) {
			throwRelevantException(sqle);
		}
		
	}
	/**
	 * Returns a parameters map as condition
	 * @param condition
	 * @return
	 */
	private HashMap getLocationParametersMap(LocationCondition condition){

		// A null condition gives an empty map.
		if(condition == null){
			return new HashMap();
		}

		HashMap parametersMap = getParametersMap(condition);

		// Only positive ids and a non-null user group name are added, so zero or negative values
		// put no filter on that field.
		if(condition.getAdPodId() > 0){
			parametersMap.put("adPodId", Integer.valueOf(condition.getAdPodId()));
		}

		if(condition.getExternalId() > 0){
			parametersMap.put("externalId", Integer.valueOf(condition.getExternalId()));
		}

		if(condition.getClientId() > 0){
			parametersMap.put("clientId", Integer.valueOf(condition.getClientId()));
		}

		if(condition.getClientType() > 0){
			parametersMap.put("clientType", Integer.valueOf(condition.getClientType()));
		}

		if(condition.getCampaignId() > 0){
			parametersMap.put("campaignId", Integer.valueOf(condition.getCampaignId()));
		}

		String ugName = condition.getUserGroupName();
		if(ugName != null){
			parametersMap.put("userGroupName",ugName);
		}

		return parametersMap;
	}

	/**
	 *Location Validation
	 * @throws InvalidLocationException
	 */
	private void validate(Location theLocation)throws InvalidLocationException{
		// Required are a non-null location, a non-empty name, owner id, region and source, and a
		// positive client type and campaign id.
		if(theLocation == null){
			throw new InvalidLocationException (getMessagesHelper().getErrorMessage("location.null.value.error.message"));
		}
		if (isEmpty(theLocation.getName()) ){
            throw new InvalidLocationException (getMessagesHelper().getErrorMessage("location.no.name.value.error.message"));
		}
		if(isEmpty(theLocation.getOwnerId())){
			throw new InvalidLocationException (getMessagesHelper().getErrorMessage("location.no.ownerid.value.error.message"));
		}
		if(isEmpty(theLocation.getRegion())){
			throw new InvalidLocationException (getMessagesHelper().getErrorMessage("location.no.region.value.error.message"));
		}
		if(isEmpty(theLocation.getSource())){
			throw new InvalidLocationException (getMessagesHelper().getErrorMessage("location.no.source.value.error.message"));
		}
		if(theLocation.getClientType()<=0){
			throw new InvalidLocationException (getMessagesHelper().getErrorMessage("location.noclienttype.error.message"));
		}

		if(theLocation.getCampaignId()<=0){
			throw new InvalidLocationException ("Location does not contain a Campaign ID refrence.");
		}
	}
	/**
	 * Only null or zero length counts as empty; a whitespace-only string passes.
	 */
	private boolean isEmpty(String str){
		if((str == null) || str.isEmpty()	){
			return true;
		}else{
			return false;
		}
	}

    /**
     * It is the responsibility of the caller to NOT call this method with a null exception
     * @param e
     * @throws GenericRepositoryException
     * @throws InvalidLocationException
     */

	private void throwRelevantException(SQLException e) throws GenericRepositoryException,InvalidLocationException{
		// SQL error codes that the messages helper recognizes become InvalidLocationException with
		// the mapped message. Any other code goes to the inherited two-argument overload, with the
		// message from the same lookup.
		if(getMessagesHelper().isErrorCodeRecognized(e.getErrorCode())){
			throw new InvalidLocationException (getMessagesHelper().getLocationMessageForErrorCode(e.getErrorCode()),e);
		}
		else
		{
			throwRelevantException (getMessagesHelper().getLocationMessageForErrorCode(e.getErrorCode()),e) ;
		}
	}


    @Override
    public List<LocationAdPodMapping> getCompleteLocationAdPodIdMappingData(int locationId) throws RepositoryException{
		List<LocationAdPodMapping> locationAdPodIdMappings = null;

		try{
			HashMap parametersMap = new HashMap();
			parametersMap.put("locationId", Integer.valueOf(locationId));
			locationAdPodIdMappings = getSqlMapClient().queryForList("getCompleteLocationAdPodMappingData", parametersMap);

		}catch(SQLException sqle){
			throwRelevantException(sqle);
		}
		return locationAdPodIdMappings;
	}
	
    
    /**
     * Method to get media partners
     */
   @Override
   public List<MediaPartner> getMediaPartnersForLocation(int locationId) throws RepositoryException{
		List<MediaPartner> mpList = null;
		try{
			mpList = getSqlMapClient().queryForList("getMediaPartnersForLocation", Integer.valueOf(locationId));

		}catch(SQLException sqle){
			throwRelevantException(sqle);
		}
		return mpList;
	}

	@Override
	public Location getLocationClone(int locationId) throws RepositoryException, CMAConfigurationException {
		Location oldLocation = getLocation(locationId);
		List<LocationAdPodMapping> locAdpodMappings = getCompleteLocationAdPodIdMappingData(locationId);

		/*
		 	get all the information. The rows to be inserted for new location is
		 	1. New Location
		 	2. New TagID / No Tag Id
		 	3. New Tag Property Rows
		 	4. AdPod/Location Mappings
    	*/

		// get tagmapinfo
		int tagId = oldLocation.getTagId();
		List<TagMapInfo> tagMapInfoList = null;
		// Tag map info is read only when the source location has a tag.
		if(tagId > 0){
			TagMapInfoProvider tagMapInfoProvider = CMAFactory.getInstance().getTagMapInfoProvider();
			tagMapInfoList = tagMapInfoProvider.getTagMapInfo(tagId);
		}

		return getLocationClone(oldLocation,locAdpodMappings,tagMapInfoList);
	}

	private Location getLocationClone(Location cloneLocation,List<LocationAdPodMapping> locAdpodMappings,List<TagMapInfo> tagMapInfoList) throws RepositoryException, CMAConfigurationException{

		// A null location is returned as null with nothing written. Otherwise the passed object
		// itself is changed and returned as the clone.
		if(cloneLocation != null){

	 		// Set Location Id to -1 so that we insert a new row.
	 		cloneLocation.setId(-1);

	 		// Example: "Banner" becomes "Copy of Banner".
	 		String name = cloneLocation.getName();
	 		name = "Copy of " + name;
	 		cloneLocation.setName(name);

	 		// The external id of 0 is overwritten inside the insert transaction, once the new id
	 		// is known.
	 		cloneLocation.setExternalId(0);

            cloneLocation.setUpdatedBy(cloneLocation.getOwnerId());

            // reset a non-positive media partner id to null
           if(cloneLocation.getMediaPartnerId() != null && (cloneLocation.getMediaPartnerId()).intValue() <= 0){
                cloneLocation.setMediaPartnerId(null);
			}

           // create the new rows.
        try{
        	// Location, tag, tag map info, tag properties and ad pod mappings are written in one
        	// transaction. endTransaction rolls back all of it when a step throws before the
        	// commit.
        	getSqlMapClient().startTransaction();

		 	createLocationWithinTransaction(cloneLocation,locAdpodMappings,tagMapInfoList);

		 	getSqlMapClient().commitTransaction();

		 	}catch (SQLException e) {
         	throwRelevantException (e);
       	}finally{
        	 try {
				getSqlMapClient().endTransaction();
			 } catch (SQLException e) {
        	 	throwRelevantException (e);
		     }
        }

       }
	   return cloneLocation;
	}

	/**
	 * Runs inside the caller's transaction and opens none of its own.
	 */
	private void createLocationWithinTransaction(Location loc,List<LocationAdPodMapping> locAdpodMappings,List<TagMapInfo> tagMapInfoList) throws GenericRepositoryException,InvalidLocationException{

		try {

            //Create New location
            getSqlMapClient().insert("createLocation", loc);
            int id = loc.getId();
            loc.setExternalId( id + CMAConstants.LOC_ID_SEQ_ADDITIVE );    // external id is derived from the location id

            /*  create tag
        	  	1. create new Tag
        	  	2. Copy the tag map info to the new tag.
        	*/

         	int bid = loc.getBaseAdServerId();
            int pid = loc.getPartnerPublisherId();
            int did = loc.getDataProviderId();
            if(bid > 0 || pid > 0 || did > 0){
            	TagProvider tagProv = CMAFactory.getInstance().getTagProvider();
                Tag theTag = new Tag();
                theTag.setLocationId(id);
                tagProv.createTag(theTag);
                // Tag map info rows copied from the source tag are retargeted to the new tag id,
                // so the source tag keeps its own rows. The passed TagMapInfo objects are changed
                // in place.
                int tagId = theTag.getId();

                TagMapInfoProvider tagMapInfoProvider = CMAFactory.getInstance().getTagMapInfoProvider();
                if(tagMapInfoList != null && tagMapInfoList.size() > 0){
                	for (TagMapInfo tagMapInfo : tagMapInfoList) {
                		tagMapInfo.setTagId(tagId);   // set the tagId
						tagMapInfoProvider.createTagMapInfo(tagMapInfo);  // Inserting the tag map info.
					}
                }

                loc.setTagId(tagId);
            }

            List<LocationTagPropertyMapping> maps = loc.getTagProperties();
            if(maps != null && !maps.isEmpty()){
            	for(LocationTagPropertyMapping map : maps){
            		map.setLocationId(id);
            	}
            }

            // update the location externalId.
            getSqlMapClient().update("updateLocationExternalId", loc);

            createLocationTagPropertyMappingsWithinTransaction(maps);

            List<LocationAdPodMapping> locationAdpodMappings = new ArrayList<LocationAdPodMapping>();

            // Each ad pod mapping is moved to the new location id before insertion. A null list
            // adds none.
            if(locAdpodMappings != null){
            	for (LocationAdPodMapping locAdpodMapping : locAdpodMappings) {
            		locAdpodMapping.setLocationId(id);
            		locationAdpodMappings.add(locAdpodMapping);
            	}
            	createLocationAdPodMappingsWithinTransaction(locationAdpodMappings);
			}

        } catch (SQLException e) {
            throwRelevantException (e);
		 }catch(RepositoryException exp){
			throw new GenericRepositoryException(exp);
		  }catch(Exception e){
			 throw new GenericRepositoryException(e);
		  }

	 }

	/**
     * <P>
     * <I>SQL Name: getLocationExperienceMappings</I>
     * <P>
     * Returns the list of experience mappings of the location.
     */
	@Override
	public List<LocationExperienceMapping> getExperiencesMappedToLocation(int locationId) throws RepositoryException {
		List<LocationExperienceMapping> exps = null;

		try {
			exps = getSqlMapClient().queryForList("getLocationExperienceMappings",locationId);
		} catch(SQLException sqle) {
			throwRelevantException(sqle);
		}

		return exps;
	}
	/**
	 * Get all AdpodExperienceLocation mappings for Location Id
	 */
	@Override
	public List<AdPodExperienceLocationMapping> getAdPodExperienceMappingsForLocationId(int locationId) throws RepositoryException {
		List<AdPodExperienceLocationMapping> adPodExperienceLocationMappings = null;
		try {
			adPodExperienceLocationMappings = getSqlMapClient().queryForList("getAdPodExperienceMappingsForLocationIdForExport", Integer.valueOf(locationId));
		}catch(SQLException sqle) {
			throwRelevantException("getAdPodExperienceMappingsForLocationId failed",sqle);
		}
		
		return adPodExperienceLocationMappings;
	}
    /**
   	 * Returns the Adpod id currently mapped to the TC Location, or -1 if none
   	 */
   	@Override
   	public int getAdPodIdMappedToTCLocation(int locationId) throws RepositoryException {
   		int adpodId = -1;
   		try {
   			Integer mappedAdPodId = (Integer)getSqlMapClient().queryForObject("getAdPodIdMappedToTCLocation",locationId);
   			// A missing mapping gives -1.
   			adpodId = mappedAdPodId == null?-1:mappedAdPodId.intValue();

   		}catch(SQLException sqle){
   			throwRelevantException("getAdPodIdMappedToTCLocation failed.",sqle);
   		}
   		return adpodId;
   	}
   	
    @Override
    public List<Location> getLocationsAndExperiences(LocationCondition condition) throws RepositoryException{
		List<Location> locations = new ArrayList<Location>();
		List<LocationExperienceMapping> exps = null;
        int locationId;

        try {
        	//get the locations
        	List tmp = getLocations(condition);

        	// A null result from getLocations yields an empty list. Ad size is taken from the
        	// first experience mapping, and locations without mappings keep their own.
        	if(tmp != null) {
               //get the experiences for each location
        		locations = (List<Location>)tmp;
        		for(Location location: locations) {
        			//For experiences
        			locationId = location.getId();
        			exps = getExperiencesMappedToLocation(locationId);
        			if(exps != null && exps.size() > 0) {
        				location.setAdSize(exps.get(0).getAdSize());
        				location.setExperiences(exps);
        			}
        		}
        	}
        } catch(Exception qe){
        	// Every failure, runtime exceptions included, is rethrown as RepositoryException with
        	// the cause attached.
        	throw new RepositoryException("getLocationsAndExperiences failed with error: " + qe.getMessage(), qe);
        }

		return locations;
	}
    /**
     * Refresh the AdpodExperienceLocation Mappings. 
     * It is a 2 step transaction. 
     * We delete all the existing mappings for the adpod and resubmit the new mappings for the adpod.
     */
  	@Override
  	public List<AdPodExperienceLocationMapping> refreshAdPodExperienceLocationMappings(List<AdPodExperienceLocationMapping> adPodExperienceLocationMappings) throws Exception{
  		List<AdPodExperienceLocationMapping> adPodExperienceLocationMappingList = null;
  		// A null list returns null and touches nothing. Any other list must be non-empty, since
  		// validation reads its first entry.
  		if(adPodExperienceLocationMappings != null) {
  			int adPodId = validateAdPodExperienceMapping(adPodExperienceLocationMappings);
     	 	
     	 	try{
     	 		getSqlMapClient().startTransaction();
     	  		// All mappings for the first entry's ad pod are deleted and the new list is
     	  		// inserted in one transaction, so a failed insert leaves the old mappings in
     	  		// place.
     	  		getSqlMapClient().delete("deleteAdPodExperienceLocationMappingByAdPodId" , adPodId);
         	 	for (AdPodExperienceLocationMapping adPodExperienceLocationMapping: adPodExperienceLocationMappings) {
         	 		// Entries with weight 0 are not inserted and so drop out of the ad pod. This
         	 		// includes negative weights, which validation clamps to 0.
         	 		if(adPodExperienceLocationMapping.getExperienceWeight() > 0){
         	 			getSqlMapClient().insert("createAdPodExperienceLocationMapping", adPodExperienceLocationMapping);
         	 		}
         	 	}
         	 	getSqlMapClient().commitTransaction();
         	 	// The result is reread by the first entry's location, which validation guarantees
         	 	// all entries share.
         	 	adPodExperienceLocationMappingList = getAdPodExperienceMappingsForLocationId(adPodExperienceLocationMappings.get(0).getLocationId());
     	 	}catch(SQLException sqle){
     	 		throwRelevantException("refreshAdPodExperienceLocationMappings failed."+sqle.getMessage(),sqle);
     	 	}finally{
     	 		try{
     	 			getSqlMapClient().endTransaction();
     	 		}catch(SQLException sqle){
     	 			throwRelevantException("Failed to end transaction refreshAdPodExperienceLocationMappings",sqle);
     	 		}
     	 	}
  		}
  		return adPodExperienceLocationMappingList;
  	}
    private int validateAdPodExperienceMapping(List<AdPodExperienceLocationMapping> adPodExperienceLocationMappings) throws Exception {
  		// Every entry must have the first entry's location id and positive experience and ad pod
  		// ids, and the first entry that fails throws. Negative weights are set to 0 in place.
  		int locationId = adPodExperienceLocationMappings.get(0).getLocationId();
    	int adPodId = adPodExperienceLocationMappings.get(0).getAdPodId();
   	 	for (AdPodExperienceLocationMapping adPodExperienceLocationMapping: adPodExperienceLocationMappings) {
   	 		if(locationId != adPodExperienceLocationMapping.getLocationId()) {
   	 			throw new Exception("AdPod Experience Mappings are not for the same Location.");
   	 		}
   	 		if(adPodExperienceLocationMapping.getExperienceId() <= 0) {
   	 			throw new Exception("Invalid Experience Id "+adPodExperienceLocationMapping.getExperienceId()+ "found");
   	 		}
   	 		if(adPodExperienceLocationMapping.getAdPodId() <= 0) {
   	 				throw new Exception("Invalid AdPod Id "+adPodExperienceLocationMapping.getAdPodId() + "found");
   	 		}
   	 		if(adPodExperienceLocationMapping.getExperienceWeight() < 0){
   	 			adPodExperienceLocationMapping.setExperienceWeight(0);
   	 		}
   	 	}
   	 	// The first entry's ad pod id decides which mappings the refresh deletes.
   	 	return adPodId;
  	}
    	
}
