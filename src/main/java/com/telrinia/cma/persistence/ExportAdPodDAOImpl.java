/*
 * Loads ad pods and their related data from the database for export, using iBatis SqlMap
 * statements. getAdPod(int) fetches the first pod that matches a name-ordered condition, attaches
 * its mapped targeting variables and loads the properties of its OSpec's TSpecs.
 * getCompleteDetailsForAdPod then fills in tests, recipes, geo mappings, URL mappings and a merged
 * targeting-variable list, getting tests, recipes and geo mappings from the factory's
 * ExportAdPodProvider. getCompleteDetailsForAdPodExport builds on that result: it adds locations,
 * drops entries that have no value, sets per-recipe test flags and pulls in TSpecs that belong to
 * other ad pods. Every SQLException is passed to throwRelevantException, which turns the database
 * error code into a repository exception.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.CMAFactory;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidAdPodException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.AdPodExternalVariableMapping;
import com.telrinia.cma.domain.ExternalTargetingVariable;
import com.telrinia.cma.domain.GeoAdPodMapping;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.Recipe;
import com.telrinia.cma.domain.RecipeTSpecInfo;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.cma.domain.Test;
import com.telrinia.cma.domain.TestRecipeMapping;
import com.telrinia.cma.domain.UrlAdPodMapping;
import com.telrinia.cma.misc.CMAFactoryImpl;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.misc.ResultIteratorImpl;
import com.telrinia.cma.service.AdPodProvider;
import com.telrinia.cma.service.ExportAdPodDAO;
import com.telrinia.cma.service.ExportAdPodProvider;
import com.telrinia.cma.util.AdPodCondition;
import com.telrinia.cma.util.Condition;
import com.telrinia.cma.util.LocationCondition;
import com.telrinia.cma.util.RecipeCondition;
import com.telrinia.cma.util.TestCondition;
import com.telrinia.utils.Pair;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Data access object for ad pod export; the SqlMap client, loggers, message helper and page size
 * live in GenericSqlMapDao and are set through its setters.
 */
public class ExportAdPodDAOImpl extends GenericSqlMapDao implements ExportAdPodDAO
{

	/**
	 * Used to load the properties of each TSpec reached from an ad pod's OSpec, both the pod's own
	 * TSpecs and those pulled in from other ad pods.
	 */
	private ExportOSpecProviderImpl exportOSpecProviderImpl;
	private ExportRecipeDAOImpl exportRecipeDaoImpl;
	private ExportTestDAOImpl exportTestDaoImpl;

	/**
	 * All dependencies are passed in here; the shared ones are stored through base-class setters,
	 * so getSqlMapClient and getMessagesHelper work only after construction.
	 */
	public ExportAdPodDAOImpl(SqlMapClient sqlMapClient, ExportOSpecProviderImpl exportOSpecProviderImpl, ExportRecipeDAOImpl exportRecipeDaoImpl, ExportTestDAOImpl exportTestDaoImpl, Logger logger, Logger consoleLogger, CMAMessagesHelper cmaMessagesHelper,
			int pageSize)
	{
		this.setSqlMapClient(sqlMapClient);
		this.exportOSpecProviderImpl = exportOSpecProviderImpl;
		this.exportRecipeDaoImpl = exportRecipeDaoImpl;
		this.exportTestDaoImpl = exportTestDaoImpl;
		this.setLogger(logger);
		this.setConsoleLogger(consoleLogger);
		this.setMessagesHelper(cmaMessagesHelper);
		this.setPageSize(pageSize);
	}

	public AdPod getAdPod(int adPodId) throws RepositoryException
	{
		// An id of zero or less returns null without a query, so getAdPod(0) and getAdPod(-5) both
		// give null.
		if (adPodId <= 0)
		{
			return null;
		}
		// Any exception, including a RepositoryException from the lookup, is wrapped in a new
		// RepositoryException.
		try
		{
			AdPodCondition condition = new AdPodCondition(adPodId);
			condition.setOrderBy(Condition.OrderBy.NAME);
			condition.setDirection(Condition.Direction.ASC);
			return getAdPod(condition);
		}
		catch (Exception e)
		{
			throw new RepositoryException(e);
		}
	}

