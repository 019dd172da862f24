/*
 * Stores and reads advertisers and the records attached to them through one iBatis SqlMapClient:
 * additional account info, client rows, filtering and content variables, banners, action and
 * retargeting pixels, container pixels with their parameters and conditions, sectors and vertical
 * types. Most public write methods open a transaction, do their work directly or through a
 * ...WithinTransaction helper, and commit; endTransaction in finally then rolls back whatever was
 * not committed. SQLExceptions are mostly turned into domain exceptions by throwRelevantException,
 * using the error codes the message helper recognises. Reading one advertiser merges its stored
 * variables with default entries built from the master variable lists. Container pixel saves share
 * the uniqueConditionsIndex field to number the conditions they deduplicate.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidActionPixelException;
import com.telrinia.cma.InvalidAdditionalAccountInfoException;
import com.telrinia.cma.InvalidAdvertiserException;
import com.telrinia.cma.InvalidCampaignException;
import com.telrinia.cma.InvalidDataException;
import com.telrinia.cma.InvalidInsertionOrderException;
import com.telrinia.cma.InvalidLocationException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.ActionPixel;
import com.telrinia.cma.domain.AdditionalAccountInfo;
import com.telrinia.cma.domain.Advertiser;
import com.telrinia.cma.domain.AdvertiserBanner;
import com.telrinia.cma.domain.AdvertiserContentVariable;
import com.telrinia.cma.domain.AdvertiserFilteringVariable;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.CampaignSubType;
import com.telrinia.cma.domain.Client;
import com.telrinia.cma.domain.ContainedPixel;
import com.telrinia.cma.domain.ContainedPixelCondition;
import com.telrinia.cma.domain.ContainedPixelConditionMapping;
import com.telrinia.cma.domain.ContainerPixel;
import com.telrinia.cma.domain.ContainerPixelConditionParameter;
import com.telrinia.cma.domain.ContainerPixelParameter;
import com.telrinia.cma.domain.ContentVariable;
import com.telrinia.cma.domain.FilteringVariable;
import com.telrinia.cma.domain.PixelType;
import com.telrinia.cma.domain.Placement;
import com.telrinia.cma.domain.RetargetingPixel;
import com.telrinia.cma.domain.Sector;
import com.telrinia.cma.misc.CMAFactoryImpl;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.misc.ResultIteratorImpl;
import com.telrinia.cma.service.AdvertiserDAO;
import com.telrinia.cma.service.AdvertiserProvider;
import com.telrinia.cma.util.ActionPixelCondition;
import com.telrinia.cma.util.AdditionalAccountInfoCondition;
import com.telrinia.cma.util.AdvertiserCondition;
import com.telrinia.cma.util.CMAConstants;
import com.telrinia.cma.util.CPCondition;
import com.telrinia.cma.util.CampaignCondition;
import com.telrinia.cma.util.Condition;
import com.telrinia.cma.util.DeepEquals;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This is the implementation class for persistence manager for advertiser management services using iBatis
 */
public class AdvertiserDAOImpl extends GenericSqlMapDao implements AdvertiserDAO{


	/**
	 * Delegate that inserts additional account info when an advertiser is created; updates of that
	 * info go straight through the "updateAdditionalAccountInfo" statement instead.
	 */
	private AdditionalAccountInfoDAOImpl additionalAccountInfoDAOImpl;
	
	/**
	 * Last key handed out in the uniqueConditions map during a container pixel save.
	 * createContainerPixel and updateContainerPixel reset it to -1, so keys run 0, 1, 2 and so on
	 * within each save. It lives on the instance, so every call on this DAO shares it, and the
	 * numbering stays consecutive only while one container pixel is saved at a time.
	 */
	private int uniqueConditionsIndex = -1;
	

	/**
	 * Passes the SQL map client, loggers, message helper and page size to the inherited setters;
	 * the account-info DAO is the one collaborator kept in a field of this class.
	 */
	public AdvertiserDAOImpl(SqlMapClient sqlMapClient, AdditionalAccountInfoDAOImpl additionalAccountInfoDAOImpl, 
			Logger logger, Logger consoleLogger, CMAMessagesHelper cmaMessagesHelper,int pageSize) {
		super();
		setSqlMapClient(sqlMapClient);
		this.additionalAccountInfoDAOImpl = additionalAccountInfoDAOImpl; 
		setLogger(logger);
		setConsoleLogger(consoleLogger);
		setMessagesHelper(cmaMessagesHelper);
		setPageSize(pageSize);
	}

	/**
	 * Creates the advertiser (and its additional account info) in one transaction,
	 * then creates the client record for it.
	 */
	@Override
	public void createAdvertiser(Advertiser advertiser, boolean deep) throws RepositoryException, InvalidAdvertiserException {
		// The advertiser insert and its account info share this transaction; if either throws, the
		// commit is skipped and endTransaction in finally rolls the work back.
		try {
			getSqlMapClient().startTransaction();
			createAdvertiserWithinTransaction(advertiser,deep);
			getSqlMapClient().commitTransaction();
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		} 
		finally {
			try {
				getSqlMapClient().endTransaction();
			} catch(java.sql.SQLException e){
				throwRelevantException(e);
			}
		}
		// The client row is created after the advertiser transaction has ended, in a transaction
		// of its own, so a failure here leaves the advertiser committed without a client. The
		// returned client id is discarded, and getAdvertisers later creates a client for any
		// advertiser row whose clientId is negative.
		createClient(advertiser);// returns clientId, flow wont change in controller
	}
	
	/**
	 * Never starts or commits a transaction itself, so a caller already holding one on this
	 * SqlMapClient can add the advertiser to it. Validation runs before any SQL, so an invalid
	 * advertiser writes nothing.
	 */
	public void createAdvertiserWithinTransaction(Advertiser advertiser, boolean deep) throws RepositoryException, InvalidAdvertiserException {
		validate(advertiser);
		try {
			//If no vertical is set, fall back to the default one
			int vType = advertiser.getVerticalId();
			// A vertical id of zero or below means none was chosen; the caller's advertiser object
			// is changed to id 1 and "RETAIL" before the insert, so the caller sees the default
			// afterwards.
			if(vType<=0){
				advertiser.setVerticalId(1);
				advertiser.setVerticalName("RETAIL");
			}
			// getId() is read right after this insert to link the account info, so the
			// createAdvertiser statement must leave the new key on the advertiser object.
			getSqlMapClient().insert("createAdvertiser", advertiser);
		    AdditionalAccountInfo acctInfo = advertiser.getAdditionalAccountInfo();
		    
		    if(acctInfo != null) {
				// The account info is stamped with the id of the advertiser just inserted before
				// it is handed to the delegate.
				acctInfo.setAdvertiserId(advertiser.getId());
				createAdditionalAccountInfoWithinTransaction(acctInfo);	
		    }
			
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		} catch(InvalidInsertionOrderException e) {
			// Errors raised while creating the account info resurface as
			// InvalidAdvertiserException with the same message, so callers only handle advertiser
			// errors.
			throw new InvalidAdvertiserException(e.getMessage(),e);
		} catch(InvalidAdditionalAccountInfoException e){
			throw new InvalidAdvertiserException(e.getMessage(),e);
		}
	}

	/**
	 * Delegates the insert to the account-info DAO. Any exception it raises, checked or unchecked
	 * and including validation errors, is wrapped in a plain RepositoryException.
	 */
	private void createAdditionalAccountInfoWithinTransaction(AdditionalAccountInfo additionalAccountInfo)
			throws RepositoryException, InvalidAdditionalAccountInfoException {
		try {
		additionalAccountInfoDAOImpl.createAdditionalAccountInfoWithinTransaction(additionalAccountInfo);
		} catch(Exception e) {
			throw new RepositoryException(e);
		}	
	}
	
	/**
	 * Updates the advertiser, its client name and its additional account info in one transaction.
	 */
	@Override
	public void updateAdvertiser(Advertiser advertiser, boolean deep) throws RepositoryException, InvalidAdvertiserException {
		// The updates in updateAdvertiserWithinTransaction either all commit or, when one throws,
		// are rolled back by endTransaction in finally. Unlike createAdvertiser, no client row is
		// created here.
		try {
			getSqlMapClient().startTransaction();
			updateAdvertiserWithinTransaction(advertiser,deep);
			getSqlMapClient().commitTransaction();
		}catch(java.sql.SQLException e){
			throwRelevantException(e);
		} finally{
			try {
				getSqlMapClient().endTransaction();
			} catch(java.sql.SQLException e){
				throwRelevantException(e);
			}
		}
	}

	/**
	 * The id check comes after validate, so a null advertiser reports the null-value message
	 * rather than the missing-id one; a non-positive id is rejected before any SQL runs.
	 */
	public void updateAdvertiserWithinTransaction(Advertiser advertiser, boolean deep) throws RepositoryException, InvalidAdvertiserException {
		validate(advertiser);
		if (advertiser.getId() <= 0){
			throw new InvalidAdvertiserException(getMessagesHelper().getErrorMessage("advertiser.id.required.error.message"));
		}
		try {
			//If no vertical is set, fall back to the default one
			int vType = advertiser.getVerticalId();
			// Same default as on create: an unset vertical becomes id 1 and "RETAIL", written back
			// into the caller's object.
			if(vType<=0){
				advertiser.setVerticalId(1);
				advertiser.setVerticalName("RETAIL");
			}
			getSqlMapClient().update("updateAdvertiser", advertiser);
			// The client name is kept in step with the advertiser by passing the same advertiser
			// object to a second statement in the same transaction.
			getSqlMapClient().update("updateClientName", advertiser);
		    AdditionalAccountInfo acctInfo = advertiser.getAdditionalAccountInfo();
		    if(acctInfo != null) {
		    	// Account info is only updated in this method, never inserted; a null
		    	// getAdditionalAccountInfo() leaves the stored info untouched.
		    	getSqlMapClient().update("updateAdditionalAccountInfo", acctInfo);		    	
		    }	
			
		} catch (java.sql.SQLException e) {
			throwRelevantException(e);
		}
	}
	
	/**
	 * Runs the "deleteAdvertiser" statement through update() with no transaction handling and no
	 * exception mapping, so the caller owns both and the SQLException reaches it unchanged.
	 */
	public void deleteAdvertiserWithinTransaction(int advertiserId) throws SQLException {
		getSqlMapClient().update("deleteAdvertiser", advertiserId);
	}

