/*
 * Loads advertiser data for export through named iBATIS SQL map statements and builds a fuller
 * Advertiser from several queries. getAdvertiser(int) wraps the id in an AdvertiserCondition.
 * getAdvertisers runs the partial query and fills campaign counts per row, inserting a client row
 * when one is missing. The private getAdvertiser then attaches additional account info, filtering
 * and content variables merged with the full catalogs, and banners. The other public lookups each
 * run one named statement. Any SQLException is routed through throwRelevantException, which relies
 * on the messages helper set in the constructor.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidAdvertiserException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.ActionPixel;
import com.telrinia.cma.domain.AdditionalAccountInfo;
import com.telrinia.cma.domain.Advertiser;
import com.telrinia.cma.domain.AdvertiserBanner;
import com.telrinia.cma.domain.AdvertiserContentVariable;
import com.telrinia.cma.domain.AdvertiserFilteringVariable;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.Client;
import com.telrinia.cma.domain.ContainerPixel;
import com.telrinia.cma.domain.ContentVariable;
import com.telrinia.cma.domain.FilteringVariable;
import com.telrinia.cma.domain.Placement;
import com.telrinia.cma.misc.CMAFactoryImpl;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.ExportAdvertiserDAO;
import com.telrinia.cma.service.ExportAdvertiserProvider;
import com.telrinia.cma.util.AdditionalAccountInfoCondition;
import com.telrinia.cma.util.AdvertiserCondition;
import com.telrinia.cma.util.CMAConstants;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/** Implementation of the ExportAdvertiserDAO interface
 * to perform Advertiser related DB interactions.
 *
 */
public class ExportAdvertiserDAOImpl extends GenericSqlMapDao implements ExportAdvertiserDAO {

    /**
     * Assigned only by the constructor; getAdvertiser fetches additional account info through the
     * factory's provider instead of this reference.
     */
    private ExportAdditionalAccountInfoDAOImpl exportAdditionalAccountInfoDAOImpl;

    /**
     * Stores the SQL map client, both loggers, the messages helper and the page size through the
     * inherited setters, so every later getSqlMapClient and getMessagesHelper call sees these
     * objects.
     */
    public ExportAdvertiserDAOImpl(
            SqlMapClient sqlMapClient,
            ExportAdditionalAccountInfoDAOImpl exportAdditionalAccountInfoDAOImpl,
            Logger logger,
            Logger consoleLogger,
            CMAMessagesHelper cmaMessagesHelper,
            int pageSize) {
        setSqlMapClient(sqlMapClient);
        this.exportAdditionalAccountInfoDAOImpl = exportAdditionalAccountInfoDAOImpl;
        setLogger(logger);
        setConsoleLogger(consoleLogger);
        setMessagesHelper(cmaMessagesHelper);
        setPageSize(pageSize);
    }

	/**
	 * Builds a condition with only the id set and delegates; returns null when no advertiser row
	 * matches.
	 */
	@Override
	public Advertiser getAdvertiser(int advertiserId) throws RepositoryException {		
		AdvertiserCondition advertiserCondition = new AdvertiserCondition();
		advertiserCondition.setId(advertiserId);
		return getAdvertiser(advertiserCondition);
	}