	/**
	 * Only the first matching pod is used; with the name-ordered, id-based condition built by the
	 * caller, that is the single pod for the id.
	 */
	private AdPod getAdPod(AdPodCondition adPodCondition) throws RepositoryException, CMAConfigurationException
	{
		AdPod adPod = null;
		List<AdPod> adPods = getAdPods(adPodCondition);
		if (adPods != null && adPods.size() > 0)
		{
			adPod = adPods.get(0);
		}
		if (adPod != null)
		{
			// TSpec properties are loaded one at a time for each non-null TSpec, before the other
			// associations are filled in.
			OSpec oSpec = adPod.getOspec();
			if (oSpec != null)
			{
				List<TSpec> tSpecsList = oSpec.getTspecs();
				if (tSpecsList != null && tSpecsList.size() > 0)
				{
					for (TSpec tSpec : tSpecsList)
					{
						if (tSpec != null)
						{
							exportOSpecProviderImpl.loadTSpecProperties(tSpec);
						}
					}
				}
			}
		}

		// A pod that was not found is returned as null; getCompleteDetailsForAdPod is never called
		// with null.
		if (adPod != null)
		{
			adPod = getCompleteDetailsForAdPod(adPod);
		}
		return adPod;
	}

	/**
	 * Same flow as getAdPod(AdPodCondition), but a shallow call (deep false) uses the partial
	 * query and skips TSpec property loading; full details are still added whenever a pod is
	 * found.
	 */
	private AdPod getAdPodForExport(AdPodCondition adPodCondition, boolean deep) throws RepositoryException, CMAConfigurationException
	{
		AdPod adPod = null;
		List<AdPod> adPods = getAdPodsForExport(adPodCondition, deep);
		if (adPods != null && adPods.size() > 0)
		{
			adPod = adPods.get(0);
		}
		if (deep && adPod != null)
		{
			OSpec oSpec = adPod.getOspec();
			if (oSpec != null)
			{
				List<TSpec> tSpecsList = oSpec.getTspecs();
				if (tSpecsList != null && tSpecsList.size() > 0)
				{
					for (TSpec tSpec : tSpecsList)
					{
						if (tSpec != null)
						{
							exportOSpecProviderImpl.loadTSpecProperties(tSpec);
						}
					}
				}
			}
		}

		if (adPod != null)
		{
			adPod = getCompleteDetailsForAdPod(adPod);
		}
		return adPod;
	}

	/**
	 * A null condition returns null. Otherwise the export query runs, and each returned pod gets
	 * one more query for its mapped targeting variables, so n pods cost n plus one queries.
	 */
	public List<AdPod> getAdPods(AdPodCondition condition) throws RepositoryException
	{
		if (condition == null)
		{
			return null;
		}
		HashMap parametersMap = getAdPodParametersMap(condition);
		List<AdPod> list = null;
		try
		{
			list = getSqlMapClient().queryForList("getAdPodForExport", parametersMap);
			for (AdPod adPod : list)
				adPod.setExternalTargetingVariableList(getMappedTargetingVariablesForAdPod(adPod.getId()));
		}
		catch (SQLException e)
		{
			throwRelevantException(e);
		}
		return list;
	}

	/**
	 * With deep false the partial export statement runs and no targeting variables are attached.
	 * With deep true it behaves like getAdPods.
	 */
	private List<AdPod> getAdPodsForExport(AdPodCondition condition, boolean deep) throws RepositoryException
	{
		if (condition == null)
		{
			return null;
		}
		HashMap parametersMap = getAdPodParametersMap(condition);
		List<AdPod> list = null;
		try
		{
			if (deep)
			{
				list = getSqlMapClient().queryForList("getAdPodForExport", parametersMap);
				for (AdPod adPod : list)
					adPod.setExternalTargetingVariableList(getMappedTargetingVariablesForAdPod(adPod.getId()));
			}
			else
			{
				list = getSqlMapClient().queryForList("getPartialAdPodForExport", parametersMap);
			}
		}
		catch (SQLException e)
		{
			throwRelevantException(e);
		}
		return list;
	}