	@Override
	public void deleteAdvertiser(int advertiserId) throws RepositoryException, CMAConfigurationException {
		// Delegates with deep set to false.
		deleteAdvertiser(advertiserId, false);
	}

	@Override
	public void deleteAdvertiser(int advertiserId, boolean deep) throws RepositoryException, CMAConfigurationException {
		try {
			getSqlMapClient().startTransaction();
			// Issued through update() with the "deleteAdvertiserById" statement, a different
			// statement from the "deleteAdvertiser" one used by deleteAdvertiserWithinTransaction.
			getSqlMapClient().update("deleteAdvertiserById",advertiserId);
			getSqlMapClient().commitTransaction();
		} catch (java.sql.SQLException e) {
			throwRelevantException(e);
		} finally{
			try {
				getSqlMapClient().endTransaction();
			} catch(java.sql.SQLException e){
				throwRelevantException(e);
			}
		}
	}

	@Override
	public void deleteAdvertiser(String name) throws RepositoryException, CMAConfigurationException {
		deleteAdvertiser(name, false);
	}

	@Override
	public void deleteAdvertiser(String name, boolean deep) throws RepositoryException, CMAConfigurationException {
		try {
			getSqlMapClient().startTransaction();
			// Looks the row up by name through "deleteAdvertiserByName", in its own transaction.
			getSqlMapClient().update("deleteAdvertiserByName",name);
			getSqlMapClient().commitTransaction();
		} catch (java.sql.SQLException e) {
			throwRelevantException(e);
		} finally{
			try {
				getSqlMapClient().endTransaction();
			} catch(java.sql.SQLException e){
				throwRelevantException(e);
			}
		}
	}

	@Override
	public Advertiser getAdvertiser(int advertiserId, boolean deep) throws RepositoryException{
		// Both public lookups build an AdvertiserCondition carrying a single key and go through
		// the private getAdvertiser, so the id path and the name path enrich the result in the
		// same way.
		AdvertiserCondition advertiserCondition = new AdvertiserCondition();
		advertiserCondition.setId(advertiserId);
		return getAdvertiser(advertiserCondition, deep);
	}

	@Override
	public Advertiser getAdvertiser(String name, boolean deep) throws RepositoryException{
		AdvertiserCondition advertiserCondition = new AdvertiserCondition();
		advertiserCondition.setName(name);
		return getAdvertiser(advertiserCondition, deep);
	}

	/**
	 * Returns null when nothing matches. Otherwise only the first row is used, and it is filled in
	 * with account info, filtering and content variables merged with the master lists, and mapped
	 * banners. Each step issues its own queries, so one call makes several round trips.
	 */
	private Advertiser getAdvertiser(AdvertiserCondition advertiserCondition, boolean deep) throws RepositoryException{
		Advertiser advertiser = null;
		List<Advertiser> advertisers = getAdvertisers(advertiserCondition, deep); 
		if((advertisers != null) && (advertisers.size() > 0)) {
			advertiser = advertisers.get(0);
			//Begin: AAI items
			List<AdditionalAccountInfo> aaiList = getAdditionalAccountInfoList(advertiser);
			for(AdditionalAccountInfo additionalAccountInfo:aaiList){
				if(additionalAccountInfo != null){
					advertiser.setAdditionalAccountInfo(additionalAccountInfo);
					break; //only the first non-null one is used
				}
			}
			
			//End: AAI items
			//Begin: Filteriing & Content Variable items
			int advertiserId  = advertiser.getId();
			// Filtering variables start from the list already on the advertiser row, while content
			// variables are queried separately below. In both cases an advertiser with none gets
			// the full default list, and one with some gets its own entries followed by the unused
			// defaults.
			List<AdvertiserFilteringVariable> advFilterVarList = advertiser.getFilteringVariableList();
			if((advFilterVarList != null) && (advFilterVarList.size() != 0)) {
				advFilterVarList = getMergedAdvFilterList(advertiserId, advFilterVarList);
			} else {
				advFilterVarList = getDefaultAdvFilterList(advertiserId);
			}
			advertiser.setFilteringVariableList(advFilterVarList);
			
			List<AdvertiserContentVariable> advContentVarList = getMappedContentVariablesForAdvertiser(advertiserId);
			if((advContentVarList != null) && (advContentVarList.size() != 0)) {
				advContentVarList = getMergedAdvContentVarList(advertiserId, advContentVarList);  
			} else {
				advContentVarList = getDefaultAdvContentVarList(advertiserId);
			}
			advertiser.setContentVariableList(advContentVarList);
			//End: Filteriing & Content Variable items
			List<AdvertiserBanner> banners = getMappedBannersForAdvertiser(advertiserId);
			if(banners != null) {
				advertiser.setBannerList(banners);
			}

		}
		return advertiser;
	}
	