    /**
     * Uses only the first row of getAdvertisers, so further matches are ignored, and returns null
     * when that list is null or empty. After that it decorates the advertiser in a fixed order:
     * additional account info, filtering variables, content variables, banners.
     */
    private Advertiser getAdvertiser(AdvertiserCondition advertiserCondition) throws RepositoryException {
        Advertiser advertiser = null;
        List<Advertiser> advertisers = getAdvertisers(advertiserCondition);
        if(advertisers != null && advertisers.size() > 0) {
            advertiser = advertisers.get(0);

            // Null here means either no rows or a swallowed failure, and in both cases the
            // advertiser's additional account info is left untouched.
            List<AdditionalAccountInfo> aaiList = getAdditionalAccountInfoList(advertiser);
            if (aaiList != null) {
                // Keeps the first non-null entry only; for a list [null, A, B], A is set and the
                // loop stops.
                for(AdditionalAccountInfo additionalAccountInfo : aaiList) {
                    if (additionalAccountInfo != null) {
                        advertiser.setAdditionalAccountInfo(additionalAccountInfo);
                        break;
                    }
                }
            }

            //now get advertiser filter
            int advertiserId = advertiser.getId();
            // Filtering variables come from the advertiser as loaded by the partial query, while
            // content variables below are read with a separate query.
            List<AdvertiserFilteringVariable> advFilterVarList = advertiser.getFilteringVariableList();
            // A non-empty list is topped up with catalog filters it lacks; a null or empty list is
            // replaced by one blank entry per catalog filter.
            if(advFilterVarList != null && advFilterVarList.size() != 0) {
                //list exists, so check for new Filters and merge them
                advFilterVarList = getMergedAdvFilterList(advertiserId, advFilterVarList);
            } else {
                //build a new list and return
                advFilterVarList = getDefaultAdvFilterList(advertiserId);
            }
            advertiser.setFilteringVariableList(advFilterVarList);

            //now get advertiser content var
            List<AdvertiserContentVariable> advContentVarList = getMappedContentVariablesForAdvertiser(advertiserId);
            // Same rule as for filters: merge when the advertiser has mappings, otherwise one
            // blank entry per catalog content variable.
            if(advContentVarList != null && advContentVarList.size() != 0) {
                //list exists, so check for new ContentVars and merge them
                advContentVarList = getMergedAdvContentVarList(advertiserId, advContentVarList);
            } else {
                //build a new list and return
                advContentVarList = getDefaultAdvContentVarList(advertiserId);
            }
            advertiser.setContentVariableList(advContentVarList);

            //now get advertiser banners
            List<AdvertiserBanner> banners = getMappedBannersForAdvertiser(advertiserId);
            // A null banner result leaves whatever banner list the partial query produced.
            if (banners != null) {
                advertiser.setBannerList(banners);
            }
        }
        return advertiser;
    }

    /**
     * Asks the provider returned by the CMAFactoryImpl singleton for infos matching this
     * advertiser's id. Any Exception, including a failure to get the provider, yields null rather
     * than propagating.
     */
    private List<AdditionalAccountInfo> getAdditionalAccountInfoList(Advertiser advertiser) {
        List<AdditionalAccountInfo> aaiList = null;
        try {
            AdditionalAccountInfoCondition aaiCondition = new AdditionalAccountInfoCondition();
            aaiCondition.setAdvertiserId(advertiser.getId());
            ExportAdvertiserProvider advertiserProvider =
                    CMAFactoryImpl.getInstance().getExportAdvertiserProvider();
            aaiList = advertiserProvider.getAdditionalAccountInfo(aaiCondition);
        } catch(Exception e) {
           // ignore
        }
        return aaiList;
    }


    //this method is used if no advertiser filters have been specified.
    //it builds a default list using all the filtering variables
    private List<AdvertiserFilteringVariable> getDefaultAdvFilterList(int advertiserId)
        throws RepositoryException {
        // Always returns a non-null list, empty when the catalog is null or empty. Each entry
        // pairs the advertiser id with a catalog id and name and has a blank value and advertiser
        // variable name.
        List<AdvertiserFilteringVariable> advFilterVarList = new ArrayList<AdvertiserFilteringVariable>();
        List<FilteringVariable> defaultList = getAllFilteringVariables();
        if (defaultList != null)
        {
            for(FilteringVariable filteringVariable : defaultList)
            {
                AdvertiserFilteringVariable filterMap = new AdvertiserFilteringVariable();
                filterMap.setAdvertiserId(advertiserId);

                filterMap.setFilteringVariableId(filteringVariable.getId());
                filterMap.setFilteringVariableName(filteringVariable.getName());
                filterMap.setValue("");
                filterMap.setAdvertiserVariableName("");
                advFilterVarList.add(filterMap);
            }
        }
        return advFilterVarList;
    }