	/**
	 * The whole list is loaded before the iterator is built, so paging gives no lazy loading here.
	 */
	public Iterator<AdPod> getAdPodsIterator(AdPodCondition condition) throws RepositoryException
	{
		List<AdPod> adPodsList = this.getAdPods(condition);
		return new ResultIteratorImpl<AdPod>(adPodsList);
	}

	/**
	 * Adds deleteMarked=false to the caller's own map, changing it, and chooses between the
	 * non-export full and partial statements.
	 */
	private List<AdPod> getAdPods(HashMap parametersMap, boolean deep) throws RepositoryException
	{
		List<AdPod> list = null;
		parametersMap.put("deleteMarked", false);
		try
		{
			if (deep)
			{
				list = getSqlMapClient().queryForList("getAdPod", parametersMap);
			}
			else
			{
				list = getSqlMapClient().queryForList("getPartialAdPod", parametersMap);
			}
		}
		catch (SQLException e)
		{
			throwRelevantException(e);
		}
		return list;
	}

	/**
	 * Starts from the base condition map. Each id is added only when it is positive and the
	 * private label only when it is non-empty, so a condition with campaignId 0 and locationId 7
	 * adds just locationId.
	 */
	private HashMap getAdPodParametersMap(AdPodCondition condition)
	{
		if (condition == null)
		{
			return new HashMap();
		}
		HashMap map = this.getParametersMap(condition);
		if (condition.getCampaignId() > 0)
		{
			map.put("campaignId", condition.getCampaignId());
		}
		if (condition.getAdGroupId() > 0)
		{
			map.put("adGroupId", condition.getAdGroupId());
		}
		if (condition.getLocationId() > 0)
		{
			map.put("locationId", condition.getLocationId());
		}
		if (condition.getThemeId() > 0)
		{
			map.put("themeId", condition.getThemeId());
		}
		if (condition.getUrlId() > 0)
		{
			map.put("urlId", condition.getUrlId());
		}
		if (condition.getPrivateLabelName() != null && !"".equals(condition.getPrivateLabelName()))
		{
			map.put("privateLabelName", condition.getPrivateLabelName());
		}
		// The three flags are added every time, so the SQL always gets a value for each of them.
		map.put("nonSiteSpecific", condition.isNonSiteSpecific());
		map.put("nonGeoSpecific", condition.isNonGeoSpecific());
		map.put("featured", condition.isFeatured());
		String userGroupName = condition.getUserGroupName();
		// Unlike the private label, an empty user group name is still passed on; only null leaves
		// it out.
		if(userGroupName!=null)
		{
			map.put("userGroupName", userGroupName);
		}
		return map;
	}

	/**
	 * Returns every geo mapping of the pod through the export statement, with no filter by type.
	 */
	public List<GeoAdPodMapping> getGeoAdPodMappings(int adPodId) throws RepositoryException
	{
		List<GeoAdPodMapping> geoAdPodMappings = null;
		try
		{
			HashMap parametersMap = new HashMap();
			parametersMap.put("adPodId", adPodId);
			geoAdPodMappings = getSqlMapClient().queryForList("getGeoMappingsForAdPodForExport", parametersMap);
		}
		catch (SQLException e)
		{
			throwRelevantException(e);
		}
		return geoAdPodMappings;
	}

	/**
	 * Narrows the search by geo type and returns the first match, or null when the list is empty
	 * or null.
	 */
	public GeoAdPodMapping getGeoAdPodMapping(String type, int adPodId) throws RepositoryException
	{
		List<GeoAdPodMapping> geoAdPodMappings = null;
		try
		{
			HashMap parametersMap = new HashMap();
			parametersMap.put("type", type);
			parametersMap.put("adPodId", adPodId);
			geoAdPodMappings = getSqlMapClient().queryForList("getGeoMappingsForAdPod", parametersMap);
		}
		catch (SQLException e)
		{
			throwRelevantException(e);
		}
		if (geoAdPodMappings == null || geoAdPodMappings.isEmpty())
		{
			return null;
		}
		return geoAdPodMappings.get(0);
	}

	private boolean isEmpty(String str)
	{
		return (str == null || "".equals(str));
	}