	/**
	 * To get a default advertiser-content-variable list where none exists.
	 * This build the default list on the fly with empty variable names and values.
	 * They can be edited later to get values set.
	 * @return
	 * @throws RepositoryException 
	 */
	private List<AdvertiserContentVariable> getDefaultAdvContentVarList(int advertiserId) throws RepositoryException {
		// Builds one placeholder per master content variable. For master ids {1, 2} the result
		// holds two entries for this advertiser, with ids 1 and 2, the master names, and an empty
		// value and advertiser variable name. The save methods skip entries with an empty
		// advertiser variable name, so untouched placeholders are never stored. A null master list
		// yields an empty list.
		List<AdvertiserContentVariable> advContentVarList = new ArrayList<AdvertiserContentVariable>();
		List<ContentVariable> defaultList = getAllContentVariables();
		if(defaultList != null) {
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

	/**
	 * Checks if a specified contentVariable is already in the list of those used.
	 * This is required for getting a subset of defaultList when some already used variables exist.
	 * The real variable name and its value can be edited later.
	 * @param contentVarId
	 * @param advContentVarList - for advertiser
	 * @return
	 */
	private boolean isContentVarUsedInAdvertiser(int contentVarId, List<AdvertiserContentVariable> advContentVarList) {
		// Linear scan by content variable id; an empty list returns false. It is called once per
		// master variable, so a merge costs the master size times the existing size in
		// comparisons.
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
	 * Checks if a filteringVariable is used in the existing list of filteringVariables for an Advertiser
	 * This is required for merging default-filtering-variablelist with advertiser-filtering-variable-list
	 * The actual variable name and its value can be edited later
	 * @param filterVarId
	 * @param advFilterList - for advertiser
	 * @return
	 */
	private boolean isFilterUsedInAdvertiser(int filterVarId, List<AdvertiserFilteringVariable> advFilterList) {
		// Same linear id scan as isContentVarUsedInAdvertiser, applied to filtering variables.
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
	 * This is required for merging default-content-variable-list with advertiser-content-variable-list 
	 * @param advertiserId
	 * @param existingAdvContentVarList
	 * @return
	 * @throws RepositoryException 
	 */
	private List<AdvertiserContentVariable> getMergedAdvContentVarList(int advertiserId, List<AdvertiserContentVariable> existingAdvContentVarList) throws RepositoryException {
		// Keeps the advertiser's own entries first, in their order, then appends a placeholder for
		// each master variable not already present. Example: existing ids [5, 2] and master ids
		// [1, 2, 3, 5] give [5, 2, 1, 3], where 1 and 3 carry an empty value and name. Presence is
		// always checked against the original list, so a master list that repeats a missing id
		// adds that placeholder twice.
		List<AdvertiserContentVariable> advContentVarList;
		advContentVarList = new ArrayList<AdvertiserContentVariable>();
		// Copying into a new list leaves the list passed in unchanged.
		advContentVarList.addAll(existingAdvContentVarList);
		List<ContentVariable> defaultList = getAllContentVariables();
		if(defaultList != null) {
			for(ContentVariable contentVar : defaultList) {
				int contentVarId = contentVar.getId();
				boolean isVarUsed = isContentVarUsedInAdvertiser(contentVarId, existingAdvContentVarList);
				if(!isVarUsed) { // var not used earlier, add it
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
	

	/**
	 * This is required for merging default-filtering-variable-list with advertiser-filtering-variable-list 
	 * @param advertiserId
	 * @param existingAdvFilterList
	 * @return
	 * @throws RepositoryException 
	 */
	private List<AdvertiserFilteringVariable> getMergedAdvFilterList(int advertiserId, List<AdvertiserFilteringVariable> existingAdvFilterList) throws RepositoryException {
		// Same merge as getMergedAdvContentVarList: the existing filter entries in their order,
		// then placeholders with an empty value and name for every master filtering variable whose
		// id is absent. Existing ids [3] with master ids [1, 3] give [3, 1].
		List<AdvertiserFilteringVariable> advFilterVarList = new ArrayList<AdvertiserFilteringVariable>();
		advFilterVarList.addAll(existingAdvFilterList);
		List<FilteringVariable> defaultList = getAllFilteringVariables();
		if(defaultList != null) {
			for(FilteringVariable filteringVariable : defaultList) {
				int filterVarId = filteringVariable.getId();
				boolean isFilterUsed = isFilterUsedInAdvertiser(filterVarId, existingAdvFilterList); 
				if(!isFilterUsed) { // var not used earlier, add it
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
	 * To get a default advertiser-filtering-variable-list where none exists.
	 * This build the default list on the fly with empty variable names and values.
	 * They can be edited later to get values set.
	 * @return
	 * @throws RepositoryException 
	 */
	private List<AdvertiserFilteringVariable> getDefaultAdvFilterList(int advertiserId) throws RepositoryException {
		// One placeholder per master filtering variable, each with an empty value and advertiser
		// variable name, for an advertiser that has none stored; the save methods skip these
		// placeholders until a name is filled in.
		List<AdvertiserFilteringVariable> advFilterVarList = new ArrayList<AdvertiserFilteringVariable>();
		List<FilteringVariable> defaultList = getAllFilteringVariables();
		if(defaultList != null) {
			for(FilteringVariable filteringVariable : defaultList) {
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
	
	/**
	 * Loads the account-info records through the AdvertiserProvider from CMAFactoryImpl rather
	 * than through a statement of this DAO. Any exception from the factory or the provider is
	 * swallowed and becomes a null return.
	 */
	private List<AdditionalAccountInfo> getAdditionalAccountInfoList(Advertiser advertiser) {
		try {
			
		AdditionalAccountInfoCondition aaiCondition = new AdditionalAccountInfoCondition();
		aaiCondition.setAdvertiserId(advertiser.getId());
	    AdvertiserProvider advertiserProvider = CMAFactoryImpl.getInstance().getAdvertiserProvider();
	    return advertiserProvider.getAdditionalAccountInfo(aaiCondition);
		}
		catch (Exception e) {
			return null;
		}
	}
	

	/**
	 * Return all campaigns for a given advertiser id
	 */
	@Override
	public List<Campaign> getCampaignsForAdvertiser(int advertiserId)
			throws RepositoryException {
		List<Campaign> campaignsForAdvertiser = null;
		try {
			// Not filtered by source or delete mark; the statement receives only the advertiser
			// id.
			campaignsForAdvertiser = (List<Campaign>)getSqlMapClient().queryForList("getAllCampaignsForAdvertiserId",advertiserId);
		} catch (java.sql.SQLException e) {
			throwRelevantException(e);
		}
		return campaignsForAdvertiser;
	}
	
	/**
	 * Return the campaigns of the given source (TC or TCM) for an advertiser. 
	 * @param advertiserId
	 * @param source
	 * @return
	 * @throws RepositoryException
	 */
	@Override
	public List<Campaign> getCampaignsOfSourceForAdvertiser(int advertiserId, String source)
				throws RepositoryException{
		List<Campaign> campaignsForAdvertiser = null;
		// The source check is case-insensitive and happens before any query, so "tc" passes and
		// "TV" throws InvalidCampaignException; a null source fails here with a
		// NullPointerException.
		if(!(source.equalsIgnoreCase("TC") || source.equalsIgnoreCase("TCM"))) {
			throw new InvalidCampaignException("Invalid Source " + source);
		}
		try {
			CampaignCondition campaignCondition = new CampaignCondition();
			campaignCondition.setSource(source);
			campaignCondition.setAdvertiserId(advertiserId);
			// Setting deleteMarked to false is what makes getCampaignParametersMap add the
			// "deleteMarked" key, because that key is added only when the flag is false.
			campaignCondition.setDeleteMarked(false);// campaign should not be deleted
			HashMap parametersMap = getCampaignParametersMap(campaignCondition);
			campaignsForAdvertiser = (List<Campaign>)getSqlMapClient().queryForList("getCampaignsForAdvertiserId",parametersMap);
		} catch(SQLException e) {
			throwRelevantException(e);
		}
		return campaignsForAdvertiser;
	}

	@Override
	public List<Advertiser> getAdvertisers(AdvertiserCondition condition)
	throws RepositoryException {
		return getAdvertisers(condition, false);
	}

	/**
	 * A missing count row is reported as 0 rather than as an error.
	 */
	private int getTotalCampaigns(int advertiserId) throws  RepositoryException{
		int totalCampaigns = 0;
		try {
			SqlMapClient client = getSqlMapClient();
			Object  obj = client.queryForObject ( "getTotalCampaignsForAdvertiser",advertiserId);
			if (obj==null) return 0;
			totalCampaigns  = ((Integer) obj).intValue ();
		} catch(SQLException e) {
			throwRelevantException(e);
		}
		return totalCampaigns;
	}

	/**
	 * Same null-to-zero rule as getTotalCampaigns, using the active-campaign count statement.
	 */
	private int getActiveCampaigns(int advertiserId) throws  RepositoryException{
		int activeCampaigns = 0;
		try {
			SqlMapClient client = getSqlMapClient();
			Object  obj = client.queryForObject ( "getActiveCampaignsForAdvertiser",advertiserId);
			if (obj==null) return 0;
			activeCampaigns = ((Integer) obj).intValue ();
		} catch(SQLException e) {
			throwRelevantException(e);
		}
		return activeCampaigns;
	}
	
	/**
	 * A null condition returns null without a query. Reading can also write: an advertiser row
	 * with a negative clientId gets a new client row in a separate transaction. Every row also
	 * costs two extra count queries.
	 */
	private List<Advertiser> getAdvertisers(AdvertiserCondition condition, boolean deep) throws RepositoryException {
		if(condition == null) {
			return null;
		}
		HashMap parametersMap = getAdvertiserParametersMap(condition);
		List<Advertiser> list = null;
		try {
			list = (getSqlMapClient()).queryForList("getPartialAdvertiser", parametersMap);
			if(list != null) {
				for(Advertiser advertiser : list) {
					int id = advertiser.getId();
					int clientId = advertiser.getClientId();
					// createClient returns the new id but does not set it on the advertiser, so
					// the returned row still shows the negative clientId.
					if (clientId < 0){
						createClient(advertiser);
					}
					int totalCampaigns = getTotalCampaigns(id);
					int activeCampaigns = getActiveCampaigns(id);
					advertiser.setActiveCampaigns(activeCampaigns);
					advertiser.setTotalCampaigns(totalCampaigns);
				}
				
			}
		} catch(SQLException e) {
			throwRelevantException(e);
		}
		return list;
	}
	
	
	@Override
	public Iterator<Advertiser> getAdvertisersIterator(AdvertiserCondition condition) throws RepositoryException{
		// The full matching list is loaded before the iterator is built around it.
		List<Advertiser> advertisersList = getAdvertisers(condition);
		ResultIteratorImpl<Advertiser> advertiserIterator = new ResultIteratorImpl<Advertiser>(advertisersList);
		return advertiserIterator;
	}
	
	@Override
	public int getAdvertisersSize(AdvertiserCondition condition) throws RepositoryException{
		int size = 0;
		try {
			// The condition object itself is the statement parameter here, so the count reads its
			// filters from the condition's own properties rather than from the keys that
			// getAdvertiserParametersMap builds for getAdvertisers.
			Integer intObj = (Integer)getSqlMapClient().queryForObject("getAdvertisersSize", condition);
			if(intObj != null) {
				size = intObj.intValue();
			}
		} catch(SQLException e) {
			throwRelevantException(e);
		}
		return size;
	}

	
	/**
	 * Starts from the base parameter map and adds a key only when the condition sets it:
	 * "userGroupName" when non-null, "names" when the list is non-empty, and "verticalId" when
	 * above zero. A condition with verticalId 0 and an empty names list adds neither key. A null
	 * condition gives an empty map.
	 */
	private HashMap getAdvertiserParametersMap(AdvertiserCondition condition) {
		if(condition == null) {
			return new HashMap();
		}
		HashMap map = getParametersMap(condition);
		String ugName = condition.getUserGroupName();
		if(ugName != null) {
			map.put("userGroupName", ugName);
		}
		List<String> names = condition.getNames();
		if(names != null && names.size() > 0){
			map.put("names",names);
		}
		int verticalId = condition.getVerticalId();
		if(verticalId > 0){
			map.put("verticalId",verticalId);
		}
		return map;
		
	}

	/**
	 * Adds optional filters to the base map: "userGroupName" when set, "deleteMarked" only when
	 * the flag is false, "advertiserId" when positive, "status" only for 1 or 2, and "type" when
	 * non-empty. So status 0 or 3 adds no status key, and deleteMarked true sends no delete-mark
	 * key at all.
	 */
	private HashMap getCampaignParametersMap(CampaignCondition condition) {
		if(condition == null) {
			return new HashMap();
		}
		HashMap map = getParametersMap(condition);
		String userGroupName = condition.getUserGroupName(); 
		if(userGroupName != null){
			map.put("userGroupName", userGroupName);
		}
		if (!condition.isDeleteMarked()){
			map.put("deleteMarked", condition.isDeleteMarked());
		}
		int advertiserId = condition.getAdvertiserId();
		if(advertiserId > 0){
			map.put("advertiserId", advertiserId);
		}
		int status = condition.getStatus();
		if(status == 2 || status == 1) {
			map.put("status", status);
		}
		String type = condition.getType();
		if(!isEmpty(type)) {
			map.put("type", type);
		}
		return map;
	}	
	

	/**
	 * Checks stop at the first failure, which throws InvalidAdvertiserException with the helper's
	 * text for that check. The order is: null object, name, GUID, owner id, region, source.
	 */
	private void validate(Advertiser advertiser) throws InvalidAdvertiserException {
		if (advertiser == null){
			throw new InvalidAdvertiserException(getMessagesHelper().getErrorMessage("advertiser.null.value.error.message"));
		}
		if(isEmpty(advertiser.getName())) {
			throw new InvalidAdvertiserException(getMessagesHelper().getErrorMessage("advertiser.no.name.value.error.message"));
		}
		if(isEmpty(advertiser.getAdvertiserGUID())) {
			throw new InvalidAdvertiserException(getMessagesHelper().getErrorMessage("advertiser.no.guid.value.error.message"));
		}
		if(isEmpty(advertiser.getOwnerId()+"")) {
			throw new InvalidAdvertiserException(getMessagesHelper().getErrorMessage("advertiser.no.ownerid.value.error.message"));
		}	
		if(isEmpty(advertiser.getRegion())) {
			throw new InvalidAdvertiserException(getMessagesHelper().getErrorMessage("advertiser.no.region.value.error.message"));
		}	
		if(isEmpty(advertiser.getSource())) {
			throw new InvalidAdvertiserException(getMessagesHelper().getErrorMessage("advertiser.no.source.value.error.message"));
		}	
	}
	
	/**
	 * Null and the zero-length string count as empty; whitespace such as " " counts as a value.
	 */
	private boolean isEmpty(String value) {
		if (value == null || value.length() == 0){
			return true;
		}
		return false;
	}
	
	/**
	 * Throws an exception based on the error code thrown by the database.
	 * @param e
	 * @throws GenericRepositoryException
	 * @throws InvalidAdvertiserException
	 */
	private void throwRelevantException(SQLException e) throws GenericRepositoryException, InvalidAdvertiserException {
		// Error codes the helper recognises become InvalidAdvertiserException carrying the
		// advertiser message for that code; all other codes go to the inherited two-argument
		// overload with that message. Pixel, banner, variable and container methods use this too,
		// so a recognised code from any of them also surfaces as InvalidAdvertiserException.
		if (getMessagesHelper().isErrorCodeRecognized(e.getErrorCode())){
			throw new InvalidAdvertiserException(getMessagesHelper().getAdvertiserMessageForErrorCode(e.getErrorCode()),e);
		}
		else {
			throwRelevantException(getMessagesHelper().getAdvertiserMessageForErrorCode(e.getErrorCode()),e);
		}
	}
	
	// Action Pixel 
	@Override
	public List<ActionPixel> getActionPixelsForAdvertiser(int advertiserId) throws RepositoryException{
		// An id of zero or below returns null without a query; otherwise the statement is given
		// the bare advertiser id.
		if(advertiserId <= 0) {
			return null;
		}
		List<ActionPixel> actionPixels = null;
		try {
			HashMap parametersMap = new HashMap();
			parametersMap.put("advertiserId", advertiserId);
			actionPixels = getSqlMapClient().queryForList("getActionPixelsForAdvertiser", advertiserId);
		} catch(java.sql.SQLException e) {
			throwRelevantException(e);
		}
		return actionPixels;
	}	

	@Override
	public List<ActionPixel> getActionPixelsForAdvertiser(ActionPixelCondition condition) throws RepositoryException{
		// Returns null for a null condition or a non-positive advertiser id. The advertiser and
		// campaign ids go into the map as strings, while campaignSubTypeId goes in as an Integer;
		// each optional key is added only when its id is positive.
		if(condition == null || condition.getAdvertiserId() <= 0) {
			return null;
		}
		List<ActionPixel> actionPixels = null;
		try {
			HashMap map = getParametersMap(condition);
			int advertiserId = condition.getAdvertiserId();
			if(advertiserId > 0) {
				map.put("advertiserId", advertiserId+"");
			} else {
				throw new RepositoryException("Advertiser Id is missing in the condition. Cannot proceed.");
			}
			int cmpId = condition.getCampaignId();
			if(cmpId > 0) {
				map.put("campaignId", cmpId+"");
			}
			int campaignSubTypeId = condition.getCampaignSubTypeId();
			if(campaignSubTypeId > 0) {
				map.put("campaignSubTypeId", campaignSubTypeId);
			}			
			actionPixels = getSqlMapClient().queryForList("getActionPixelsWithCondition", map);
		} catch(java.sql.SQLException e) {
			throwRelevantException(e);
		}
		return actionPixels;
	}
	
	
	@Override
	public void createActionPixel(ActionPixel actionPixel) throws RepositoryException, InvalidActionPixelException {
		try {
			//If no campaign sub type is set, fall back to the default one
			if(actionPixel.getCampaignSubTypeId()<=0||isEmpty(actionPixel.getCampaignSubType())){
				actionPixel.setCampaignSubType("RETAIL");
				actionPixel.setCampaignSubTypeId(CMAConstants.DEFAULT_CAMPAIGN_SUB_TYPE_ID);
			}			
			// Validation runs inside createActionPixelWithinTransaction, so a rejected pixel
			// throws after startTransaction, and endTransaction in finally closes the transaction
			// without a commit.
			getSqlMapClient().startTransaction();
			createActionPixelWithinTransaction(actionPixel);
			getSqlMapClient().commitTransaction();
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		} finally {
			try {
				getSqlMapClient().endTransaction();
			} catch(java.sql.SQLException e){
				throwRelevantException(e);
			}
		}
	}

	/**
	 * Checks, in order: null object, name, positive advertiser id, owner id, region and source. It
	 * throws on the first failure with a fixed English message.
	 */
	private void validate(ActionPixel actionPixel) throws InvalidActionPixelException {
		if(actionPixel == null) {
			throw new InvalidActionPixelException("ActionPixel object is null.");
		}
		if(isEmpty(actionPixel.getName())) {
			throw new InvalidActionPixelException("ActionPixel name cannot be null");
		}
		if(actionPixel.getAdvertiserId() <= 0) {
			throw new InvalidActionPixelException("No AdvertiserId specified for Pixel");
		}
		if(isEmpty(actionPixel.getOwnerId()+"")) {
			throw new InvalidActionPixelException("No owner Id specified for ActionPixel");
		}	
		if(isEmpty(actionPixel.getRegion())) {
			throw new InvalidActionPixelException("No Region specified for ActionPixel");
		}	
		if(isEmpty(actionPixel.getSource())) {
			throw new InvalidActionPixelException("No Source specified for ActionPixel");
		}	
	}

	/**
	 * Opens no transaction itself; the caller is expected to hold one, as createActionPixel does.
	 */
	private void createActionPixelWithinTransaction(ActionPixel actionPixel) throws RepositoryException, InvalidActionPixelException {
		validate(actionPixel);
		try {
			getSqlMapClient().insert("createActionPixel", actionPixel);
		} catch(java.sql.SQLException e) {
			throwRelevantException(e);
		}
	}
	
	@Override
	public void deleteActionPixel(int actionPixelId) throws RepositoryException {
		try {
			getSqlMapClient().startTransaction();
			// Uses delete() with the pixel id inside its own transaction.
			getSqlMapClient().delete("deleteActionPixel",actionPixelId);
			getSqlMapClient().commitTransaction();
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		} finally {
			try {
				getSqlMapClient().endTransaction();
			} catch(java.sql.SQLException e){
				throwRelevantException(e);
			}
		}
	}

	@Override
	public ActionPixel getActionPixel(int actionPixelId) throws RepositoryException {
		// Ids of zero or below return null without a query; an unknown positive id also yields
		// null from queryForObject.
		if (actionPixelId <= 0){
			return null;
		}
		ActionPixel actionPixel = null;
		try {
			actionPixel = (ActionPixel) getSqlMapClient().queryForObject("getActionPixel", actionPixelId);
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		}
		return actionPixel;
	}

	@Override
	public void updateActionPixel(ActionPixel actionPixel) throws RepositoryException, InvalidActionPixelException {
		try {
			//If no campaign sub type is set, fall back to the default one
			if(actionPixel.getCampaignSubTypeId()<=0||isEmpty(actionPixel.getCampaignSubType())){
				actionPixel.setCampaignSubType("RETAIL");
				actionPixel.setCampaignSubTypeId(CMAConstants.DEFAULT_CAMPAIGN_SUB_TYPE_ID);
			}			
			getSqlMapClient().startTransaction();
			updateActionPixelWithinTransaction(actionPixel);
			getSqlMapClient().commitTransaction();
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		} finally {
			try {
				getSqlMapClient().endTransaction();
			} catch(java.sql.SQLException e){
				throwRelevantException(e);
			}
		}
	}
	
	/**
	 * Validation runs before the id check, so a pixel failing both reports the validation message;
	 * a non-positive id is rejected before any SQL.
	 */
	public void updateActionPixelWithinTransaction(ActionPixel actionPixel) throws RepositoryException, InvalidActionPixelException {
		validate(actionPixel);
		if(actionPixel.getId() <= 0) {
			throw new InvalidActionPixelException("Action Pixel Id not provided. Update action failed.");
		}
		try {
			getSqlMapClient().update("updateActionPixel", actionPixel);
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		}
	}

	@Override
	public List<FilteringVariable> getAllFilteringVariables() throws RepositoryException {
		 // Returns null, not an empty list, when the query yields null; the merge and default
		 // helpers treat that as having no master filtering variables.
		 ArrayList<FilteringVariable> filteringVariables = null;
		 try {
		 List lst = getSqlMapClient().queryForList("getAllFilteringVariables");
		 if(lst != null) {
			filteringVariables = (ArrayList<FilteringVariable>)lst;
		 }
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		}
		return filteringVariables;
	}
	
	/**
	 * Master list of content variables. As with getAllFilteringVariables, null means none, and the
	 * merge helpers then add no placeholders.
	 */
	public List<ContentVariable> getAllContentVariables() throws RepositoryException {
		 ArrayList<ContentVariable> contentVariables = null;
		 try {
		 List lst = getSqlMapClient().queryForList("getAllContentVariables");
		 if(lst != null) {
			 contentVariables = (ArrayList<ContentVariable>)lst;
		 }
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		}
		return contentVariables;		
	}
	
	@Override
	public void createAdvertiserContentVariables(int advertiserId, List<AdvertiserContentVariable> advContentVarList) throws RepositoryException {
		// A null list is a no-op and opens no transaction. Entries whose advertiser variable name
		// is null or empty are skipped, which drops the placeholders from the default and merged
		// lists. Each stored entry is stamped with the given advertiser id, overwriting its own.
		if(advContentVarList == null) {
			return;
		}
	
		try {
			getSqlMapClient().startTransaction();
			for(AdvertiserContentVariable acv : advContentVarList) {
				String varName = acv.getAdvertiserVariableName();
				if((varName != null) && !"".equals(varName)) {
					acv.setAdvertiserId(advertiserId);
					getSqlMapClient().insert("insertAdvertiserContentVariable", acv);
				}
			}
			getSqlMapClient().commitTransaction();
		} catch (java.sql.SQLException e) {
			// SQLExceptions here are wrapped directly in RepositoryException rather than mapped
			// through the error-code helper as in updateAdvertiserContentVariables.
			throw new RepositoryException(e);
		}  finally{
			try {
				getSqlMapClient().endTransaction();
			} catch(java.sql.SQLException e){
				throwRelevantException(e);
			}
		}
	}

	@Override
	public void updateAdvertiserContentVariables(int advertiserId, List<AdvertiserContentVariable> advContentVarList) throws RepositoryException {
	   
		try {
			getSqlMapClient().startTransaction();
			// Replace-all: every stored content variable of the advertiser is deleted, then the
			// named entries are inserted, all in one transaction, so a failed insert also rolls
			// back the delete. A null list therefore just clears the advertiser's content
			// variables.
			getSqlMapClient().delete("deleteAdvertiserContentVariable", advertiserId);
		    if(advContentVarList != null) {
			   for(AdvertiserContentVariable acv : advContentVarList) {
				  String varName = acv.getAdvertiserVariableName();
				  if((varName != null) && !"".equals(varName)) {
					 acv.setAdvertiserId(advertiserId);
					 getSqlMapClient().insert("insertAdvertiserContentVariable", acv);
				  }
			   }
		   } 
			getSqlMapClient().commitTransaction();
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		} finally {
			try {
				getSqlMapClient().endTransaction();
			} catch(java.sql.SQLException e){
				throwRelevantException(e);
			}
		}
	}
	
	@Override
	public void createAdvertiserFilterVariables(int advertiserId, List<AdvertiserFilteringVariable> advFilterVarList) throws RepositoryException {
		// Same rules as createAdvertiserContentVariables, for filtering variables: a null list is
		// a no-op, unnamed entries are skipped, and the given advertiser id overwrites each
		// entry's own.
		if(advFilterVarList == null) {
			return;
		}
		try {
			getSqlMapClient().startTransaction();
			for(AdvertiserFilteringVariable afv : advFilterVarList) {
				String varName = afv.getAdvertiserVariableName();
				if((varName != null) && !"".equals(varName)) {
					afv.setAdvertiserId(advertiserId);
					getSqlMapClient().insert("insertAdvertiserFilteringVariable", afv);
				}
			}
			getSqlMapClient().commitTransaction();
		} catch (java.sql.SQLException e) {
			throw new RepositoryException(e);
		}  finally{
			try {
				getSqlMapClient().endTransaction();
			} catch(java.sql.SQLException e){
				throwRelevantException(e);
			}
		}
	}

	@Override
	public void updateAdvertiserFilterVariables(int advertiserId, List<AdvertiserFilteringVariable> advFilterVarList) throws RepositoryException {
		try {
			getSqlMapClient().startTransaction();
			// Same replace-all as updateAdvertiserContentVariables: delete every filtering
			// variable of the advertiser, then insert the named entries, in one transaction; a
			// null list just clears them.
			getSqlMapClient().delete("deleteAdvertiserFilteringVariable", advertiserId);
		    if(advFilterVarList != null) {
			   for(AdvertiserFilteringVariable afv : advFilterVarList) {
				  String varName = afv.getAdvertiserVariableName();
				  if((varName != null) && !"".equals(varName)) {
					 afv.setAdvertiserId(advertiserId);
					 getSqlMapClient().insert("insertAdvertiserFilteringVariable", afv);
				  }
			   }
		    }
			getSqlMapClient().commitTransaction();
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		} finally {
			try {
				getSqlMapClient().endTransaction();
			} catch(java.sql.SQLException e){
				throwRelevantException(e);
			}
		}
	}


	/**
	 * Returns null when the query yields null; getAdvertiser treats null and empty alike and then
	 * builds the default list.
	 */
	public List<AdvertiserContentVariable> getMappedContentVariablesForAdvertiser(int advertiserId) throws RepositoryException {
		ArrayList<AdvertiserContentVariable> advContentVars = null;
		try {
			List lst = getSqlMapClient().queryForList("getContentVarsForAdvertiser", advertiserId);
			 if(lst != null) {
				 advContentVars = (ArrayList<AdvertiserContentVariable>)lst;
			 }
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		}
		return advContentVars;		
	}

	@Override
	public List<AdvertiserFilteringVariable> getMappedFilterVariablesForAdvertiser(int advertiserId) throws RepositoryException {
		// Returns the advertiser's stored filtering variables, or null when the query yields null.
		ArrayList<AdvertiserFilteringVariable> filteringVariables = null;
		try {
			 List lst = getSqlMapClient().queryForList("getFilterVarsForAdvertiser", advertiserId);
			 if(lst != null) {
				 filteringVariables = (ArrayList<AdvertiserFilteringVariable>)lst;
			 }
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		}
		return filteringVariables;		
	}

	@Override
	public List<AdvertiserBanner> getMappedBannersForAdvertiser(int advertiserId) throws RepositoryException {
		// Returns null on a null result; getAdvertiser then keeps the banner list already on the
		// advertiser.
		ArrayList<AdvertiserBanner> bannersList = null;
		try {
			 List list = getSqlMapClient().queryForList("getMappedBannersForAdvertiser", advertiserId);
			 if(list != null) {
				 bannersList = (ArrayList<AdvertiserBanner>)list;
			 }
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		}
		return bannersList;
	}
	
	@Override
	public void createAdvertiserBanner(List<AdvertiserBanner> advBannerList) throws RepositoryException {
		// A null list is a no-op. Each banner's client id is looked up by its client id and type
		// before its insert. All banners share one transaction, so one unknown client aborts the
		// whole batch.
		if(advBannerList == null) {
			return;
		}
		try {
			getSqlMapClient().startTransaction();
			for(AdvertiserBanner advBanner : advBannerList) {
				int clientId = advBanner.getClientId();
				int clientType = advBanner.getClientType();
				String clientName = advBanner.getClientName();
				
				clientId = getClientId(clientId, clientName, clientType);
				
				// getClientId returns -1 both for a missing row and for a failed query, so either
				// case throws here. The RepositoryException leaves the loop before the commit, and
				// endTransaction in finally rolls back the banners already inserted.
				if(clientId < 0)
				{
					throw new RepositoryException ("Client Id not found for the advertiser:  " + clientName );
				}
				// The banner takes the id the lookup returned before it is inserted.
				advBanner.setClientId(clientId);
				getSqlMapClient().insert("createAdvertiserBanner", advBanner);
			}
			getSqlMapClient().commitTransaction();
		} catch (java.sql.SQLException e) {
			throw new RepositoryException(e);
		} finally{
			try {
				getSqlMapClient().endTransaction();
			} catch(java.sql.SQLException e){
				throwRelevantException(e);
			}
		}

	}
	
	@Override
	public void deleteAdvertiserBanner(int bannerId) throws RepositoryException {
		try {
			getSqlMapClient().startTransaction();
			getSqlMapClient().delete("deleteAdvertiserBanner", bannerId);
			getSqlMapClient().commitTransaction();
		} catch (java.sql.SQLException e) {
			throw new RepositoryException(e);
		} finally{
			try {
				getSqlMapClient().endTransaction();
			} catch(java.sql.SQLException e){
				throwRelevantException(e);
			}
		}
	}	

	@Override
	public void updateAdvertiserBannerClickURL(AdvertiserBanner advBanner) throws RepositoryException {
                try {
                    // A null banner is a no-op.
                    if(advBanner != null) {
                    	getSqlMapClient().startTransaction();
                    	getSqlMapClient().update("updateAdvertiserBannerClickURL", advBanner);
                    	getSqlMapClient().commitTransaction();
                    }
                } catch (java.sql.SQLException e) {
                        throwRelevantException(e);
                } finally{
                        try {
                                getSqlMapClient().endTransaction();
                        } catch(java.sql.SQLException e){
                                throwRelevantException(e);
                        }
                }
	}
	
	@Override
	public void updateAdvertiserBanner(List<AdvertiserBanner> advBannerList) throws RepositoryException {
		try {
			getSqlMapClient().startTransaction();
		    // Every listed banner is updated in the same transaction; a null list commits an empty
		    // transaction.
		    if(advBannerList != null) {
			   for(AdvertiserBanner advBanner : advBannerList) {
				  getSqlMapClient().update("updateAdvertiserBanner", advBanner);
			   }
		    } 
			getSqlMapClient().commitTransaction();
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		} finally {
			try {
				getSqlMapClient().endTransaction();
			} catch(java.sql.SQLException e){
				throwRelevantException(e);
			}
		}

	}

	@Override
	public Client getClientInfoForAdvertiser(int advertiserId) throws RepositoryException{
		Client client = null;
		try {
			// A missing row returns null.
			Object obj = getSqlMapClient().queryForObject ( "getClientInfoForAdvertiserId",advertiserId);
			if ( obj != null) {
				client = (Client) obj;
			}
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		}		
		return client;
	}
	 
	 
	/**
	 * Queries "getClientId" with the given client id and type. Returns -1 for no row and also for
	 * any SQLException, after printing its stack trace, so callers cannot tell the two cases
	 * apart.
	 */
	private int getClientId(int clientId, String clientName, int clientType) throws GenericRepositoryException, InvalidLocationException
	{
		int id = 0;
		try
		{
			HashMap<String, Integer> paramMap = new HashMap<String, Integer>();
			paramMap.put("clientId", clientId);
			paramMap.put("clientType", clientType);
			
			SqlMapClient sqlClient = getSqlMapClient();	
			Object obj = sqlClient.queryForObject("getClientId",paramMap);
			if (obj == null)
			{
				return -1;
			}
			id = (Integer)obj;
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			return -1;
		}
		
		return id;
	}
	
	/**
	 * Builds a Client from the advertiser's name and owner id, with the advertiser client type and
	 * deleteMarked false, and inserts it in its own transaction. The returned id is the one the
	 * insert left on the Client; the advertiser object is not changed.
	 */
	private int createClient(Advertiser advertiser) throws GenericRepositoryException, InvalidAdvertiserException
	{
		int id = 0;
		try {
		    Client client = new Client();
		    client.setName(advertiser.getName());
		    client.setClientType(CMAConstants.CLIENT_TYPE_ADVERTISER);
		    client.setOwnerId(advertiser.getOwnerId());
		    client.setDeleteMarked(false);
			getSqlMapClient().startTransaction();
			getSqlMapClient().insert("createAdvertiserClient",client);
			getSqlMapClient().commitTransaction();
		    id = client.getId();
		
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		} finally{
			try {
				getSqlMapClient().endTransaction();
			} catch(java.sql.SQLException e){
				throwRelevantException(e);
			}
		}
		return id;
	}	
		
			@Override
			public AdvertiserBanner getAdvertiserBannerById(int bannerId) throws RepositoryException{
				// A single read, still wrapped in start, commit and end transaction calls. Returns
				// null when no banner has the id.
				AdvertiserBanner advBanner = null;
				try {
					getSqlMapClient().startTransaction();
					advBanner = (AdvertiserBanner)getSqlMapClient().queryForObject("getAdvertiserBannerById", bannerId);
					getSqlMapClient().commitTransaction();
				} catch(java.sql.SQLException e){
					throwRelevantException(e);
				} finally {
					try {
						getSqlMapClient().endTransaction();
					} catch(java.sql.SQLException e){
						throwRelevantException(e);
					}
				}	
				return advBanner; 
	}
	
	@Override
	public List<AdvertiserBanner> getAdvertiserBanners(int advertiserId, int adTypeId) throws RepositoryException{
		List<AdvertiserBanner> advertiserBanners = null;
		try {
			// Both ids are always put into the map, even when they are zero.
			HashMap parameterMap = new HashMap();
			parameterMap.put("advertiserId", advertiserId);
			parameterMap.put("adTypeId", adTypeId);

			advertiserBanners = (List<AdvertiserBanner>)getSqlMapClient().queryForList("getAdvertiserBannersForAdvertiserIdAndAdTypeId", parameterMap);
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		}
		return advertiserBanners;
	}
	
	@Override
	public void createAdvertiserBanner(AdvertiserBanner advertiserBanner) throws RepositoryException {
		try {
			// Unlike the list variant, this neither opens a transaction nor looks up the client
			// id; the banner's clientId is inserted as given.
			getSqlMapClient().insert("createAdvertiserBanner", advertiserBanner);
		} catch (java.sql.SQLException e) {
			throw new RepositoryException(e);
		} 
	}
	
	@Override
	public Client getClient(int clientId) throws RepositoryException {
		// Returns null when no client has the id.
		Client client = null;
		try {
			Object obj = getSqlMapClient().queryForObject ( "getClient",clientId);
			if ( obj != null) {
				client = (Client) obj;
			}
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		}		
		return client;
	}

	// RetargetingPixel 
	private void validate(RetargetingPixel pixel) throws InvalidActionPixelException {
		// Same checks in the same order as validate(ActionPixel), raising
		// InvalidActionPixelException with RetargetingPixel messages.
		if(pixel == null) {
			throw new InvalidActionPixelException("RetargetingPixel object is null.");
		}
		if(isEmpty(pixel.getName())) {
			throw new InvalidActionPixelException("RetargetingPixel name cannot be null");
		}
		if(pixel.getAdvertiserId() <= 0) {
			throw new InvalidActionPixelException("No AdvertiserId specified for RetargetingPixel");
		}
		if(isEmpty(pixel.getOwnerId()+"")) {
			throw new InvalidActionPixelException("No owner Id specified for RetargetingPixel");
		}	
		if(isEmpty(pixel.getRegion())) {
			throw new InvalidActionPixelException("No Region specified for RetargetingPixel");
		}	
		if(isEmpty(pixel.getSource())) {
			throw new InvalidActionPixelException("No Source specified for RetargetingPixel");
		}	
	}

	/**
	 * Opens no transaction itself; createRetargetingPixel supplies one around it.
	 */
	private void createRetargetingPixelWithinTransaction(RetargetingPixel pixel) throws RepositoryException, InvalidActionPixelException {
		validate(pixel);
		try {
			getSqlMapClient().insert("createRetargetingPixel", pixel);
		} catch(java.sql.SQLException e) {
			throwRelevantException(e);
		}
	}

	@Override
	public void createRetargetingPixel(RetargetingPixel pixel) throws RepositoryException {
		try {
			//If no campaign sub type is set, fall back to the default one
			if(pixel.getCampaignSubTypeId()<=0||isEmpty(pixel.getCampaignSubType())){
				pixel.setCampaignSubType("RETAIL");
				pixel.setCampaignSubTypeId(CMAConstants.DEFAULT_CAMPAIGN_SUB_TYPE_ID);
			}			
			getSqlMapClient().startTransaction();
			createRetargetingPixelWithinTransaction(pixel);
			getSqlMapClient().commitTransaction();
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		} finally {
			try {
				getSqlMapClient().endTransaction();
			} catch(java.sql.SQLException e){
				throwRelevantException(e);
			}
		}
	}	
	
	@Override
	public void deleteRetargetingPixel(int pixelId) throws RepositoryException {
		try {
			getSqlMapClient().startTransaction();
			getSqlMapClient().delete("deleteRetargetingPixel", pixelId);
			getSqlMapClient().commitTransaction();
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		} finally {
			try {
				getSqlMapClient().endTransaction();
			} catch(java.sql.SQLException e){
				throwRelevantException(e);
			}
		}
	}
	
	@Override
	public RetargetingPixel getRetargetingPixel(int pixelId) throws RepositoryException {
		// Non-positive ids return null without a query.
		if (pixelId <= 0){
			return null;
		}
		RetargetingPixel retPixel = null;
		try {
			retPixel = (RetargetingPixel) getSqlMapClient().queryForObject("getRetargetingPixel", pixelId);
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		}
		return retPixel;
	}

	@Override
	public List<RetargetingPixel> getRetargetingPixelsForAdvertiser(int advertiserId) throws RepositoryException {
		// Non-positive advertiser ids return null; otherwise the statement is given the bare id.
		if (advertiserId <= 0){
			return null;
		}
		List<RetargetingPixel> pixelList = null;
		try {
			HashMap parametersMap = new HashMap();
			parametersMap.put("advertiserId", advertiserId);
			pixelList = getSqlMapClient().queryForList("getRetargetingPixelsForAdvertiser", advertiserId);
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		}
		return pixelList;
	}

	@Override
	public void updateRetargetingPixel(RetargetingPixel pixel) throws RepositoryException {
		try {
			//If no campaign sub type is set, fall back to the default one
			if(pixel.getCampaignSubTypeId()<0||isEmpty(pixel.getCampaignSubType())){
				pixel.setCampaignSubType("RETAIL");
				pixel.setCampaignSubTypeId(CMAConstants.DEFAULT_CAMPAIGN_SUB_TYPE_ID);
			}			
			getSqlMapClient().startTransaction();
			updateRetargetingPixelWithinTransaction(pixel);
			getSqlMapClient().commitTransaction();
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		} finally {
			try {
				getSqlMapClient().endTransaction();
			} catch(java.sql.SQLException e){
				throwRelevantException(e);
			}
		}
	}

	/**
	 * Validation comes first and a positive id is then required; both checks happen before the
	 * update statement.
	 */
	public void updateRetargetingPixelWithinTransaction(RetargetingPixel pixel) throws RepositoryException, InvalidActionPixelException {
		validate(pixel);
		if(pixel.getId() <= 0) {
			throw new InvalidActionPixelException("RetargetingPixel Id not provided. Update action failed.");
		}
		try {
			getSqlMapClient().update("updateRetargetingPixel", pixel);
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		}
	}
	
	@Override
	public boolean isDBMigrationRequired() throws RepositoryException{
		 boolean migrationRequired = false;
		 try {
			 // The flag is unboxed from the single value the "getDBMigrationFlag" statement
			 // returns.
			 migrationRequired = (Boolean) getSqlMapClient().queryForObject("getDBMigrationFlag");
		 } catch(java.sql.SQLException e){
			throwRelevantException(e);
		}
		return migrationRequired;
	}
	
	@Override
	public void setDBMigrationFlag(boolean value) throws RepositoryException{
		 try {
				getSqlMapClient().startTransaction();
				// Writes the flag in its own transaction.
				getSqlMapClient().update("setDBMigrationFlag", value);
				getSqlMapClient().commitTransaction();
			} catch(java.sql.SQLException e){
				throwRelevantException(e);
			} finally {
				try {
					getSqlMapClient().endTransaction();
				} catch(java.sql.SQLException e){
					throwRelevantException(e);
				}
			}
	}

	

	@Override
	public List<Placement> getPlacementsForAdvertiser(int advertiserId) throws RepositoryException{
		// The empty list is replaced by whatever the query returns.
		List<Placement> placements = new ArrayList<Placement>();
		try {
			placements = (List<Placement>)getSqlMapClient().queryForList("getPlacementsForAdvertiser", advertiserId);
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		}		
		return placements;
	}


	

	@Override
	public List<Advertiser> getShallowAdvertisers(Set<String> clientIds) throws RepositoryException{
		// A null or empty set returns null without a query. The set is copied, in its iteration
		// order, into a List, and that list is the statement parameter.
		if(clientIds == null || clientIds.size() == 0) {
			return null;
		}
		List<Advertiser> advertisers = null;
		try {
			List<String> clientIdList = new ArrayList<String>(); 
			clientIdList.addAll(clientIds);
			advertisers = (List<Advertiser>)getSqlMapClient().queryForList("getShallowAdvertisers", clientIdList);
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		}
		return advertisers;
	}

	@Override
	public List<Advertiser> getAdvertisersWithAdditionalAccountInfo(AdvertiserCondition condition)
			throws RepositoryException {
		List<Advertiser> advertisers = null;
		// Uses the same optional filter keys as getAdvertisers but returns the rows as the
		// statement maps them, without the client creation or campaign counts that getAdvertisers
		// adds.
		HashMap map = getAdvertiserParametersMap(condition);
		try {
			advertisers = (List<Advertiser>)getSqlMapClient().queryForList("getAdvertisersWithAdditionalAccountInfo", map);
		} catch(java.sql.SQLException e) {
			throwRelevantException(e);
		}
		return advertisers;
	}

	@Override
	public List<Advertiser> getAllAdvertisersShallow() throws RepositoryException {
		List<Advertiser> advertisers = null;
		try {
			// Same statement as getShallowAdvertisers(Set), but with no parameter, so no client id
			// list is supplied.
			advertisers = (List<Advertiser>)getSqlMapClient().queryForList("getShallowAdvertisers");
		} catch(java.sql.SQLException e) {
			throwRelevantException(e);
		}
		return advertisers;
	}

	@Override
	public String getAdvertiserNameForClientId(int clientId) throws RepositoryException{
		// Returns null, not the initial empty string, when no row matches.
		String name = "";
		try {
			SqlMapClient client = getSqlMapClient();
			Object  obj = client.queryForObject ( "getAdvertiserNameForClientId",clientId);
			if (obj==null) return null;
			name = ((String) obj);
		} catch(SQLException e) {
			throwRelevantException(e);
		}
		return name;
	}

	@Override
	public List<CampaignSubType> getCampaignSubTypes() throws RepositoryException {
		List<CampaignSubType> vTypes = null;
		// A fresh Condition supplies only the base parameters from getParametersMap. Errors go
		// straight to the inherited two-argument throwRelevantException with a fixed label,
		// bypassing the advertiser error-code mapping.
		HashMap parameterMap = getParametersMap(new Condition());
		try {
           vTypes = (List<CampaignSubType>)getSqlMapClient().queryForList("getCampaignSubTypes",parameterMap);
           
		} catch(SQLException e) {
			throwRelevantException("getCampaignSubTypes", e);
		}
		return vTypes;
	}

	@Override
	public void createVerticalType(CampaignSubType type) throws RepositoryException {
		try {
			getSqlMapClient().startTransaction();
			// Inserts the vertical type through update() in its own transaction.
			getSqlMapClient().update("createVerticalType", type);
			getSqlMapClient().commitTransaction();
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		} finally {
			try {
				getSqlMapClient().endTransaction();
			} catch(java.sql.SQLException e){
				throwRelevantException(e);
			}
		}
	}

	@Override
	public void updateVerticalType(CampaignSubType campaignSubType)
			throws RepositoryException {
		// A null value or a non-positive id is rejected with RepositoryException before any
		// transaction opens.
		if(campaignSubType == null) {
			throw new RepositoryException ("Vertical Type recieved is a null.");
		}
		if(campaignSubType.getId() <= 0) {
			throw new RepositoryException ("Vertical Type recieved is INVALID.");			
		}
		try {
			getSqlMapClient().startTransaction();
			getSqlMapClient().update("updateVerticalType", campaignSubType);
			getSqlMapClient().commitTransaction();
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		} finally {
			try {
				getSqlMapClient().endTransaction();
			} catch(java.sql.SQLException e){
				throwRelevantException(e);
			}
		}
	}

	@Override
	public void createContainerPixel(ContainerPixel pixel)
			throws RepositoryException {
		// Validation runs before the index reset and the transaction, so an invalid pixel opens
		// nothing. Resetting the index lets resolveConditions number this save's unique conditions
		// from 0.
		validate(pixel);
		try {
			uniqueConditionsIndex = -1;
			getSqlMapClient().startTransaction();
			createContainerPixelWithInTransaction(pixel);
			getSqlMapClient().commitTransaction();
		} catch(java.sql.SQLException e) {
			throwRelevantException(e);
		} finally{
			try {
				getSqlMapClient().endTransaction();
			} catch(java.sql.SQLException e){
				throwRelevantException(e);
			}
		}
		
	}

	@Override
	public void updateContainerPixel(ContainerPixel pixel)
			throws RepositoryException {
			try {
				// A null pixel is a no-op. The steps run in order: update the pixel row; delete
				// parameters; delete the delete-marked contained pixels; delete all stored
				// conditions; re-save the parameters when conditions are specified; then save the
				// contained pixels, which rebuilds conditions and mappings. Parameters are saved
				// before contained pixels because condition parameters look up parameter ids by
				// name.
				if(pixel != null){
					uniqueConditionsIndex = -1;
					getSqlMapClient().startTransaction();
					getSqlMapClient().update("updateContainerPixel", pixel);
					deleteContainerPixelParametersWithInTransaction(pixel);
					deleteContainedPixelsWithInTransaction(pixel);
					deleteContainerPixelConditionsWithInTransaction(pixel);
					// Parameters are re-saved only when conditions are specified; otherwise the
					// delete step above has already removed them all.
					if(pixel.isConditionsSpecified()){
						createContainerPixelParametersWithInTransaction(pixel.getParameters(), pixel.getId());
					}
					createContainedPixelsWithInTransaction(pixel);
					getSqlMapClient().commitTransaction();
				}
			} catch(java.sql.SQLException e){
				throwRelevantException(e);
			} finally {
				try {
					getSqlMapClient().endTransaction();
				} catch(java.sql.SQLException e){
					throwRelevantException(e);
				}
			}
	}

	/**
	 * Removes every stored condition of the container, not just the changed ones, so the rebuild
	 * in createContainedPixelsWithInTransaction starts from none. It is skipped when the pixel has
	 * no positive id.
	 */
	private void deleteContainerPixelConditionsWithInTransaction(ContainerPixel pixel) throws RepositoryException {
		try {
			int containerPixelId = pixel.getId();
			if(containerPixelId > 0){
				getSqlMapClient().delete("deleteContainerPixelConditions", containerPixelId);
			}
		}catch (SQLException e) {
			throwRelevantException(e);
		}
	}

	/**
	 * Only contained pixels flagged deleteMarked are deleted, one statement each by their own id;
	 * unflagged ones are left for the later insert or update pass.
	 */
	private void deleteContainedPixelsWithInTransaction(ContainerPixel pixel) throws RepositoryException {
		try{
			List<ContainedPixel> containedPixels = pixel.getContainedPixels();
			if(containedPixels != null && containedPixels.size() > 0 ){
				for(ContainedPixel containedPixel : containedPixels){
					if(containedPixel != null && containedPixel.isDeleteMarked()){
						getSqlMapClient().delete("deleteContainedPixel", containedPixel.getId());
					}
				}
			}
		}catch(SQLException e){
			throwRelevantException(e);
		}
	}

	/**
	 * Without conditions, the whole parameter set is removed in one statement. With conditions,
	 * only the delete-marked parameters go, and the rest are updated or inserted later.
	 */
	private void deleteContainerPixelParametersWithInTransaction(ContainerPixel pixel) throws RepositoryException {
		try {
			if(!pixel.isConditionsSpecified()){
				getSqlMapClient().delete("deleteContainerPixelParameters", pixel.getId());								
			}else{
				List<ContainerPixelParameter> parameters = pixel.getParameters();
				if(parameters != null && parameters.size() > 0){
					for(ContainerPixelParameter parameter : parameters){
						if(parameter != null && parameter.isDeleteMarked()){
							getSqlMapClient().delete("deleteContainerPixelParameter", parameter.getId());
						}
					}
				}
			}
		} catch(SQLException e) {
			throwRelevantException(e);
		}
	}

	@Override
	public List<ContainerPixel> getContainerPixels(CPCondition condition)
			throws RepositoryException {
		// The condition is turned into a map, with an optional advertiserId key, before the query.
		List<ContainerPixel> pixels = null;
		try {
			Map map = getContainerPixelParametersMap(condition);
			pixels = (List<ContainerPixel>)getSqlMapClient().queryForList("getContainerPixels", map);
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		}
		return pixels;	
	}

	@Override
	public void deleteContainerPixel(int containerPixelId)throws RepositoryException {
		try {
			getSqlMapClient().startTransaction();
			// One delete statement by container id, in its own transaction.
			getSqlMapClient().delete("deleteContainerPixel", containerPixelId);
			getSqlMapClient().commitTransaction();
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		}  finally {
			try {
				getSqlMapClient().endTransaction();
			} catch(java.sql.SQLException e){
				throwRelevantException(e);
			}
		}
	}
	
	/**
	 * Adds "advertiserId" to the base map only when it is positive.
	 */
	private Map getContainerPixelParametersMap(CPCondition condition) {
		Map conditions = getParametersMap(condition);
		if(condition.getAdvertiserId() > 0){
			conditions.put("advertiserId", condition.getAdvertiserId());
		}		
		return conditions;
	}	

	@Override
	public List<PixelType> getPixelTypes() throws RepositoryException {
		List<PixelType> types = null;
		try {
			types = (List<PixelType>)getSqlMapClient().queryForList("getPixelTypes");
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		}
		return types;
	}
	
	@Override
	public List<Sector> getSectors() throws RepositoryException {
		List<Sector> sectors = null;
		try {
			sectors = (List<Sector>)getSqlMapClient().queryForList("getSectors");
		} catch(java.sql.SQLException e){
			throwRelevantException(e);
		}
		return sectors;
	}
	
	/**
	 * An else-if chain, so only the first failing check throws. The order is: null object, empty
	 * name, non-positive advertiser id, empty owner id; here the owner id is checked as a String.
	 */
	private void validate(ContainerPixel pixel) throws InvalidDataException {
		if(pixel == null) {
			throw new InvalidDataException("Container Pixel Object is null");
		}else if(isEmpty(pixel.getName())) {
			throw new InvalidDataException("Container Pixel name is empty");
		}else if(pixel.getAdvertiserId() <= 0) {
			throw new InvalidDataException("Container Pixel advertiser id is not set");
		}else if(isEmpty(pixel.getOwnerId())) {
			throw new InvalidDataException("Container Pixel user id is not set");
		}
	}
	
	/**
	 * Parameters are inserted before contained pixels because building conditions later maps each
	 * condition parameter's name to a stored parameter id. If conditions are specified but the
	 * parameter list is null or empty, neither parameters nor contained pixels are created.
	 * Without conditions, contained pixels are created and parameters are not.
	 */
	private void createContainerPixelWithInTransaction(ContainerPixel pixel) throws RepositoryException {
		try {
				getSqlMapClient().insert("createContainerPixel", pixel);
				// The container id is read after the insert and used as the parent id for every
				// child row, so the insert must leave the generated key on the pixel.
				int containerPixelId = pixel.getId();
				if(pixel.isConditionsSpecified()){
					List<ContainerPixelParameter> parameters = pixel.getParameters();
					if(parameters != null && parameters.size()> 0){
						createContainerPixelParametersWithInTransaction(parameters, containerPixelId);
						createContainedPixelsWithInTransaction(pixel);
					}					
				}else{
					createContainedPixelsWithInTransaction(pixel);
				}
		}catch(SQLException e){
			throwRelevantException("createContainerPixelWithInTransaction Failed", e);
		}
	}

	private void createContainedPixelsWithInTransaction(ContainerPixel pixel) throws RepositoryException {
		try{
			List<ContainedPixel> containedPixels = pixel.getContainedPixels();
			if(containedPixels != null && containedPixels.size() > 0) {
			   int containerPixelId = pixel.getId();
			   // The two maps collect conditions across all contained pixels, so equal conditions
			   // are stored once. New non-deleted pixels (id 0 or below) are inserted, existing
			   // non-deleted ones are updated, and deleted ones are skipped because they were
			   // removed earlier. Only pixels that are not fireAlways contribute conditions, and
			   // only when the container has conditions specified.
			   Map<Integer,ContainedPixelCondition> uniqueConditions = new HashMap<Integer, ContainedPixelCondition>();
			   Map<Integer,List<ContainedPixelCondition>> replicatedConditions = new HashMap<Integer, List<ContainedPixelCondition>>();
			   for(ContainedPixel containedPixel : containedPixels) {
				   if(containedPixel != null && containedPixel.getId() <= 0 && !containedPixel.isDeleteMarked()) {
					   containedPixel.setContainerPixelId(containerPixelId);
					   // The insert gives the contained pixel the id that
					   // createContainedPixelConditionMappingsWithInTransaction later reads to
					   // write the mapping rows.
					   getSqlMapClient().insert("createContainedPixel", containedPixel);
					   if((!containedPixel.isFireAlways()) && (pixel.isConditionsSpecified())) {
						   resolveConditions(containedPixel,containerPixelId,uniqueConditions,replicatedConditions);				   
					   }
				   } else {
					   if(!containedPixel.isDeleteMarked() && containedPixel.getId() > 0 ){
						   containedPixel.setContainerPixelId(containerPixelId);
						   getSqlMapClient().update("updateContainedPixel", containedPixel);
					   }
					   if( (!containedPixel.isDeleteMarked()) && (!containedPixel.isFireAlways()) && (pixel.isConditionsSpecified())) {
						   resolveConditions(containedPixel,containerPixelId,uniqueConditions,replicatedConditions);
					   }
				   }
			   }
			   // Conditions and mappings are written only after every contained pixel has been
			   // saved, so each mapping uses a final contained pixel id, and only when at least
			   // one condition was collected.
			   if(pixel.isConditionsSpecified() && uniqueConditions.size() > 0) {
				 createConditionsWithInTransaction(pixel, uniqueConditions, replicatedConditions);
				 createContainedPixelConditionMappingsWithInTransaction(pixel.getContainedPixels());
			   }
		  }
		}catch(SQLException e){
			throwRelevantException(e);
		}
	}

	/**
	 * For each non-deleted, non-fireAlways contained pixel, writes one mapping per condition,
	 * linking the condition's id to the pixel's id. By this point each duplicate condition carries
	 * the id of its unique twin, so several pixels can map to one stored condition.
	 */
	private void createContainedPixelConditionMappingsWithInTransaction(List<ContainedPixel> containedPixels) throws RepositoryException {
		try {
			if(containedPixels != null && containedPixels.size() > 0){
				for(ContainedPixel containedPixel : containedPixels){
					if(containedPixel != null && (!containedPixel.isFireAlways()) && (!containedPixel.isDeleteMarked())){
						List<ContainedPixelCondition> conditions = containedPixel.getConditions();
						if(conditions != null && conditions.size() > 0){
							for(ContainedPixelCondition condition : conditions){
								if(condition!=null){
									ContainedPixelConditionMapping mapping = new ContainedPixelConditionMapping();
									mapping.setConditionId(condition.getId());
									mapping.setContainedPixelId(containedPixel.getId());
									getSqlMapClient().insert("createContainedPixelConditionMapping", mapping);
								}
							}
						}
					}
				}
			}			
		}catch(SQLException e){
			throwRelevantException(e);
		}
	}

	/**
	 * Inserts each unique condition with the container id, then its parameters, and gives the
	 * duplicates recorded under the same key the new condition id. Example: pixel A has condition
	 * c1 and pixel B an equal c2, so uniqueConditions is {0: c1} and replicatedConditions is {0:
	 * [c2]}. If c1 is stored with id 17, c2 also becomes 17, and both pixels map to condition 17.
	 */
	private void createConditionsWithInTransaction(ContainerPixel containerPixel,
			Map<Integer, ContainedPixelCondition> uniqueConditions,
			Map<Integer, List<ContainedPixelCondition>> replicatedConditions) throws RepositoryException {
		try {
			if(uniqueConditions != null && uniqueConditions.size() > 0){
				int containerPixelId = containerPixel.getId();
				// Built from the pixel's parameter list after those parameters were saved, so each
				// entry already holds its stored id.
				Map<String, ContainerPixelParameter> parametersMap = getMapForParameters(containerPixel.getParameters());
                Set<Integer> keys = uniqueConditions.keySet();
				for(Integer key : keys){
					ContainedPixelCondition condition = uniqueConditions.get(key);
					if(condition != null){
						condition.setContainerPixelId(containerPixelId);
						getSqlMapClient().insert("createContainerPixelCondition", condition);
						List<ContainerPixelConditionParameter> parameters = condition.getConditionalParameters();
						List<ContainedPixelCondition> duplicateConditions = replicatedConditions.get(key);
						createConditionParametersWithInTransaction(condition,parameters, parametersMap, duplicateConditions);
					}
				}				
			}
		}catch(SQLException e){
			throwRelevantException(e);
		}
	}
		
	/**
	 * Keys parameters by name, skipping null and delete-marked ones; if two parameters share a
	 * name, the later one in the list wins.
	 */
	private Map<String, ContainerPixelParameter> getMapForParameters(List<ContainerPixelParameter> parameters) {
		Map<String, ContainerPixelParameter> parameterMap = new HashMap<String, ContainerPixelParameter>();
		if(parameters != null && parameters.size() > 0){
			for(ContainerPixelParameter parameter : parameters){
				if(parameter != null && (!parameter.isDeleteMarked()))
				parameterMap.put(parameter.getName(), parameter);
			}
		}
		return parameterMap;
	}

	/**
	 * Stores the unique condition's parameters, each linked to the condition id and to the
	 * container parameter found by name. Duplicate conditions get their condition id and parameter
	 * ids set in memory only; no rows are inserted for them, since they share the unique
	 * condition's rows.
	 */
	private void createConditionParametersWithInTransaction(
			ContainedPixelCondition condition,
			List<ContainerPixelConditionParameter> parameters, 
			Map<String, ContainerPixelParameter> parametersMap, 
			List<ContainedPixelCondition> duplicateConditions) throws RepositoryException {
		try {
			if(parameters != null && parameters.size() > 0){
				int conditionId = condition.getId();
				int containerPixelId = condition.getContainerPixelId();
				for(ContainerPixelConditionParameter conditionParameter : parameters){
					if(conditionParameter != null){
						ContainerPixelParameter parameter = parametersMap.get(conditionParameter.getParameterName());
						conditionParameter.setConditionId(conditionId);
						// The parameter name has to match a non-deleted container parameter in
						// parametersMap, because that parameter's stored id becomes the link.
						conditionParameter.setParameterId(parameter.getId());
						getSqlMapClient().insert("createContainerPixelConditionParameter", conditionParameter);
					}
				}
				if(duplicateConditions != null && duplicateConditions.size() > 0){
					for(ContainedPixelCondition duplicateCondition : duplicateConditions){
						if(duplicateCondition != null){
							duplicateCondition.setContainerPixelId(containerPixelId);
							// The duplicate takes the unique condition's id, so the mapping step
							// links its pixel to the row already stored.
							duplicateCondition.setId(conditionId);
							List<ContainerPixelConditionParameter> params = duplicateCondition.getConditionalParameters();
							if(params != null && params.size() > 0){
								for(ContainerPixelConditionParameter param : params){
									if(param != null){
									   ContainerPixelParameter parameter = parametersMap.get(param.getParameterName());
									   param.setParameterId(parameter.getId());
									   param.setConditionId(conditionId);
									}
								}
							}
						}
					}					
				}
			}
		}catch(SQLException e){
			throwRelevantException(e);
		}
	}

	/**
	 * Groups the conditions of a contained pixel: the first occurrence of a condition goes to
	 * uniqueConditions, later deep-equal ones are collected in replicatedConditions under the same key.
	 */
	private void resolveConditions(ContainedPixel containedPixel,
			int containerPixelId,
			Map<Integer, ContainedPixelCondition> uniqueConditions,
			Map<Integer, List<ContainedPixelCondition>> replicatedConditions) {
		// Stamps each condition with the container id, then compares it by DeepEquals with every
		// unique condition found so far. A match appends it to replicatedConditions under that
		// key; otherwise it becomes a new unique entry under ++uniqueConditionsIndex. Conditions
		// within one pixel are compared with each other too, so an equal pair in a single pixel is
		// stored once.
		if(containedPixel != null){
			List<ContainedPixelCondition> conditions = containedPixel.getConditions();
			if(conditions != null && conditions.size() > 0 ){
				for(ContainedPixelCondition condition : conditions){
					if(condition != null){
						// Set before any comparison, so the container id cannot be what makes two
						// otherwise equal conditions differ.
						condition.setContainerPixelId(containerPixelId);
					}
				}
				if(conditions != null && conditions.size() > 0){
					for(int i = 0; i < conditions.size(); i++){
						ContainedPixelCondition currentCondition = conditions.get(i);
						if(currentCondition != null){
							if(uniqueConditions.size() > 0 ){
								boolean found = false;
								// Walking keys 0 to size - 1 reaches every unique condition only
								// because keys are handed out consecutively from the index reset
								// to -1 at the start of the save. Example: after two unique
								// conditions the keys are 0 and 1 and the size is 2, so j covers
								// both.
								for(int j = 0; j < uniqueConditions.size(); j++){
									ContainedPixelCondition previousCondition = uniqueConditions.get(j);
									if(previousCondition != null){
										boolean areConditionsEqual = DeepEquals.deepEquals(currentCondition, previousCondition);
										if(areConditionsEqual){
											List<ContainedPixelCondition> dupConditions = null;
											if(replicatedConditions.containsKey(j)){
												dupConditions = replicatedConditions.get(j);
											}else {
												dupConditions = new ArrayList<ContainedPixelCondition>();
											}
											dupConditions.add(currentCondition);
											found = true;
											replicatedConditions.put(j, dupConditions);
											break;
										}
									}
								}
								if(!found) {
									uniqueConditions.put(++uniqueConditionsIndex, currentCondition);
								}
							} else {
								uniqueConditions.put(++uniqueConditionsIndex, currentCondition);
							}
						}
					}				
				}
			}
		}
	}

	/**
	 * New parameters (id 0 or below, not deleted) are inserted and receive their ids here,
	 * existing non-deleted ones are updated, and delete-marked ones are skipped because the delete
	 * step handled them. Each saved parameter is stamped with the container id.
	 */
	private void createContainerPixelParametersWithInTransaction(List<ContainerPixelParameter> parameters, int containerPixelId) throws RepositoryException {
		try{
		if(parameters != null && parameters.size()>0) {
			for(ContainerPixelParameter parameter: parameters) {
				if(parameter != null && parameter.getId() <= 0 && !parameter.isDeleteMarked()) {
					parameter.setContainerPixelId(containerPixelId);
					getSqlMapClient().insert("createContainerPixelParameter", parameter);
				} else {
					if(!parameter.isDeleteMarked() && parameter.getId() > 0) {
						parameter.setContainerPixelId(containerPixelId);
						getSqlMapClient().update("updateContainerPixelParameter", parameter);
					}
				}
			}
		}
		}catch(SQLException e){
			throwRelevantException("createContainerPixelParameterWithInTransaction Failed", e);
		}
		
	}

	@Override
	public void createSector(Sector sector) throws RepositoryException {
		// A null sector is a no-op; otherwise it is one insert in its own transaction.
		if(sector != null) {
			try{
			   getSqlMapClient().startTransaction();
			   getSqlMapClient().insert("createSector", sector);
			   getSqlMapClient().commitTransaction();
			}catch(SQLException e){
				throwRelevantException(e);
			}finally{
				try{
					getSqlMapClient().endTransaction();
				}catch(java.sql.SQLException e){
					throwRelevantException(e);
				}
			}
		}
	}


	
	
}