    //this method merges the advertiser filter and the new filter, so if any more
    //Filters are added, they will be shown
    private List<AdvertiserFilteringVariable> getMergedAdvFilterList(
            int advertiserId, List<AdvertiserFilteringVariable> existingAdvFilterList)
        throws RepositoryException {

        // Existing entries keep their order and come first; catalog filters whose id is absent are
        // appended. For existing ids [3, 5] and catalog [1, 3, 5, 7], the result has ids [3, 5, 1,
        // 7]. Each catalog entry is checked with a linear scan, so the cost grows with catalog
        // size times mapping count.
        List<AdvertiserFilteringVariable> advFilterVarList = new ArrayList<AdvertiserFilteringVariable>();
        //Add all the existing filters to the advFilterVarList
        advFilterVarList.addAll(existingAdvFilterList);

        //now parse through all available filters
        List<FilteringVariable> defaultList = getAllFilteringVariables();
        if(defaultList != null) {
            for(FilteringVariable filteringVariable : defaultList)
            {
                int filterVarId = filteringVariable.getId();
                // Matching is by filtering variable id only; names and values of existing entries
                // are not compared.
                boolean isFilterUsed = isFilterUsedInAdvertiser(filterVarId, existingAdvFilterList);
                if(!isFilterUsed) {
                    //this is a new filter that has to be added to the advFilterVarList
                    AdvertiserFilteringVariable filterMap = new AdvertiserFilteringVariable();
                    filterMap.setAdvertiserId(advertiserId);

                    filterMap.setFilteringVariableId(filterVarId);
                    filterMap.setFilteringVariableName(filteringVariable.getName());
                    filterMap.setValue("");
                    filterMap.setAdvertiserVariableName("");
                    advFilterVarList.add(filterMap);
                }
            }
        }
        return advFilterVarList;
    }

	/**
	 * Get the content variables for the specific advertiser
	 * @param advertiserId the id of the advertiser
	 * @throws RepositoryException 
	 */
	public List<AdvertiserContentVariable> getMappedContentVariablesForAdvertiser(int advertiserId) throws RepositoryException {
		// Runs one statement with the advertiser id as its parameter and returns its rows, or null
		// when the query returns null or an SQLException is mapped without being thrown.
		List advContentVars =null;
		try {
			List lst= getSqlMapClient().queryForList("getContentVarsForAdvertiserForExport", advertiserId);
			if (lst!=null){
				advContentVars= (ArrayList<AdvertiserContentVariable>)lst;
			}
		} catch (SQLException e) {
			throwRelevantException(e);
		}
		return advContentVars;
	}

    //this method is used if no advertiser content vars have been specified.
    //it builds a default list using all the content variables
    private List<AdvertiserContentVariable> getDefaultAdvContentVarList(int advertiserId)
        throws RepositoryException {
        // Mirrors the filter default: never null, one blank mapping per catalog content variable
        // for this advertiser.
        List<AdvertiserContentVariable> advContentVarList = new ArrayList<AdvertiserContentVariable>();
        List<ContentVariable> defaultList = getAllContentVariables();
        if (defaultList != null) {
            for(ContentVariable contentVariable : defaultList) {
                AdvertiserContentVariable map = new AdvertiserContentVariable();
                map.setAdvertiserId(advertiserId);

                map.setContentVariableId(contentVariable.getId());
                map.setContentVariableName(contentVariable.getName());
                map.setValue("");
                map.setAdvertiserVariableName("");
                advContentVarList.add(map);
            }
        }
        return advContentVarList;
    }

    //this method merges the advertiser content vars and the new content vars, so if any more
    //content vars are added, they will be shown
    private List<AdvertiserContentVariable> getMergedAdvContentVarList(int advertiserId,
                                                                       List<AdvertiserContentVariable> existingAdvContentVarList)
            throws RepositoryException {

        // Existing content mappings first in their order, then catalog entries whose id is
        // missing. For existing ids [2] and catalog [1, 2], the result has ids [2, 1].
        List<AdvertiserContentVariable> advContentVarList = new ArrayList<AdvertiserContentVariable>();
        //Add all the existing content vars to the advContentVarList
        advContentVarList.addAll(existingAdvContentVarList);

        //now parse through all available content vars
        List<ContentVariable> defaultList = getAllContentVariables();
        if(defaultList != null) {
            for(ContentVariable contentVar : defaultList) {
                int contentVarId = contentVar.getId();
                boolean isVarUsed = isContentVarUsedInAdvertiser(contentVarId, existingAdvContentVarList);
                if(!isVarUsed) {
                    //this is a new content var that has to be added to the advContentVarList
                    AdvertiserContentVariable map = new AdvertiserContentVariable();
                    map.setAdvertiserId(advertiserId);

                    map.setContentVariableId(contentVarId);
                    map.setContentVariableName(contentVar.getName());
                    map.setValue("");
                    map.setAdvertiserVariableName("");
                    advContentVarList.add(map);
                }
            }
        }
        return advContentVarList;
    }
    