	/**
	 * An error code the message helper recognises becomes an InvalidAdPodException; for any other
	 * code, the looked-up message and the cause are passed to the overloaded
	 * throwRelevantException.
	 */
	private void throwRelevantException(SQLException e) throws GenericRepositoryException, InvalidAdPodException
	{
		if (getMessagesHelper().isErrorCodeRecognized(e.getErrorCode()))
		{
			throw new InvalidAdPodException(getMessagesHelper().getAdPodMessageForErrorCode(e.getErrorCode()), e);
		}
		throwRelevantException(getMessagesHelper().getAdPodMessageForErrorCode(e.getErrorCode()), e);
	}

	public Iterator<Pair<Integer, Integer>> getAllAdPodOSpecMappings(AdPodCondition condition) throws RepositoryException
	{
		// The condition is read straight away, so a null condition causes a NullPointerException
		// before any query runs.
		String region = condition.getRegion();
		Iterator<Pair<Integer, Integer>> mappingsIterator = null;
		try
		{
			List list = getSqlMapClient().queryForList("getAllAdPodOSpecMappings", region);
			// The query returns Long pairs, which are converted before they are wrapped. A null
			// list leaves the iterator null.
			if (list != null)
			{
				list = convertLongToInt(list);
				mappingsIterator = new ResultIteratorImpl<Pair<Integer, Integer>>(list);
			}
		}
		catch (SQLException e)
		{
			throwRelevantException(e);
		}
		return mappingsIterator;
	}

	/**
	 * Function to convert a list of pairs of longs, as returned by iBatis,
	 * to pairs of integers.
	 */
	private List<Pair<Integer, Integer>> convertLongToInt(List list)
	{
		List<Pair<Integer, Integer>> mappingsList = new ArrayList<Pair<Integer, Integer>>();
		for (int i = 0; i < list.size(); i++)
		{
			// Each element is cast to a Long pair. intValue narrows each Long to int, so only
			// values within int range come through unchanged.
			Pair<Long, Long> longPair = (Pair<Long, Long>) list.get(i);
			Pair<Integer, Integer> pair = new Pair<Integer, Integer>();
			pair.setFirst(new Integer(longPair.getFirst().intValue()));
			pair.setSecond(new Integer(longPair.getSecond().intValue()));
			mappingsList.add(pair);
		}
		return mappingsList;
	}

	/**
	 * The ad pod id is passed directly as the statement parameter rather than in a map.
	 */
	public List<Recipe> getRecipesForAdPod(int adPodId) throws RepositoryException
	{
		List<Recipe> recipesForAdPod = null;
		try
		{
			recipesForAdPod = getSqlMapClient().queryForList("getRecipesForAdPodId", adPodId);
		}
		catch (SQLException e)
		{
			throwRelevantException(e);
		}
		return recipesForAdPod;
	}

	/**
	 * After the mapping query, each mapping's recipe is loaded in full through the factory's
	 * AdPodProvider, one call per mapping. A mapping keeps its recipe unset when the provider
	 * returns null.
	 */
	private List<TestRecipeMapping> getTestRecipeMappings(TestCondition condition) throws RepositoryException, CMAConfigurationException
	{
		List<TestRecipeMapping> testList = null;
		try
		{
			HashMap parametersMap = new HashMap();
			int adpodId = condition.getAdPodId();
			// The key here is lowercase adpodId, unlike the adPodId key used by the geo and
			// location queries.
			parametersMap.put("adpodId", adpodId);
			testList = getSqlMapClient().queryForList("getMappedRecipeTestsForAdPodId", parametersMap);
			if (testList != null && testList.size() > 0)
			{
				AdPodProvider provider = CMAFactoryImpl.getInstance().getAdPodProvider();
				for (TestRecipeMapping testRecipeMapping : testList)
				{
					int recipeId = testRecipeMapping.getRecipeId();
					Recipe rec = provider.getRecipe(recipeId, true);
					if (rec != null)
					{
						testRecipeMapping.setRecipe(rec);
					}
				}
			}
		}
		catch (SQLException e)
		{
			throwRelevantException(e);
		}
		return testList;
	}