    // check whether the specified content var is used in by the advertiser
    // in the list of advertiser content vars
    private boolean isContentVarUsedInAdvertiser(int contentVarId,
                                              List<AdvertiserContentVariable> advContentVarList) {
        // Returns true at the first entry with the same content variable id; an empty list gives
        // false.
        boolean result = false;
        for(AdvertiserContentVariable existingContentVar : advContentVarList) {
            int existingContentVarId = existingContentVar.getContentVariableId();
            if(contentVarId == existingContentVarId) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
	 * Get the banners for a given advertiser
	 * @param advertiserId the id of the advertiser
	 * @throws RepositoryException
	 */
	public List<AdvertiserBanner> getMappedBannersForAdvertiser(int advertiserId) throws RepositoryException {
			// One statement keyed by the advertiser id; null when the query yields null or the
			// error helper returns.
			ArrayList<AdvertiserBanner> bannersList =null;
			try {
				List list = getSqlMapClient().queryForList("getMappedBannersForAdvertiserForExport", advertiserId);
				if (list!=null){
				 bannersList= (ArrayList<AdvertiserBanner>) list;
				}
			} catch (SQLException e) {
				throwRelevantException(e);
			}
			return bannersList;
	}

	/**
	 * Get all content variables
	 * @throws RepositoryException 
	 */
	public List<ContentVariable> getAllContentVariables() throws RepositoryException {
		// Reads the whole content variable catalog with no parameter. getAdvertiser calls it once
		// per advertiser, from either the merge or the default builder.
		ArrayList<ContentVariable> contentVariables =null;
		try {
			List lst= getSqlMapClient().queryForList("getAllContentVariablesForExport");
			if (lst!=null){
				contentVariables= (ArrayList<ContentVariable>)lst;
			}
		} catch (SQLException e) {
			throwRelevantException(e);
		}
		return contentVariables;
	}

	/**
	 * Get all filtering variables
	 * @throws RepositoryException 
	 */
	public List<FilteringVariable> getAllFilteringVariables() throws RepositoryException {
		// Reads the whole filtering variable catalog with no parameter, once per getAdvertiser
		// call.
		List<FilteringVariable> filteringVariables = null;
		try {
			List lst = getSqlMapClient().queryForList("getAllFilteringVariablesForExport");
			if (lst!=null) {
				filteringVariables = (ArrayList<FilteringVariable>)lst;
			}
		} catch (SQLException e) {
			throwRelevantException(e);
		}
		return filteringVariables;
	}

	//checks whether the specified filter is used by the advertiser
	//by looking through all the filters in the advertiser filter list
	private boolean isFilterUsedInAdvertiser(int filterVarId, List<AdvertiserFilteringVariable> advFilterList) {
		// Linear scan by filtering variable id that stops at the first match; an empty list gives
		// false.
		boolean result = false;
        for(AdvertiserFilteringVariable existingFilterVar : advFilterList) {
			int existingFilterVarId = existingFilterVar.getFilteringVariableId();
			if(filterVarId == existingFilterVarId) {
				result = true;
                break;
			}
        }
		return result;
	}

    /**
	 * Get advertisers matching the given condition. This gets a partial
     * advertiser object. If additional things like banners etc are required,
     * then the corresponding methods for them should be called.
	 */
    @Override
    public List<Advertiser> getAdvertisers(AdvertiserCondition condition) throws RepositoryException {
        // A null condition returns null, not an empty list, which the private getAdvertiser then
        // treats as no match.
        if (condition == null) {
            return null;
        }
        // The map combines the inherited condition parameters with advertiser-specific keys.
        HashMap parametersMap = getAdvertiserParametersMap(condition);


        List<Advertiser> list = null;
        try {
        	// Besides the partial query, each returned row costs two count queries, plus an insert
        	// when its client id is negative, so N advertisers mean at least 2N extra round trips.
        	list = getSqlMapClient().queryForList("getPartialAdvertiserForExport", parametersMap);
            if (list != null) {
                for (Advertiser advertiser : list) {
                    int id = advertiser.getId();

                    int clientId = advertiser.getClientId();
                    // A negative client id marks a row without a client; createClient inserts one
                    // and its id replaces the negative value.
                    if (clientId < 0 ) {
                    	advertiser.setClientId(createClient(advertiser));
                    }

                    //Update the Advertiser statistics - total and active campaigns for the given advertiser id
                    int totalCampaigns = getTotalCampaigns(id);
                    int activeCampaigns = getActiveCampaigns(id);
                    advertiser.setActiveCampaigns(activeCampaigns);
                    advertiser.setTotalCampaigns(totalCampaigns);
                }
            }
        } catch (SQLException e) {
            throwRelevantException(e);
        }
        return list;
    }
	
	/**
	 * Retrieve campaigns for an advertiser
	 * @param advertiserId
	 * @throws RepositoryException 
	 */
	@Override
	public List<Campaign> getAllCampaignsForAdvertiser(int advertiserId) throws RepositoryException {
		// No guard on the id; the statement receives it as given and the result is returned as is.
		List<Campaign> campaignsForAdvertiser =null;
		try {
			campaignsForAdvertiser= getSqlMapClient().queryForList("getAllExportedCampaignsForAdvertiserId", advertiserId);
		} catch (SQLException e) {
			throwRelevantException(e);
		}
		return campaignsForAdvertiser;
	}
 
    
    /*
     * (non-Javadoc)
     * @see com.telrinia.cma.service.ExportAdvertiserDAO#getActionPixelsForAdvertiser(int)
     */
    @Override
    public List<ActionPixel> getActionPixelsForAdvertiser(int advertiserId) throws RepositoryException {
    	// Non-positive ids return null without touching the database.
    	if (advertiserId <= 0)
    		return null;
        List<ActionPixel> actionPixels = null;
        try {
               HashMap parametersMap = new HashMap();
               parametersMap.put("advertiserId", advertiserId);
               actionPixels = getSqlMapClient().queryForList("getActionPixelsForAdvertiserForExport", advertiserId);
        } catch (SQLException e) {
               throwRelevantException(e);
        }
        return actionPixels;
 }

	@Override
	public List<Campaign> getDefaultBannersForAllCampaigns(int advertiserId) throws RepositoryException {
		List<Campaign> campaigns=null;
		 try {
			 campaigns= getSqlMapClient().queryForList("getDefaultBannersForAllCampaignsForExport",advertiserId);
	    }
	    catch(SQLException sqle){
	    	// Calls the message-taking overload directly, so the error-code recognition in the
	    	// private helper is not applied here.
	    	throwRelevantException("getDefaultBannersForAllCampaigns failed",sqle);
	    }
		return campaigns;
    }

	/*
     * (non-Javadoc)
     * @see com.telrinia.cma.service.ExportAdvertiserDAO#getClientInfoForAdvertiser(int)
     */
	@Override
	public Client getClientInfoForAdvertiser(int advertiserId) throws RepositoryException {
		Client client = null;
		try{
			 // A null result gives a null Client; any other object is cast to Client.
			 Object obj= getSqlMapClient().queryForObject("getClientInfoForAdvertiserIdForExport", advertiserId);
			 if (obj!=null)
				 client =(Client)obj;
		}catch (SQLException e) {
			throwRelevantException(e);
		}
		return client;
	 }
	 
	 @Override
	 public List<Placement> getPlacementsForAdvertiser(int advertiserId) throws RepositoryException {
		 // Starts as an empty list, so if the query throws and the error helper returns, callers
		 // get an empty list instead of null.
		 List<Placement> placements= new ArrayList<Placement>();
		 try {
			  placements= getSqlMapClient().queryForList("getPlacementsForAdvertiserForExport", advertiserId);
		} catch (SQLException e) {
			throwRelevantException(e);
		}		    
		 return placements;
	 }
	 
	 @Override
		public List<ContainerPixel> getContainerPixelsForAdvertiser(int advertiserId)
				throws RepositoryException {
			// Non-positive ids return null without running the query.
			if (advertiserId <= 0)
				return null;
			List<ContainerPixel> containerPixels = null;
			try {
				HashMap parametersMap = new HashMap();
				parametersMap.put("advertiserId", advertiserId);
				containerPixels = getSqlMapClient().queryForList("getContainerPixelsForAdvertiserForExport", advertiserId);
			} catch (SQLException e) {
				throwRelevantException(e);
			}
			return containerPixels;
		}
	 
	    /**
	     * A recognized error code becomes InvalidAdvertiserException with the advertiser message
	     * for that code. Any other code goes to the inherited overload with the same looked-up
	     * message.
	     */
	    private void throwRelevantException(SQLException e) throws GenericRepositoryException,InvalidAdvertiserException {
	    	if (getMessagesHelper().isErrorCodeRecognized(e.getErrorCode()))
	           throw new InvalidAdvertiserException(getMessagesHelper().getAdvertiserMessageForErrorCode(e.getErrorCode()),e);
	    	throwRelevantException(getMessagesHelper().getAdvertiserMessageForErrorCode(e.getErrorCode()),e);
	    }

		/**
		 * Inserts a client named after the advertiser, typed as an advertiser client, with the
		 * advertiser's owner and not delete-marked. It returns the id read from the client object
		 * after commit, or 0 when the insert fails and the error helper returns.
		 */
		private int createClient(Advertiser advertiser) throws GenericRepositoryException,InvalidAdvertiserException {
			int id = 0;
			try {
				Client client = new Client();
				client.setName(advertiser.getName());
				client.setClientType(CMAConstants.CLIENT_TYPE_ADVERTISER);
				client.setOwnerId(advertiser.getOwnerId());
				client.setDeleteMarked(false);
 	
				// Start the transaction
				getSqlMapClient().startTransaction();
				getSqlMapClient().insert("createAdvertiserClient",client);
				// Commit comes before reading the id, so the id is read only after a successful
				// commit.
				getSqlMapClient().commitTransaction();
				id = client.getId();
			} catch (SQLException e) {
				throwRelevantException(e);
			} finally {
				// endTransaction runs on both success and failure so the transaction started above
				// is always closed; a failure while closing is mapped like any other.
				try {
				   // End the transaction
					getSqlMapClient().endTransaction();
				} catch (SQLException e) {
					throwRelevantException(e);
				}				
			}
			return id;
		}	    
		
		// Create a parameter map using the advertiser condition object.
		private HashMap getAdvertiserParametersMap(AdvertiserCondition condition) {
			// Callers here pass non-null conditions; a null still yields an empty map rather than
			// null.
			if (condition == null)
				return new HashMap();

			HashMap map = getParametersMap(condition);

			
			String ugName = condition.getUserGroupName();
			if (ugName != null) {
				map.put("userGroupName", ugName);
			}
			
			List<String> names = condition.getNames();
			// An empty names list is left out, so the statement sees no names key rather than an
			// empty list.
			if (names != null  && names.size() > 0)
				map.put("names", names);

			AdvertiserCondition.AdvertiserStatus status = condition.getStatus();
			// Status is sent as its enum ordinal, so reordering the AdvertiserStatus constants
			// changes the value the query receives.
			if (status != null)
				map.put("status", status.ordinal());
			
			return map;
		}


		/**
		 * A null query result gives 0; otherwise the result must be an Integer for the cast.
		 * getActiveCampaigns below follows the same rules with its own statement.
		 */
		private int getTotalCampaigns(int advertiserId)
				throws RepositoryException {
			int count = 0;
			Integer totalCampaigns;
			try {
				SqlMapClient client =  getSqlMapClient();
				Object obj = client.queryForObject("getTotalCampaignsForAdvertiserForExport",
						advertiserId);
				if (obj == null )
					return 0;
				totalCampaigns = (Integer) obj;
				count = totalCampaigns.intValue();
			} catch (SQLException e) {
				throwRelevantException(e);
			}
			return count;
		}

		private int getActiveCampaigns(int advertiserId)
				throws RepositoryException {
			int count = 0;
			Integer activeCampaigns;
			try {
				SqlMapClient client =  getSqlMapClient();
				Object obj = client.queryForObject("getActiveCampaignsForAdvertiserForExport",
						advertiserId);
				if (obj == null )
					return 0;
				activeCampaigns = (Integer) obj;
				count = activeCampaigns.intValue();
			} catch (SQLException e) {
				throwRelevantException(e);
			}
			return count;
		}

}