	/**
	 * The pod comes from getAdPod(int), so it already has its full details; test-recipe mappings
	 * are set only when at least one is found.
	 */
	public AdPod getAdpodWithTestRecipeMappings(int adpodId) throws RepositoryException, CMAConfigurationException
	{
		AdPod adpod = null;
		adpod = getAdPod(adpodId);
		TestCondition cond = new TestCondition();
		cond.setAdPodId(adpodId);
		List<TestRecipeMapping> testRecipeList = getTestRecipeMappings(cond);
		if (testRecipeList != null && testRecipeList.size() > 0)
		{
			adpod.setTestRecipeMappings(testRecipeList);
		}
		return adpod;
	}

	/**
	 * Tests are loaded shallow (false) and recipes deep (true), both sorted by name ascending; geo
	 * mappings come from the provider, and URL mappings come from this class.
	 */
	public AdPod getCompleteDetailsForAdPod(AdPod adpod) throws RepositoryException, CMAConfigurationException
	{
		ExportAdPodProvider exportAdPodProvider = CMAFactory.getInstance().getExportAdPodProvider();
		int adpodId = adpod.getId();
		TestCondition tc = new TestCondition();
		tc.setAdPodId(adpodId);
		tc.setOrderBy(Condition.OrderBy.NAME);
		tc.setDirection(Condition.Direction.ASC);
		List<Test> tests = exportAdPodProvider.getTests(tc, false);
		adpod.setTests(tests);

		RecipeCondition rc = new RecipeCondition();
		rc.setAdPodId(adpodId);
		rc.setOrderBy(Condition.OrderBy.NAME);
		rc.setDirection(Condition.Direction.ASC);
		List<Recipe> recipes = exportAdPodProvider.getRecipes(rc, true);
		adpod.setRecipes(recipes);

		List<GeoAdPodMapping> geoAdPodMappings = exportAdPodProvider.getGeoAdPodMappings(adpodId);
		adpod.setGeoAdPodMappings(geoAdPodMappings);

		List<UrlAdPodMapping> urls = getUrlsMappedToAdPod(adpodId);
		adpod.setAdpodUrls(urls);

		List<AdPodExternalVariableMapping> tagVarList = adpod.getExternalTargetingVariableList();
		// With no mapped variables, every known variable is listed with an empty value. Otherwise
		// the mapped ones are kept and the missing ones are added: if the pod maps variable 3 and
		// the known set is 1, 2 and 3, the result holds 3, then 1 and 2 with empty values.
		if(tagVarList==null || tagVarList.size()==0)
		{
			tagVarList = getDefaultTagVariableList(adpod);
		}
		else
		{
			//Merge with all default tags as some of them may not be set.
			tagVarList = getMergedTagVariableList(adpodId,tagVarList);
		}
		adpod.setExternalTargetingVariableList(tagVarList);

		return adpod;
	}

	/**
	 * Builds one mapping per known targeting variable, with an empty display name and value; a
	 * null variable list gives an empty list.
	 */
	private List<AdPodExternalVariableMapping> getDefaultTagVariableList(AdPod adpod) throws RepositoryException
	{
		List<AdPodExternalVariableMapping> tagVarList = new ArrayList<AdPodExternalVariableMapping>();
		List<ExternalTargetingVariable> defaultVarList = getAllExternalTargetingVariables();
		if(defaultVarList!=null)
		{
			int adpodId = adpod.getId();
			for(ExternalTargetingVariable etv : defaultVarList)
			{
				//Create an Adpod ExtTagVar Mapping from default object
				AdPodExternalVariableMapping adpodVarMap = new AdPodExternalVariableMapping();
				adpodVarMap.setAdPodId(adpodId);
				adpodVarMap.setTargetingVariableId(etv.getId());
				adpodVarMap.setName(etv.getName());
				adpodVarMap.setDisplayName("");
				adpodVarMap.setValue("");
				tagVarList.add(adpodVarMap);
			}
		}
		return tagVarList;
	}

	/**
	 * Linear scan that matches on targeting variable id only, not on name.
	 */
	private boolean isVariableUsedInAdPod(int varId, List<AdPodExternalVariableMapping> adpodVarList)
	{
		for(AdPodExternalVariableMapping adpodVarMapping : adpodVarList)
		{
			if(varId == adpodVarMapping.getTargetingVariableId())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * The pod's own mappings come first and keep their values; known variables they lack are added
	 * after them. Each check scans the pod's list, so the cost grows with both list sizes.
	 */
	private List<AdPodExternalVariableMapping> getMergedTagVariableList(int adPodId, List<AdPodExternalVariableMapping> adpodVarList) throws RepositoryException
	{
		List<AdPodExternalVariableMapping> tagVarList = new ArrayList<AdPodExternalVariableMapping>();
		tagVarList.addAll(adpodVarList);
		List<ExternalTargetingVariable> defaultVarList = getAllExternalTargetingVariables();
		for(ExternalTargetingVariable tagVar : defaultVarList)
		{
			int varId = tagVar.getId();
			boolean result = isVariableUsedInAdPod(varId, adpodVarList);
			if(!result)
			{
				//This default var is not present in the Adpodvar list. Hence create a new Adpod var mapping set it to empty and add it to the list.
				AdPodExternalVariableMapping adpodVarMap = new AdPodExternalVariableMapping();
				adpodVarMap.setAdPodId(adPodId);
				adpodVarMap.setTargetingVariableId(varId);
				adpodVarMap.setName(tagVar.getName());
				adpodVarMap.setDisplayName("");
				adpodVarMap.setValue("");
				tagVarList.add(adpodVarMap);
			}
		}
		return tagVarList;
	}

	/**
	 * AdPod details.
	 * OSpec
	 * Test
	 * Recipes
	 * Url mappings
	 * Custom Vars
	 * Location
	 * 
	 */
	public AdPod getCompleteDetailsForAdPodExport(int adpodId) throws RepositoryException, CMAConfigurationException
	{
		// getCompleteDetailsForAdPod(int) returns null for an id of zero or less, which skips
		// every step below.
		AdPod adpod = getCompleteDetailsForAdPod(adpodId);
		if (adpod != null)
		{
			//Location is not returned by getCompleteDetailsForAdPod
			List<Location> locations = getLocationsForAdPod(adpodId);
			// Locations are set only when the query returns a list.
			if (locations != null)
			{
				adpod.setLocations(locations);
			}

			//Include only those targeting variables which have a set value
			List<AdPodExternalVariableMapping> expTagVarList = new ArrayList<AdPodExternalVariableMapping>();
			List<AdPodExternalVariableMapping> tagVarList = adpod.getExternalTargetingVariableList();
			// When the pod has no variable list at all, it is left as it is rather than replaced
			// with an empty list.
			if (tagVarList != null)
			{
				for(AdPodExternalVariableMapping avt : tagVarList)
				{
					if(avt!=null)
					{
						String val = avt.getValue();
						if(val!= null && !"".equals(val))
						{
							expTagVarList.add(avt);
						}
					}
				}
				adpod.setExternalTargetingVariableList(expTagVarList);
			}

			//Only those with geo values > 0
			List<GeoAdPodMapping> expGeoAdPodMappings = new ArrayList<GeoAdPodMapping>();
			List<GeoAdPodMapping> geoAdPodMappings = adpod.getGeoAdPodMappings();
			if(geoAdPodMappings!=null)
			{
				for(GeoAdPodMapping gam:geoAdPodMappings)
				{
					if(gam!=null)
					{
						List<String> vals = gam.getGeoValue();
						if(vals!=null && vals.size()>0)
						{
							expGeoAdPodMappings.add(gam);
						}
					}
				}
			}
			// Unlike the variable list, the geo list is always replaced, so a pod whose list was
			// null ends up with an empty list.
			adpod.setGeoAdPodMappings(expGeoAdPodMappings);

			//Adpod URLs - Only where name is not empty
			List<UrlAdPodMapping> expUrlAdPodMapping = new ArrayList<UrlAdPodMapping>();
			List<UrlAdPodMapping> urlMappings = adpod.getAdpodUrls();
			if(urlMappings!=null)
			{
				for(UrlAdPodMapping uam : urlMappings)
				{
					if(uam!=null)
					{
						String val = uam.getName();
						if(val!=null && !"".equals(val))
						{
							expUrlAdPodMapping.add(uam);
						}
					}
				}
			}
			// URL mappings are always replaced too, keeping only entries whose name is non-empty.
			adpod.setAdpodUrls(expUrlAdPodMapping);

			List<Recipe> recipes = adpod.getRecipes();
			// Each recipe's flags depend on its active test, if any; the current time is read
			// again for each recipe.
			for(Recipe recipe : recipes)
			{
				Test test = getActiveTestMappedToRecipe(recipe.getId());
				if(test!=null)
				{
					recipe.setLineIdOptimized(test.isLineIdOptimization());
					recipe.setTestDirty(test.isDirty());
					long now = System.currentTimeMillis();
					long startTime = test.getStartDate().getTime();
					// A test that has not started yet, or has already ended, forces dirty to true
					// and line-id optimization to false, whatever the test's own flags say; a test
					// starting tomorrow gives dirty true and optimized false.
					if(startTime>now)
					{
						recipe.setTestDirty(true);
						recipe.setLineIdOptimized(false);
					}
					long endTime = test.getEndDate().getTime();
					if(endTime<now)
					{
						recipe.setTestDirty(true);
						recipe.setLineIdOptimized(false);
					}
				}
				else
				{
					// A recipe with no active test gets both flags set to false.
					recipe.setTestDirty(false);
					recipe.setLineIdOptimized(false);
				}
				// Run for each recipe after its flags are set; it may add TSpecs from other pods
				// to this pod's OSpec.
				resolveTSpecReferences(adpod,recipe);
			}
		}
		return adpod;
	}

	/**
	 * All associations are loaded.
	 */
	public AdPod getCompleteDetailsForAdPod(int adpodId) throws RepositoryException, CMAConfigurationException
	{
		// Delegates to getAdPod(int), which already loads every association, including TSpec
		// properties.
		return getAdPod(adpodId);
	}

	/**
	 * The pod id from the condition is the only query parameter; other condition fields are
	 * ignored.
	 */
	public List<Location> getLocationsForAdPod(LocationCondition condition) throws RepositoryException
	{
		List<Location> locations = null;
		try
		{
			HashMap parametersMap = new HashMap();
			int adpodId = condition.getAdPodId();
			parametersMap.put("adPodId", adpodId);
			locations = getSqlMapClient().queryForList("getLocationForAdPod", parametersMap);
		}
		catch (SQLException e)
		{
			throwRelevantException(e);
		}
		return locations;
	}

	public List<Location> getLocationsForAdPod(int adPodId) throws RepositoryException
	{
		LocationCondition condition = new LocationCondition();
		condition.setAdPodId(adPodId);
		return getLocationsForAdPod(condition);
	}

	/**
	 * The pod id comes from the condition's own id, not from a separate ad pod id field, and is
	 * sent under the key adpodId.
	 */
	public List<UrlAdPodMapping> getUrlsMappedToAdPod(AdPodCondition condition) throws RepositoryException
	{
		List<UrlAdPodMapping> urlList = null;
		try
		{
			HashMap parametersMap = new HashMap();
			int adpodId = condition.getId();
			parametersMap.put("adpodId", adpodId);
			urlList = getSqlMapClient().queryForList("getUrlsForAdPod", parametersMap);
		}
		catch (SQLException e)
		{
			throwRelevantException(e);
		}
		return urlList;
	}

	public List<UrlAdPodMapping> getUrlsMappedToAdPod(int adpodId) throws RepositoryException
	{
		AdPodCondition condition = new AdPodCondition();
		condition.setId(adpodId);
		return getUrlsMappedToAdPod(condition);
	}

	@Override
	public List<AdPodExternalVariableMapping> getMappedTargetingVariablesForAdPod(int adPodId) throws RepositoryException
	{
		ArrayList<AdPodExternalVariableMapping> adpodExternalVariableMappingList = null;
		try
		{
			// The query result is cast to ArrayList, so the method depends on iBatis returning
			// that list type.
			adpodExternalVariableMappingList = (ArrayList<AdPodExternalVariableMapping>) getSqlMapClient().queryForList(
					"getMappedTargetingVariablesForAdPodForExport", adPodId);
		}
		catch (SQLException e)
		{
			throwRelevantException(e);
		}
		return adpodExternalVariableMappingList;
	}

	public List<ExternalTargetingVariable> getAllExternalTargetingVariables() throws RepositoryException
	{
		ArrayList<ExternalTargetingVariable> externalTargetingVariableList = null;

		try
		{
			// Runs with no parameter and returns every known targeting variable; this list is the
			// default set used by the merge.
			externalTargetingVariableList = (ArrayList<ExternalTargetingVariable>) getSqlMapClient().queryForList(
					"getAllExternalTargetingVariablesForExport");
		}
		catch (SQLException e)
		{
			throwRelevantException(e);
		}
		return externalTargetingVariableList;
	}

	/**
	 * Returns null when no active test is mapped to the recipe.
	 */
	private Test getActiveTestMappedToRecipe(int recipeId) throws RepositoryException
	{
		Test test = null;
		try
		{
			Object obj = getSqlMapClient().queryForObject("getActiveTestMappedToRecipe", recipeId);
			if(obj!=null)
			{
				test = (Test)obj;
			}
		}
		catch (SQLException e)
		{
			throwRelevantException(e);
		}
		return test;
	}

	/**
	 * Looks up the ad pod whose OSpec owns the given TSpec id.
	 */
	private AdPod getAdpodForTSpec(int tspecId) throws RepositoryException
	{
		AdPod adPod = null;
		try
		{
			adPod = (AdPod) getSqlMapClient().queryForObject("getAdPodForTSpec",tspecId);
		}
		catch(SQLException e)
		{
			throwRelevantException(e);
		}
		return adPod;
	}

	/**
	 * Collects the ids of the TSpecs the recipe uses and of those in the pod's OSpec; any recipe
	 * TSpec not in the pod's list is looked up in its owning pod. If the pod owns 10 and 11 and
	 * the recipe uses 11 and 25, only 25 is looked up.
	 */
	private void resolveTSpecReferences(AdPod adpod, Recipe recipe) throws RepositoryException, CMAConfigurationException
	{
		OSpec ospec = adpod.getOspec();
		// Without an OSpec there is no list to add referenced TSpecs to, so nothing is resolved.
		if(ospec == null)
		{
			return;
		}
		List<TSpec> tspecs = ospec.getTspecs();
		List<Integer> recipeTspecIdList = new ArrayList<Integer>();
		List<Integer> tspecIdList = new ArrayList<Integer>();
		List<RecipeTSpecInfo> recipeTspecInfoList = recipe.getTSpecInfo();
		if(recipeTspecInfoList!=null && recipeTspecInfoList.size()>0)
		{
			for(RecipeTSpecInfo recipeTSpecInfo : recipeTspecInfoList)
			{
				int recipeTspecId = recipeTSpecInfo.getTspecId();
				recipeTspecIdList.add(recipeTspecId);
			}
		}
		if(tspecs!=null && tspecs.size()>0)
		{
			for(TSpec tspec : tspecs)
			{
				int tspecId = tspec.getId();
				tspecIdList.add(tspecId);
			}
		}
		// TSpecs used by the recipe but owned by another adpod's OSpec
		List<Integer> referencedTspecIds = new ArrayList<Integer>();
		if(recipeTspecIdList.size()>0)
		{
			for(int recipeTspecId:recipeTspecIdList)
			{
				if(tspecIdList.size()==0 || !tspecIdList.contains(recipeTspecId))
				{
					referencedTspecIds.add(recipeTspecId);
				}
			}
		}

		if(referencedTspecIds.size()>0)
		{
			for(int referencedTspecId : referencedTspecIds)
			{
				AdPod referncedAdPod = getAdpodForTSpec(referencedTspecId);
				// Only owners whose status differs from ACTIVE_STATE have their TSpec copied in.
				// Its properties are loaded before it is added to this pod's OSpec.
				if(referncedAdPod!=null && referncedAdPod.getStatus()!=ImplConstants.ACTIVE_STATE)
				{
					TSpec tspec = referncedAdPod.getOspec().getTSpec(referencedTspecId);
					exportOSpecProviderImpl.loadTSpecProperties(tspec);
					adpod.getOspec().addTSpec(tspec);
				}
			}
		}
	}
}
