/*
 * Stores, loads, clones and deletes ad pods and their linked records through named iBATIS
 * SqlMapClient statements. A create goes through createAdPod, which resolves or creates the ad
 * type, then createAdPodWithinTransaction inserts the OSpec, the ad pod row and, via
 * createAdPodWithTargetingInfo, the targeting variables, geo and URL mappings, recipes and tests.
 * Reads go through getAdPod, which keeps the first matching row and fills it in with
 * getCompleteDetailsForAdPod. createAdPod, updateAdPod, deleteAdPod and a few single-statement
 * updates open, commit and end their own transaction. The WithinTransaction variants and the other
 * helpers issue statements on whatever transaction the shared client currently holds.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.CMAFactory;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidAdPodException;
import com.telrinia.cma.InvalidGeoAdPodMappingException;
import com.telrinia.cma.InvalidOSpecException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.AdPodExperienceLocationMapping;
import com.telrinia.cma.domain.AdPodExternalVariableMapping;
import com.telrinia.cma.domain.AdType;
import com.telrinia.cma.domain.EnvAdPodMapping;
import com.telrinia.cma.domain.Experience;
import com.telrinia.cma.domain.ExternalTargetingVariable;
import com.telrinia.cma.domain.GeoAdPodMapping;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.Recipe;
import com.telrinia.cma.domain.RecipeTSpecInfo;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.cma.domain.Test;
import com.telrinia.cma.domain.TestRecipeMapping;
import com.telrinia.cma.domain.Url;
import com.telrinia.cma.domain.UrlAdPodMapping;
import com.telrinia.cma.misc.CMAFactoryImpl;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.misc.ResultIteratorImpl;
import com.telrinia.cma.service.AdPodDAO;
import com.telrinia.cma.service.AdPodProvider;
import com.telrinia.cma.service.CampaignProvider;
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
 * Extends GenericSqlMapDao for the shared client, loggers, message helper, page size and the
 * two-argument throwRelevantException; every statement this class issues itself goes through
 * getSqlMapClient().
 */
public class AdPodDAOImpl extends GenericSqlMapDao implements AdPodDAO {
  /**
   * Creates, updates and loads OSpecs and TSpecs for ad pods, and creates the assets of cloned
   * TSpecs.
   */
  private OSpecProviderImpl        oSpecProviderImpl;
  private UrlDAOImpl               urlDAOImpl;
  /**
   * Creates each recipe of a new ad pod inside the caller's transaction.
   */
  private RecipeDAOImpl            recipeDaoImpl;
  /**
   * Creates the tests of a new ad pod and deletes tests during a deep delete.
   */
  private TestDAOImpl              testDaoImpl;

  /**
   * Stores the client, the three injected collaborators, the loggers, the message helper and the
   * page size; no statement runs here.
   */
  public AdPodDAOImpl(SqlMapClient sqlMapClient, 
      OSpecProviderImpl oSpecProviderImpl, RecipeDAOImpl recipeDaoImpl,TestDAOImpl testDaoImpl,
      Logger logger, Logger consoleLogger, CMAMessagesHelper cmaMessagesHelper, int pageSize) {
    setSqlMapClient(sqlMapClient);
    this.oSpecProviderImpl = oSpecProviderImpl;
    this.recipeDaoImpl = recipeDaoImpl;
    this.testDaoImpl = testDaoImpl;
    setLogger(logger);
    setConsoleLogger(consoleLogger);
    setMessagesHelper(cmaMessagesHelper);
    setPageSize(pageSize);
  }
  
  /**
   * Looks up the id of an ad type by its name; -1 means no matching row, which createAdPod takes
   * as the signal to create the type.
   */
  private int getAdTypeId(String adType) throws RepositoryException {
    int id = 0;
    try {
      SqlMapClient client = getSqlMapClient();
      Object obj = client.queryForObject("getAdTypeId", adType);
      if (obj == null) {
        return -1;
      } else { 
        id = (Integer) obj;
      }
    } catch (SQLException e) {
      throwRelevantException(e);
    }
    return id;
  }

  /**
   * Inserts a new ad type in its own short transaction; if commitTransaction is not reached,
   * ending the transaction in the finally block discards the insert.
   */
  private void createAdType(AdType adType) throws RepositoryException {
    try {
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

  /**
   * Create AdPod
   * @param adPod
   * @throws RepositoryException
   * @throws InvalidAdPodException
   */
  @Override
  public void createAdPod(AdPod adPod, boolean deep) throws RepositoryException, InvalidAdPodException {
    // Two transactions are used: a new ad type is committed by createAdType before the ad pod's
    // own transaction starts, so it stays stored even if the ad pod insert later fails.
    try {
      //set adtypeId
      String adTypeStr = adPod.getAdType();
      int adTypeId = getAdTypeId(adTypeStr);
      // Any id of zero or less, including the -1 for a missing row, leads to creating the ad type
      // named by the ad pod.
      if (adTypeId <= 0) { 
        AdType adType = new AdType();
        adType.setAdType(adTypeStr);
        createAdType(adType);
        // The new id is read back from the AdType object after the insert, so the createAdType
        // statement must fill it in.
        adTypeId = adType.getId();
      }
      adPod.setAdTypeId(adTypeId);     

      // The ad pod row and every child row written by createAdPodWithinTransaction share this one
      // transaction and are committed together.
      getSqlMapClient().startTransaction();
      createAdPodWithinTransaction(adPod, deep);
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

  /**
   * Create AdPod within a transaction
   * @param adPod
   * @param deep
   * @throws RepositoryException
   * @throws InvalidAdPodException
   */
  public void createAdPodWithinTransaction(AdPod adPod, boolean deep) 
   throws RepositoryException, InvalidAdPodException {
    // validate adpod properties
    validate(adPod);

    // validate runs before any statement, so an invalid ad pod writes nothing; below, OSpec errors
    // become InvalidAdPodException and configuration errors become RepositoryException.
    try {
      //Create OSpec
      OSpec oSpec = adPod.getOspec();
      // The OSpec is inserted before the ad pod row, and only when one is attached.
      if (oSpec != null) {
        oSpecProviderImpl.createOSpecWithinTransaction(oSpec, deep);
      }
      getSqlMapClient().insert("createAdPod", adPod );
      // The child rows use adPod.getId(), so they must follow the createAdPod insert, which is
      // expected to set the id on the object.
      createAdPodWithTargetingInfo(adPod);
      // create experience mapping
      if (adPod.getAdPodExperienceLocationMappings() != null && adPod.getAdPodExperienceLocationMappings().size() > 0 ) {
          // Experience mappings are inserted only for a non-empty list.
          createAdPodExperienceMappings(adPod);
      }
      // create env mapping
      if (adPod.getEnvAdPodMapping() != null) {
        // The env mapping is inserted only when the ad pod carries one.
        createAdPodEnvMappingWithInTransaction(adPod);
      }
    } catch (SQLException e) {
      throwRelevantException(e);
    } catch (InvalidOSpecException e) {
      throw new InvalidAdPodException(e.getMessage(), e);
    } catch (CMAConfigurationException e) {
      throw new RepositoryException(e.getMessage(), e);
    } catch (Exception e) {
        // Exceptions from the calls above that match none of the earlier catches are wrapped here
        // with a fixed message.
        throw new RepositoryException("createAdPodWithinTransaction failed", e);
      }
  }

  /**
   * Copies the ad pod's id into its env mapping and inserts it on the current transaction; a null
   * ad pod or a null mapping inserts nothing.
   */
  private void createAdPodEnvMappingWithInTransaction(AdPod adPod) throws RepositoryException {
    try {
      if (adPod != null) {
        //set the ad pod id for the env ad pod mapping object
        int adPodId = adPod.getId();
        EnvAdPodMapping envAdPodMapping = adPod.getEnvAdPodMapping();
        if (envAdPodMapping != null) {
          envAdPodMapping.setAdPodId(adPodId);
          getSqlMapClient().insert("createEnvAdPodMapping", envAdPodMapping);            
        } 
      } 
    } catch (SQLException e) {
      throwRelevantException(e);
    }
  }

  /**
   * Stamps each experience-location mapping with the ad pod id and inserts it; the caller passes
   * only a non-empty list.
   */
  private void createAdPodExperienceMappings(AdPod adPod) throws Exception {
    int adPodId = adPod.getId();
    List<AdPodExperienceLocationMapping> adpodExpList = adPod.getAdPodExperienceLocationMappings();
    for (AdPodExperienceLocationMapping adPodExperienceLocationMapping: adpodExpList) {
      adPodExperienceLocationMapping.setAdPodId(adPodId);
      getSqlMapClient().insert("createAdPodExperienceLocationMapping", adPodExperienceLocationMapping);
    }       
  }

  /**
   * Issues the deleteAdPod statement, an update, with no transaction of its own and no error
   * mapping, so an SQLException reaches the caller unchanged.
   */
  public void deleteAdPodWithinTransaction(int adPodId) throws SQLException {
    getSqlMapClient().update("deleteAdPod", adPodId);
  }

  /**
   * Update AdPod
   * @param adPod
   * @throws RepositoryException
   * @throws InvalidAdPodException
   */
  @Override
  public void updateAdPod(AdPod adPod, boolean deep) throws RepositoryException, InvalidAdPodException {
    // Runs the whole update, including any deep child writes, in one transaction that is committed
    // only when every step succeeds.
    try {
      getSqlMapClient().startTransaction();
      updateAdPodWithinTransaction(adPod, deep);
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

  /**
   * Checks the ad pod before touching the database; with deep set it also writes the OSpec and all
   * targeting data, otherwise only the ad pod row.
   */
  void updateAdPodWithinTransaction(AdPod adPod, boolean deep) throws RepositoryException, InvalidAdPodException {
    // validate adpod properties
    validate(adPod);

    // To update the adpod, adpod id is required.
    if (adPod.getId() <= 0) { 
      // An id of zero or less means the ad pod was never stored, so there is no row to update.
      throw new InvalidAdPodException(getMessagesHelper().getErrorMessage("adpod.id.required.error.message"));
    }
    try {
      getSqlMapClient().update("updateAdPod", adPod );
      // If deep update is flagged, update child objects also.
      if (deep) {
        //Update OSpec
        OSpec oSpec = adPod.getOspec();
        if (oSpec != null) {
          // OSpec fields are derived from the ad pod before saving: an ad pod named Spring gets an
          // OSpec named OSpec_Spring with the same owner, region and source.
          oSpec.setName("OSpec_" + adPod.getName());
          oSpec.setOwnerId(adPod.getOwnerId());
          oSpec.setRegion(adPod.getRegion());
          oSpec.setSource(adPod.getSource());
          // A positive id means the OSpec already exists and is updated; otherwise it is created.
          if (oSpec.getId() > 0) {
            oSpecProviderImpl.updateOSpecWithinTransaction(oSpec, deep);
          } else {
            oSpecProviderImpl.createOSpecWithinTransaction(oSpec, deep);
          }          
        }
      // updateAdPodWithTargetingInfo calls back into this method with deep false, so the
      // updateAdPod statement runs a second time and the recursion stops there; it then rewrites
      // the targeting mappings and reloads the ad pod.
      updateAdPodWithTargetingInfo(adPod);
	  }
    } catch (SQLException e) {
      throwRelevantException(e);
    } catch (InvalidOSpecException e) {
      throw new InvalidAdPodException(e.getMessage(), e);
    } catch (CMAConfigurationException e) {
        // The configuration exception is passed whole as the cause.
        throw new RepositoryException(e);
    }
      catch (Exception e) {
        throw new RepositoryException("updateAdPodWithinTransaction failed", e);
      }
  }

  /**
   * Delete AdPod
   * @param adPodId
   * @throws RepositoryException
   */
  @Override
  public void deleteAdPod(int adPodId) throws RepositoryException, CMAConfigurationException {
    // Shallow delete: only the deleteAdPod statement runs, and tests and mappings stay in place.
    deleteAdPod(adPodId, false);
  }

  /**
   * Delete AdPod
   * @param adPodId
   * @param deep
   * @throws RepositoryException
   */
  @Override
  public void deleteAdPod(int adPodId, boolean deep) throws RepositoryException {
    // One transaction covers the test deletions, the mapping deletions and the final statement,
    // which are committed together at the end.
    try {
      getSqlMapClient().startTransaction();
      if (deep) {
        // Get the adpod and delete any tests and copied in rules.
        AdPod adPod = getAdPod(adPodId, deep);
        if (adPod != null) {
          // The ad pod is reloaded with full details so that its tests list is filled in.
          adPod = getCompleteDetailsForAdPod(adPodId);
          //delete testrecipemappings and tests
          List<Test> tests = adPod.getTests();
          if ( tests != null && tests.size() > 0) {
            for (Test test : tests) {
              int testId = test.getId();
              // Each test is removed by its id through the test DAO.
              testDaoImpl.deleteTest(testId);
            }
          }

        }
        // These mapping deletes run even when no ad pod was found for the id.
        getSqlMapClient().delete("deleteAdPodExperienceMappingsByAdPodId", adPodId);
        getSqlMapClient().delete("deleteAdPodExperienceLocationMappingByAdPodId", adPodId);
        getSqlMapClient().delete("deleteEnvAdPodMappingsByAdPodId", adPodId);
      }
      // The ad pod row itself is handled by an update statement named deleteAdPod, not by a
      // delete.
      getSqlMapClient().update("deleteAdPod", adPodId);
      getSqlMapClient().commitTransaction();
    } catch (SQLException e) {
      throwRelevantException(e);
    } catch (CMAConfigurationException e) {
        // Only the message is carried over; the configuration exception is not attached as a
        // cause.
        throw new RepositoryException(e.getMessage());
    } finally {
      try {
        getSqlMapClient().endTransaction();
      } catch (SQLException e) {
        throwRelevantException(e);
      }
    }    
  }

  /**
   * 
   * Get AdPod
   * @param adPodId
   * @param deep
   * @return
   * @throws RepositoryException 
   */
  @Override
  public AdPod getAdPod(int adPodId, boolean deep) throws RepositoryException {
    // get adpod by adpod id
    if (adPodId <= 0) {
      // Ids of zero or less return null without a query.
      return null;
    }
    try {
      AdPodCondition condition = new AdPodCondition(adPodId);
      // When several rows match, name order decides which one getAdPod(condition, deep) keeps,
      // since only the first is used.
      condition.setOrderBy(Condition.OrderBy.NAME);
      condition.setDirection(Condition.Direction.ASC);
      return getAdPod(condition, deep);
    }
    catch (Exception e) {
        // Every exception, RepositoryException included, is wrapped in a new RepositoryException.
        throw new RepositoryException(e);
      }
  }

@Override
public Experience getExperience() throws RepositoryException {
	return null;
}

  /**
   * Same as getAdPod(int, boolean), but when deep is set it loads through the getAdPodForExport
   * statement.
   */
  private AdPod getAdPodForExport(int adPodId, boolean deep) throws RepositoryException {
    // get adpod by adpod id
    if (adPodId <= 0) {
      return null;
    }
    try {
      AdPodCondition condition = new AdPodCondition(adPodId);
      condition.setOrderBy(Condition.OrderBy.NAME);
      condition.setDirection(Condition.Direction.ASC);
      return getAdPodForExport(condition, deep);
    }
    catch (Exception e) {
        throw new RepositoryException(e);
      }
  }
  
  /**
   * Get second level with first level array.
   * @param adPodCondition
   * @param deep
   * @return
   * @throws RepositoryException
   * @throws CMAConfigurationException 
   */
  private AdPod getAdPod(AdPodCondition adPodCondition, boolean deep) throws RepositoryException , CMAConfigurationException{
    // Keeps the first row matched by the condition, or null when none match.
    AdPod adPod =  null;
    List<AdPod> adPods = getAdPods(adPodCondition, deep);
    if ((adPods != null) && (adPods.size() > 0)) {
      adPod = adPods.get(0);
    }
    // first level arrays are done, now do for second level
    if (deep && (adPod != null)) {
      OSpec oSpec  = adPod.getOspec();

      // For each oSpec, get properties
      if (oSpec != null) {
        List<TSpec> tSpecsList = oSpec.getTspecs();
        if (tSpecsList != null && tSpecsList.size() > 0 ) {
          for (TSpec tSpec: tSpecsList) {
            if (tSpec != null)   {
              // On a deep load each non-null TSpec of the OSpec gets its properties loaded, one
              // level below what the ad pod query fills in.
              oSpecProviderImpl.loadTSpecProperties(tSpec);
            }
          }
        }
      }
    
    }
    if (adPod != null ) {
        // Tests, recipes, geo and URL mappings and targeting variables are filled in for every ad
        // pod found, whether deep or not.
        adPod = getCompleteDetailsForAdPod(adPod);
      }
    return adPod;
  }

  /**
   * Mirror of getAdPod(condition, deep) that reads through getAdPodsForExport; the TSpec and
   * detail steps are the same.
   */
  private AdPod getAdPodForExport(AdPodCondition adPodCondition, boolean deep) throws RepositoryException , CMAConfigurationException{
    AdPod adPod =  null;
    List<AdPod> adPods = getAdPodsForExport(adPodCondition, deep);
    if ((adPods != null) && (adPods.size() > 0)) {
      adPod = adPods.get(0);
    }
    // first level arrays are done, now do for second level
    if (deep && (adPod != null)) {
      OSpec oSpec  = adPod.getOspec();

      // For each oSpec, get properties
      if (oSpec != null) {
        List<TSpec> tSpecsList = oSpec.getTspecs();
        if (tSpecsList != null && tSpecsList.size() > 0 ) {
          for (TSpec tSpec: tSpecsList) {
            if (tSpec != null)   {
              oSpecProviderImpl.loadTSpecProperties(tSpec);
            }
          }
        }
      }
    
    }
    if (adPod != null ) {
        adPod = getCompleteDetailsForAdPod(adPod);
      }
    return adPod;
  }
   
  /**
   * Get AdPods
   * @param condition
   * @return
   * @throws RepositoryException
   */
  @Override
  public List<AdPod> getAdPods(AdPodCondition condition) throws RepositoryException {
    // Loads the flattened form, through the helper that also adds deleteMarked false to the
    // parameters.
    HashMap parametersMap = getAdPodParametersMap(condition);
    // by default, get flattened objects
    return getAdPods(parametersMap, false);
  }
  
  @Override  
  public List<AdPod> getAdPods(AdPodCondition condition, boolean deep) throws RepositoryException {
    // A null condition returns null rather than every ad pod.
    if (condition == null) {
      return null;
    }
    HashMap parametersMap = getAdPodParametersMap(condition);
    List<AdPod> list = null;
    try {
      if (deep) {
        list = getSqlMapClient().queryForList("getAdPod", parametersMap);
        for (AdPod adPod : list) {
         // After the deep query, each returned ad pod's targeting variables are set from a
         // separate query, so n rows cost n plus one queries.
         adPod.setExternalTargetingVariableList(getMappedTargetingVariablesForAdPod(adPod.getId()));
        }  
      } else {
        // When deep is false the partial query is used and no targeting variables are loaded; this
        // path does not add deleteMarked to the parameters.
        list = getSqlMapClient().queryForList("getPartialAdPod", parametersMap);
      }
    } catch (SQLException e) {
      throwRelevantException(e);
    } 
    return list;
  }

  /**
   * Like getAdPods(condition, deep), but the deep branch reads through the getAdPodForExport
   * statement.
   */
  private List<AdPod> getAdPodsForExport(AdPodCondition condition, boolean deep) throws RepositoryException {
	    if (condition == null) {
	      return null;
	    }
	    HashMap parametersMap = getAdPodParametersMap(condition);
	    List<AdPod> list = null;
	    try {
	      if (deep) {
	        list = getSqlMapClient().queryForList("getAdPodForExport", parametersMap);
	        for (AdPod adPod : list) {
	         adPod.setExternalTargetingVariableList(getMappedTargetingVariablesForAdPod(adPod.getId()));
	        }  
	      } else {
	        list = getSqlMapClient().queryForList("getPartialAdPod", parametersMap);
	      }
	    } catch (SQLException e) {
	      throwRelevantException(e);
	    } 
	    return list;
	  }
  
  @Override
  public Iterator<AdPod> getAdPodsIterator(AdPodCondition condition) throws RepositoryException {
    // Wraps the flattened list from getAdPods(condition) in a ResultIteratorImpl.
    List<AdPod> adPodsList = getAdPods(condition);
    return new ResultIteratorImpl<AdPod>(adPodsList);
  }

  private List<AdPod> getAdPods(HashMap parametersMap, boolean deep) throws RepositoryException {
    List<AdPod> list = null;
    // deleteMarked false is written into the caller's map, which is changed in place.
    parametersMap.put("deleteMarked", false);
    try {
      if (deep) {
        list = getSqlMapClient().queryForList("getAdPod", parametersMap);
      } else {
        list = getSqlMapClient().queryForList("getPartialAdPod", parametersMap);
      }
    } catch (SQLException e) {
      throwRelevantException(e);
    }
    return list;
  }


  /**
   * Turns a condition into statement parameters; a null condition yields an empty map.
   */
  private HashMap getAdPodParametersMap(AdPodCondition condition) {
    if (condition == null) {
      return new HashMap();
    }
    // getParametersMap from the base class supplies the shared keys, and the filters below are
    // added on top.
    HashMap map = getParametersMap(condition);
    // Id filters are added only when positive: campaignId 7 adds a campaignId key, while
    // campaignId 0 adds none.
    if (condition.getCampaignId() > 0) {
      map.put("campaignId", condition.getCampaignId());
    }
    if (condition.getAdGroupId() > 0) {
      map.put("adGroupId", condition.getAdGroupId());
    }
    if (condition.getLocationId() > 0) {
      map.put("locationId", condition.getLocationId());
    }
    if (condition.getThemeId() > 0) {
      map.put("themeId", condition.getThemeId());
    }
    if (condition.getUrlId() > 0) {
      map.put("urlId", condition.getUrlId());
    }
    
    // A null or empty private label name adds no key.
    if (condition.getPrivateLabelName() != null && !"".equals(condition.getPrivateLabelName())) {
      map.put("privateLabelName", condition.getPrivateLabelName());
    }
    // These three flags are always present, false values included.
    map.put("nonSiteSpecific", condition.isNonSiteSpecific());
    map.put("nonGeoSpecific", condition.isNonGeoSpecific());
    map.put("featured", condition.isFeatured());
    String userGroupName = condition.getUserGroupName();
    // Only null is skipped here; an empty user group name is still passed.
    if (userGroupName != null) {
      map.put("userGroupName",userGroupName);
    }
    return map;
  }

  /**
   * Inserts one external variable mapping; when called from
   * createExternalTargetingVariableMappings the insert is queued in the open batch.
   */
  public void createExernalTargetingVariableMapping(AdPodExternalVariableMapping aevm) throws RepositoryException {
    try {
      getSqlMapClient().insert("createAdPodExternalTargetingVariableMapping", aevm);
    } catch (SQLException e) {
      throwRelevantException(e);
    }
  }
  
  @Override
  public void createGeoAdPodMapping(GeoAdPodMapping geoAdPodMapping) throws RepositoryException {
    // Validation comes first, so an invalid mapping never reaches the insert.
    validate(geoAdPodMapping);
    try {
      getSqlMapClient().insert("createGeoAdPodMapping", geoAdPodMapping);
    } catch (SQLException e) {
      throwRelevantException(e);
    }
  }
  
  /**
   * Queues every mapping in one batch and sends it with executeBatch; the list must not be null,
   * and the mappings should already carry the ad pod id.
   */
  public void createExternalTargetingVariableMappings(List<AdPodExternalVariableMapping> externalVariableMappings) throws RepositoryException {
	    try {
	      getSqlMapClient().startBatch();
	      for (AdPodExternalVariableMapping aevm : externalVariableMappings) {
	    	createExernalTargetingVariableMapping(aevm);
	      }
	      getSqlMapClient().executeBatch();
	    } catch (SQLException e) {
	      throwRelevantException(e);
	    }
	  }
  
  @Override
  public void createGeoAdPodMappings(List<GeoAdPodMapping> geoAdpodMappings) throws RepositoryException {
    // A null or empty list does nothing and starts no batch.
    if (geoAdpodMappings != null && geoAdpodMappings.size() > 0) {
      try {
        getSqlMapClient().startBatch();
        for (int i = 0; i < geoAdpodMappings.size(); i++) {
          GeoAdPodMapping mapping = geoAdpodMappings.get(i);
          // Mappings with no geo value are skipped silently rather than failing validation.
          if (mapping.getGeoValue() != null) {
            createGeoAdPodMapping(mapping);
          }
        }
        getSqlMapClient().executeBatch();
      } catch (SQLException e) {
        throwRelevantException(e);
      }
    }
  }
  
  @Override
  public void deleteGeoAdPodMapping(String type, int adPodId) throws RepositoryException {
    // Deletes only the mappings of the given type for the ad pod.
    try {
      HashMap parametersMap = new HashMap();
      parametersMap.put("type", type);
      parametersMap.put("adPodId", adPodId);
      getSqlMapClient().delete("deleteGeoAdPodMapping", parametersMap);
    } catch (SQLException e) {
      throwRelevantException(e);
    }
  }
  
  public void deleteExternalVariableMapping(int adPodId) throws RepositoryException {
    try {
      // Removes every external targeting variable mapping of the ad pod.
      getSqlMapClient().delete("deleteAdPodExternalTargetingVariableMapping", adPodId);
    } catch (SQLException e) {
      throwRelevantException(e);
    }
  }
  
  @Override
  public void deleteAllGeoAdPodMappings(int adPodId) throws RepositoryException {
    try {
      // Removes every geo mapping of the ad pod, whatever its type.
      getSqlMapClient().delete("deleteAllGeoAdPodMappings", adPodId);
    } catch (SQLException e) {
      throwRelevantException(e);
    }
  }

  @Override
  public List<GeoAdPodMapping> getGeoAdPodMappings(int adPodId) throws RepositoryException {
    List<GeoAdPodMapping> geoAdPodMappings = null;
    try {
      HashMap parametersMap = new HashMap();
      parametersMap.put("adPodId", adPodId);
      // Same statement as getGeoAdPodMapping, but no type key is put in the parameters.
      geoAdPodMappings = getSqlMapClient().queryForList("getGeoMappingsForAdPod", parametersMap);
    } catch (SQLException e) {
      throwRelevantException(e);
    }
    return geoAdPodMappings;
  }
  
  
  @Override
  public GeoAdPodMapping getGeoAdPodMapping(String type, int adPodId) throws RepositoryException {
    List<GeoAdPodMapping> geoAdPodMappings = null;
    try {
      HashMap parametersMap = new HashMap();
      parametersMap.put("type", type);
      parametersMap.put("adPodId", adPodId);
      // When several mappings come back only the first is returned; a null or empty result gives
      // null.
      geoAdPodMappings = getSqlMapClient().queryForList("getGeoMappingsForAdPod", parametersMap);
    } catch (SQLException e) {
      throwRelevantException(e);
    }
    if (geoAdPodMappings == null || geoAdPodMappings.isEmpty()) {
      return null;
    }
    return geoAdPodMappings.get(0);
  }
  
  /**
   * Checks run in this order and the first failure throws: null ad pod, name, campaign id, ad
   * type, owner, region, source; an empty string counts as missing.
   */
  private void validate(AdPod adPod) throws InvalidAdPodException {
    if (adPod == null) {
      throw new InvalidAdPodException(getMessagesHelper().getErrorMessage("adpod.null.value.error.message"));
    } else if (isEmpty(adPod.getName())) {
      throw new InvalidAdPodException(getMessagesHelper().getErrorMessage("adpod.no.name.value.error.message"));
    }
    else if (isEmpty(adPod.getCampaignId() + "")) {
      throw new InvalidAdPodException("ERROR: Adpod: " + adPod.getName() + " has no campaign Id associated with it.");
    }
    else if (isEmpty(adPod.getAdType())) {
      throw new InvalidAdPodException(getMessagesHelper().getErrorMessage("adpod.no.adtypeid.value.error.message"));
    }
    else if (isEmpty(adPod.getOwnerId())) {
      throw new InvalidAdPodException(getMessagesHelper().getErrorMessage("adpod.no.ownerid.value.error.message"));
    }
    else if (isEmpty(adPod.getRegion())) {
      throw new InvalidAdPodException(getMessagesHelper().getErrorMessage("adpod.no.region.value.error.message"));
    }
    else if (isEmpty(adPod.getSource())) {
      throw new InvalidAdPodException(getMessagesHelper().getErrorMessage("adpod.no.source.value.error.message"));
    }

  }
  
  /**
   * Rejects a null mapping, an empty owner id or a null geo value list, each with its own message.
   */
  private void validate(GeoAdPodMapping geoAdPodMapping ) throws InvalidGeoAdPodMappingException {
    if (geoAdPodMapping == null) {
      throw new InvalidGeoAdPodMappingException(getMessagesHelper().getErrorMessage("geoadpodmapping.null.value.error.message"));
    } else if (isEmpty(geoAdPodMapping.getOwnerId())) {
      throw new InvalidGeoAdPodMappingException(getMessagesHelper().getErrorMessage("geoadpodmapping.no.ownerid.value.error.message"));
    }
    else if (isEmpty(geoAdPodMapping.getAdPodId() + "")) {
      throw new InvalidGeoAdPodMappingException(getMessagesHelper().getErrorMessage("geoadpodmapping.no.adpodid.value.error.message"));
    }
    else if (geoAdPodMapping.getGeoValue() == null) {
      throw new InvalidGeoAdPodMappingException(getMessagesHelper().getErrorMessage("geoadpodmapping.no.geovalue.value.error.message"));
    }
  }
  
  /**
   * Treats null and the empty string alike; whitespace counts as content.
   */
  private boolean isEmpty(String str) {
    return ((str == null) || "".equals(str));
  }

  /**
   * Error codes the message helper recognises become an InvalidAdPodException carrying the ad pod
   * message for that code; other codes go to the base class handler with the message the helper
   * gives for them.
   */
  private void throwRelevantException(SQLException e) throws GenericRepositoryException, InvalidAdPodException  {
    if (getMessagesHelper().isErrorCodeRecognized(e.getErrorCode())) {
      throw new InvalidAdPodException(getMessagesHelper().getAdPodMessageForErrorCode(e.getErrorCode()),
          e);
    } 
    throwRelevantException(getMessagesHelper().getAdPodMessageForErrorCode(e.getErrorCode()), e);
  }  

  /**
   * Get all Adpod - OSpec mapping ids
   * @param condition
   * @return
   * @throws RepositoryException
   */
  public Iterator<Pair<Integer, Integer>> getAllAdPodOSpecMappings(AdPodCondition condition) throws RepositoryException {
      // The condition must not be null; only its region is passed to the query.
      String region = condition.getRegion();
      List<Pair<Integer, Integer>> list;
      Iterator<Pair<Integer, Integer>> mappingsIterator = null;
      try {
        list = (List<Pair<Integer, Integer>>)getSqlMapClient().queryForList("getAllAdPodOSpecMappings", region);
        if (list != null) {
          // Rows arrive as pairs of Long and are narrowed to pairs of Integer before being
          // wrapped.
          list = convertLongToInt( list);
          mappingsIterator = new ResultIteratorImpl <Pair<Integer, Integer>>(list);
        }
      }
      catch (SQLException e) {
        throwRelevantException(e);
      }
      // Returns null, not an empty iterator, when the query yields no list.
      return mappingsIterator;
    }
  
  
  /**
   * Builds a new pair from each row: Pair(12L, 34L) becomes Pair(12, 34); values outside the int
   * range wrap, as intValue does.
   */
  private List<Pair<Integer, Integer>> convertLongToInt(List list) {
    List<Pair<Integer, Integer>> mappingsList = new ArrayList<Pair<Integer, Integer>>();    
    for (int i = 0; i < list.size(); i++) {
      Pair<Long, Long> longPair = (Pair<Long, Long>) list.get(i);
      Pair<Integer, Integer> pair = new Pair<Integer, Integer>();
      pair.setFirst(new Integer (longPair.getFirst().intValue()));
      pair.setSecond(new Integer (longPair.getSecond().intValue()));
      mappingsList.add(pair);
    }
    return mappingsList;
  }

  
  @Override
  public List<Recipe> getRecipesForAdPod(int adPodId) throws RepositoryException {
    List<Recipe> recipesForAdPod = null;
    try {
      // Loads the recipes of one ad pod by its id.
      recipesForAdPod = (List<Recipe>)getSqlMapClient().queryForList("getRecipesForAdPodId", adPodId);
    } catch (SQLException e) {
      throwRelevantException(e);
    }
    return recipesForAdPod;
  }
  

  /**
   * Loads the source ad pod with details and turns it into an unsaved copy with id -1, a Copy of
   * name prefix and status 0; the source must exist, since getAdPod returns null otherwise.
   */
  private AdPod getAdPodClone(AdPod adPod) throws RepositoryException {
    AdPod adPodClone = getAdPod(adPod.getId(), false);
    adPodClone.setId(-1);
    adPodClone.setName("Copy of " + adPod.getName());
    adPodClone.setStatus(0);
    return adPodClone;
  }

  /**
   * Copies each non-null recipe of the old ad pod onto the cloned ad pod through the provider's
   * getClone; the returned clones are not kept.
   */
  public void cloneRecipeForAdPod(int oldAdPodId, int clonedAdPodId) throws RepositoryException, CMAConfigurationException{

    CMAFactory cmaFactory = CMAFactory.getInstance();
    AdPodProvider adpodProvider = cmaFactory.getAdPodProvider();
    List<Recipe> recipes = adpodProvider.getRecipesForAdPod(oldAdPodId);
    if (recipes != null) {
      Recipe rec = null;
      for (int iCtr=0; iCtr < recipes.size(); iCtr++) {
        rec = recipes.get(iCtr);
        if (rec != null) {
          adpodProvider.getClone(rec, clonedAdPodId);
        }
      }
    }    
  }


  private AdPod addOSpecToClonedAdPod(AdPod oldAdPod, AdPod clonedAdPod) throws RepositoryException {
    //TODO: if old AdPod's oSpec has been published, then point to existing oSpec.
    OSpec oSpec = oldAdPod.getOspec();
    int oldOSpecId = oSpec.getId();
    // The old ad pod must have an OSpec; a fresh copy of it and of each of its TSpecs is loaded by
    // id, so the old objects are not changed.
    OSpec oSpecClone = oSpecProviderImpl.getOSpec(oldOSpecId);

    oSpecClone.setName("Copy of " + oSpec.getName());
    // Id -1 and the Copy of prefix mark the OSpec, and each TSpec below, as new copies.
    oSpecClone.setId(-1);
    List<TSpec> tSpecs = oSpecProviderImpl.getTSpecs(oldOSpecId);
    if (tSpecs != null) {
      TSpec tSpec = null; 
      List<TSpec> tSpecsClone = new ArrayList<TSpec>();      
      for (int j = 0; j < tSpecs.size(); j++) {
        tSpec = tSpecs.get(j);
        int tSpecId = tSpec.getId();
        TSpec tSpecClone = oSpecProviderImpl.getTSpec(tSpecId);
        tSpecClone.setId(-1);
        tSpecClone.setName("Copy of " + tSpec.getName());
        tSpecsClone.add(tSpecClone);
      }
      oSpecClone.setTspecs(tSpecsClone);
    }
    clonedAdPod.setOspec(oSpecClone);
    return clonedAdPod;
  }

  /**
   * Get clone of an AdPod
   * @param adPodId
   * @param cloneTests
   * @return
   * @throws RepositoryException 
   * @throws CMAConfigurationException 
   */
  @Override
  public AdPod getClone(int adPodId, boolean cloneTests) throws RepositoryException , CMAConfigurationException {
    // Loads the source with full details, then delegates; the other getClone reloads it once more
    // by id.
    AdPod adpod = this.getAdPod(adPodId, true);
    return this.getClone(adpod, cloneTests);
  }

  /**
   * Get clone of an AdPod
   * @param adPod
   * @param cloneTests
   * @return
   * @throws RepositoryException
   * @throws CMAConfigurationException 
   */
  @Override
  public AdPod getClone(AdPod adPod, boolean cloneTests) throws RepositoryException , CMAConfigurationException{
    int srcAdpodId = adPod.getId();
    // The clone is a fresh deep load of the source, so its OSpec and TSpecs are separate objects
    // from those of the argument.
    AdPod adPodClone = getAdPod(srcAdpodId, true);

    // Id -1 marks a new row for createAdPod, and the source id ties the copy to its origin.
    adPodClone.setId(-1);
    adPodClone.setSrcAdPodId(srcAdpodId);
    // The name will be fixed when domain is modeled
    adPodClone.setName("Copy of " + adPod.getName());
    adPodClone.setStatus(0);

    //Handle oSpec and tSpecs
    OSpec oSpec = adPodClone.getOspec();
    if (oSpec != null) {
      oSpec.setId(-1);
      // The name will be fixed when domain is modeled
      oSpec.setName(oSpec.getName());

      //add the OSpec to AdPod
      List<TSpec> tSpecs = oSpec.getTspecs();
      List<TSpec> cloneTSpecs = new ArrayList<TSpec>();

      if (tSpecs != null) {
        // Each TSpec keeps its old id as its source id and gets id -1, so that it is inserted as
        // new.
        for (TSpec spec : tSpecs) {
          int srcTSpecId = spec.getId();
          // save source tspec id
          spec.setSrcTSpecId(srcTSpecId);
          spec.setId(-1);
          spec.setName(spec.getName());
          cloneTSpecs.add(spec);
        }
        oSpec.setTspecs(cloneTSpecs);
      }
    }
    adPodClone.setOspec(oSpec);

    // Handle recipes
    List<Recipe> recipes = adPod.getRecipes();
    // Recipes and tests come from the argument, not from the reloaded clone, and are changed in
    // place, so the caller's objects lose their ids after this call.
    if (recipes != null) {
      for (Recipe recipe : recipes) {
        int srcRecipeId = recipe.getId();
        recipe.setSrcRecipeId(srcRecipeId);
        recipe.setId(-1);
        // TODO: The name will be fixed when domain is modeled
        recipe.setName(recipe.getName());
        // A cloned recipe starts with zero weight and is not a winning recipe.
        recipe.setWeight(0.0);
        recipe.setWinningRecipe(false);
        //TODO: handle the bindings
      }
    }
    adPodClone.setRecipes(recipes);

    // Handle tests
    List<Test> tests = adPod.getTests();
    // Tests are reset only when cloneTests is set; otherwise the clone gets no tests at all.
    if (cloneTests && tests != null) {
      for (Test test : tests) {
        int srcTestId = test.getId();
        test.setSrcTestId(srcTestId);
        test.setId(-1);
        //TODO: handle name
        test.setName(test.getName());
      }
    }
    adPodClone.setTests(cloneTests ? tests : null);

    // save it
    createAdPod(adPodClone, true);

    // createAdPod above saved the clone in its own transaction, creating the OSpec, recipes and
    // tests; assets for the TSpecs are created after that save.
    createAssetsForAdPod(adPodClone);
    //the assets are saved now, reset the source ids

    cleanupSourceIdReferences(adPodClone); 
    // The returned object is the one saved above; the source id reset is applied to a freshly
    // loaded copy, so this object still holds its source ids.
    return adPodClone;
  }
  
  /**
   * Asks the OSpec provider to create an asset for each TSpec of the clone; a clone without an
   * OSpec or TSpecs creates none.
   */
  private void createAssetsForAdPod(AdPod adPodClone) throws RepositoryException {
    OSpec oSpec = adPodClone.getOspec();
    if (oSpec != null) {
      List<TSpec> tSpecs = oSpec.getTspecs();
      if (tSpecs != null) {
        for (TSpec spec : tSpecs) {
          oSpecProviderImpl.createAssetForTSpec(spec);
        }
      }
    }
  }
  
  /**
   * Resets SourceTSpecId for each TSpec. Also, delete cloned AdPod information.
   * @param adPod
   * @throws RepositoryException
   * @throws CMAConfigurationException 
   */
  private void cleanupSourceIdReferences(AdPod adPod) throws RepositoryException , CMAConfigurationException{
    // Resetting source references for adpod and tspecs
    int adpodId = adPod.getId();
    // Reloads the saved clone by its new id and clears the source ids on that copy before writing
    // it back.
    adPod = getAdPod(adpodId, true);
    
    if (adPod != null) {
      OSpec ospec = adPod.getOspec();
      List<TSpec> tspecs = ospec == null ? null : ospec.getTspecs();
      if (tspecs != null) {
        for (TSpec spec : tspecs) {
          if (spec.getSrcTSpecId() > 0) {
            spec.setSrcTSpecId(-1);        
          }          
        }
      }
    // reset source adpod id in adpod to -1
      if (adPod.getSrcAdPodId() > 0) {
        adPod.setSrcAdPodId(-1);  
      }
      // With deep false, updateAdPod writes only through the updateAdPod statement.
      this.updateAdPod(adPod, false);
    }
  }
  
  /**
   * Get list of Test RecipeMappings given AdpodId
   * @param condition
   * @return
   * @throws RepositoryException
   * @throws CMAConfigurationException 
   */
  @SuppressWarnings("unchecked")
  private List<TestRecipeMapping> getTestRecipeMappings(TestCondition condition) throws RepositoryException, CMAConfigurationException{
    // Loads the test-recipe mappings of the condition's ad pod and attaches each one's fully
    // loaded recipe; a recipe that cannot be found leaves its mapping without one.
    List<TestRecipeMapping> testList = null;
    try {
      HashMap parametersMap = new HashMap();
      int adpodId = condition.getAdPodId();
      parametersMap.put("adpodId", adpodId);
      testList = getSqlMapClient().queryForList("getMappedRecipeTestsForAdPodId", parametersMap);
    
      if (testList != null && testList.size() > 0) {
        // Here the provider comes from CMAFactoryImpl, while the other methods use CMAFactory.
        AdPodProvider provider = CMAFactoryImpl.getInstance().getAdPodProvider();
        for (TestRecipeMapping testRecipeMapping: testList) {
          int recipeId = testRecipeMapping.getRecipeId();
          Recipe rec = provider.getRecipe(recipeId, true);
          if (rec != null) {
            testRecipeMapping.setRecipe(rec);
          }
        }
      }
    } catch (SQLException e) {
      throwRelevantException(e);
    }
    return testList;
  }
  
  /**
   * Get AdPod object with its test recipe mappings
   * @param adpodId: AdpodId
   * @return: AdPod domain object
   * @throws RepositoryException
   * @throws CMAConfigurationException 
   */
  @Override
  public AdPod getAdpodWithTestRecipeMappings(int adpodId) throws RepositoryException, CMAConfigurationException {
    AdPod adpod = null;
    adpod = getAdPod(adpodId, true);
    TestCondition cond = new TestCondition();
    cond.setAdPodId(adpodId);
    List<TestRecipeMapping> testRecipeList = getTestRecipeMappings(cond);
    // Mappings are set only when some exist; otherwise the ad pod keeps whatever test-recipe
    // mappings it was loaded with.
    if (testRecipeList != null && testRecipeList.size() > 0) {
      adpod.setTestRecipeMappings(testRecipeList);
    }
    return adpod;
  }
  
  
  

  /**
   * Populates the tests, recipes, geo mappings, urls and targeting variables of an adpod.
   * @param adpod
   * @return
   */
  
  public AdPod getCompleteDetailsForAdPod(AdPod adpod) throws RepositoryException , CMAConfigurationException{
    // Fills the given ad pod in place and returns the same object; tests are requested with the
    // flag false and recipes with true, both sorted by name.
    AdPodProvider provider = CMAFactory.getInstance().getAdPodProvider();
    int adpodId = adpod.getId();
    //get Tests for the adpod
    TestCondition tc = new TestCondition();
    tc.setAdPodId(adpodId);
    tc.setOrderBy(Condition.OrderBy.NAME);
    tc.setDirection(Condition.Direction.ASC);
    List<Test> tests = provider.getTests(tc, false);
    adpod.setTests(tests);

    //recipes for adpod
    RecipeCondition rc = new RecipeCondition();
    rc.setAdPodId(adpodId);
    rc.setOrderBy(Condition.OrderBy.NAME);
    rc.setDirection(Condition.Direction.ASC);
    List<Recipe> recipes = provider.getRecipes(rc, true);
    adpod.setRecipes(recipes);

    // Geo mappings of every type are loaded through the provider.
    List<GeoAdPodMapping> geoAdPodMappings = provider.getGeoAdPodMappings(adpodId);
    adpod.setGeoAdPodMappings(geoAdPodMappings);
    
    //urls for adpod
    List<UrlAdPodMapping> urls = getUrlsMappedToAdPod(adpodId);
    adpod.setAdpodUrls(urls);
    
    List<AdPodExternalVariableMapping> tagVarList = adpod.getExternalTargetingVariableList();
    // With no mapped variables, every known variable is added with a blank display name and value;
    // otherwise the missing ones are appended. Example: mapped variable 3 and known variables 1,
    // 3, 5 give [3, blank 1, blank 5].
    if (tagVarList == null || tagVarList.size() == 0)
    	tagVarList = getDefaultTagVariableList(adpod);
    else
    	tagVarList = getMergedTagVariableList(adpodId, tagVarList);
    adpod.setExternalTargetingVariableList(tagVarList);

    return adpod;
  }
  
  /**
   * Builds one blank mapping per known targeting variable for this ad pod; a null list of
   * variables gives an empty list.
   */
  private List<AdPodExternalVariableMapping> getDefaultTagVariableList(AdPod adpod) throws RepositoryException {
    List<AdPodExternalVariableMapping> tagVarList = new ArrayList<AdPodExternalVariableMapping>();
    List<ExternalTargetingVariable> defaultVarList = this.getAllExternalTargetingVariables();
    if (defaultVarList != null) {
      int adpodId = adpod.getId();
      for (ExternalTargetingVariable etv : defaultVarList) {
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
   * Linear search by targeting variable id.
   */
  private boolean isVariableUsedInAdPod(int varId, List<AdPodExternalVariableMapping> adpodVarList) {
      for (AdPodExternalVariableMapping adpodVarMapping : adpodVarList) {
          if (varId == adpodVarMapping.getTargetingVariableId())
        	  return true;
      }
      return false;
  }
  /**
   * Keeps the ad pod's mappings first, in their order, then appends a blank mapping for each known
   * variable not yet mapped; running it again on its own output adds nothing.
   */
  private List<AdPodExternalVariableMapping> getMergedTagVariableList(int adPodId, List<AdPodExternalVariableMapping> adpodVarList) throws RepositoryException {
	List<AdPodExternalVariableMapping> tagVarList = new ArrayList<AdPodExternalVariableMapping>();
	tagVarList.addAll(adpodVarList);
	List<ExternalTargetingVariable> defaultVarList = this.getAllExternalTargetingVariables();
    for (ExternalTargetingVariable tagVar : defaultVarList) {
    	int varId = tagVar.getId();
        boolean result = isVariableUsedInAdPod(varId, adpodVarList);
        if (!result) {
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
   * Retrieves all the necessary details for an adPod to fill up entries
   * in other AdPod records in AdPodExport records.
   * @param adpodId : Id of the ad pod being exported
   * @return: AdPod object used for AdPodExport
 * @throws RepositoryException 
 * @throws CMAConfigurationException 
   */
  @Override
  public AdPod getCompleteDetailsForAdPodExport(int adpodId) throws RepositoryException , CMAConfigurationException{
      //get all details in general
      //remove the info that doesnt need to be exported
  
    AdPod adpod = getCompleteDetailsForAdPod(adpodId);
    
    // Starts from the full details and strips what is not exported; a missing ad pod is returned
    // as null.
    if (adpod != null) {
      //populate the locations
     List<Location> locations = this.getLocationsForAdPod(adpodId);
     // Locations are set only when the query returns a list.
     if (locations != null) adpod.setLocations(locations);

    //keep only targeting variables that have a value
     List<AdPodExternalVariableMapping> expTagVarList = new ArrayList<AdPodExternalVariableMapping>();
     // Blank targeting variables, such as those added by the merge in getCompleteDetailsForAdPod,
     // are dropped here.
     List<AdPodExternalVariableMapping> tagVarList = adpod.getExternalTargetingVariableList();
         if (tagVarList != null) {
           for (AdPodExternalVariableMapping avt : tagVarList) {
             if (avt != null) {
               String val = avt.getValue();
               if ((val != null && !"".equals(val))) {
                 expTagVarList.add(avt);
               }
           }
           }
          adpod.setExternalTargetingVariableList(expTagVarList);
          }

      //keep only geo mappings that have values
         List<GeoAdPodMapping> expGeoAdPodMappings =  new ArrayList<GeoAdPodMapping>();
         // Geo mappings with a null or empty value list are dropped, and a null geo list becomes
         // an empty one.
         List<GeoAdPodMapping> geoAdPodMappings = adpod.getGeoAdPodMappings();
        if (geoAdPodMappings != null) {
        for (GeoAdPodMapping gam : geoAdPodMappings) {
          if (gam != null) {
            List<String> vals = gam.getGeoValue();
            if (vals != null && vals.size() > 0) {
              expGeoAdPodMappings.add(gam);
            }
          }
        }
      }
      adpod.setGeoAdPodMappings(expGeoAdPodMappings);
      
      //keep only url mappings that have a name
      List<UrlAdPodMapping> expUrlAdPodMapping = new ArrayList<UrlAdPodMapping>();
      // URL mappings without a name are dropped, and a null list becomes an empty one.
      List<UrlAdPodMapping> urlMappings = adpod.getAdpodUrls();
      if (urlMappings != null) {
        for (UrlAdPodMapping uam : urlMappings) {
          if (uam != null) {
            String val = uam.getName();
             if (val != null && !"".equals(val)) {
               expUrlAdPodMapping.add(uam);
            }
          }
        }
      } 
      adpod.setAdpodUrls(expUrlAdPodMapping);
      
      List<Recipe> recipes = adpod.getRecipes();
      // The recipes list must be present; each recipe gets its test flags and resolved TSpec
      // references.
      for (Recipe recipe : recipes) {
        //take optimization and dirty flags from the active test on the recipe, if any
        Test test = getActiveTestMappedToRecipe(recipe.getId());
        if (test != null) {
          recipe.setLineIdOptimized(test.isLineIdOptimization());
          recipe.setTestDirty(test.isDirty());
          //if the test has not started or it has expired then mark fields false
          long now = System.currentTimeMillis();
          // Outside the test's date window the flags are overridden: a test that starts tomorrow
          // or ended yesterday gives dirty true and line id optimisation false, whatever the test
          // itself says.
          long startTime = test.getStartDate().getTime();
          if (startTime > now) {
            recipe.setTestDirty(true);
            recipe.setLineIdOptimized(false);
          } 
          long endTime = test.getEndDate().getTime();
          if (endTime < now) {
            recipe.setTestDirty(true);
            recipe.setLineIdOptimized(false);
          }            
        } else {
          // Without an active test both flags are false.
          recipe.setTestDirty(false);
          recipe.setLineIdOptimized(false);
        }
        //add the tspecs the recipe references from other adpods
        resolveTSpecReferences(adpod, recipe);        
      }
    }
      return adpod;
  }
  
  /**
   * Same as getCompleteDetailsForAdPod(int), but loads through the export query.
   */
  private AdPod getCompleteDetailsForAdPodExp(int adpodId) throws RepositoryException , CMAConfigurationException{
    AdPod adpod = null;
    adpod = getAdPodForExport(adpodId, true);
    if (adpod == null) return adpod;
    //all first level arrays done
    return getCompleteDetailsForAdPod(adpod);      
    
  }

  @Override
  public AdPod getCompleteDetailsForAdPod(int adpodId) throws RepositoryException , CMAConfigurationException{
  AdPod adpod = null;
  // getAdPod already fills in the details, so getCompleteDetailsForAdPod runs a second time on the
  // same object; the targeting merge then finds every known variable present and adds no
  // duplicates.
  adpod = getAdPod(adpodId, true);
  if (adpod == null) return adpod;
  //all first level arrays done
  return getCompleteDetailsForAdPod(adpod);      
  }

  /**
   * Get locations for adpod
   * @param condition
   * @return
   * @throws RepositoryException 
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<Location> getLocationsForAdPod(LocationCondition condition) throws RepositoryException {
    // Only the condition's ad pod id is used as a filter.
    List<Location> locations = null;
    try {
      HashMap parametersMap = new HashMap();
      int adpodId = condition.getAdPodId();
      parametersMap.put("adPodId", adpodId);
      locations = (List<Location>) getSqlMapClient().queryForList("getLocationForAdPod", parametersMap);
    } catch (SQLException e) {
      throwRelevantException(e);
    }

    return locations;
  }
  
  /**
   * Get Locations for an AdPod
   * @return
   * @throws RepositoryException 
   */
  @Override
  public List<Location> getLocationsForAdPod(int adPodId) throws RepositoryException {
    // Wraps the id in a LocationCondition and delegates.
    LocationCondition condition = new LocationCondition();
    condition.setAdPodId(adPodId);
    return getLocationsForAdPod(condition);
  }

  /**
   * Returns a list of UrlAdPod mappings.
   * @param condition
   * @return
   * @throws RepositoryException 
   */
  @SuppressWarnings("unchecked")
  public List<UrlAdPodMapping> getUrlsMappedToAdPod(AdPodCondition condition) throws RepositoryException {
   List<UrlAdPodMapping> urlList = null;
   try {
     HashMap parametersMap = new HashMap();
     // The ad pod id is taken from the condition's id, not from one of its filter fields.
     int adpodId = condition.getId();
     parametersMap.put("adpodId", adpodId);
     urlList = (List<UrlAdPodMapping>) getSqlMapClient().queryForList("getUrlsForAdPod", parametersMap);
   } catch (SQLException e) {
     throwRelevantException(e);
   }
   return urlList;
  }
  
  //urls for adpod
  public List<UrlAdPodMapping> getUrlsMappedToAdPod(int adpodId) throws RepositoryException {
      // Wraps the id in an AdPodCondition and delegates.
      AdPodCondition condition = new AdPodCondition();
      condition.setId(adpodId);
      return getUrlsMappedToAdPod(condition);
  }
  
  /**
   * This method updates an AdPod created in CMA with targeting information
   * like GeoAdPodMapping, ExternalTargetingVariables and url mappings
   * @param adpod
   * @throws RepositoryException 
   * @throws CMAConfigurationException 
   */
  @Override
  public AdPod updateAdPodWithTargetingInfo(AdPod adpod) throws RepositoryException , CMAConfigurationException{

    // Rewrites the ad pod row and all its targeting data, then returns a freshly loaded copy; it
    // starts no transaction, so the caller's transaction, if there is one, holds the changes.
    int adPodId = adpod.getId();
    String ownerId = adpod.getOwnerId();
    AdPod updatedAdpod = null;

    // Deep false limits this to the ad pod row, which also keeps this call from re-entering
    // updateAdPodWithTargetingInfo.
    updateAdPodWithinTransaction(adpod, false);

    // Handle external targeting variables
    List<AdPodExternalVariableMapping> externalVariableMappings = adpod.getExternalTargetingVariableList();

    // If externalvarmapping is not null 
    if (null != externalVariableMappings){
      //Delete the old mapping
      this.deleteExternalVariableMapping(adPodId);
      //Create all the new mappings
      for (AdPodExternalVariableMapping aevm:externalVariableMappings)
    	aevm.setAdPodId(adPodId);
      // A null variable list leaves the stored mappings untouched, while a non-null one, even an
      // empty one, replaces them all.
      this.createExternalTargetingVariableMappings(externalVariableMappings);
    }

    //Delete the existing mappings    
    this.deleteAllGeoAdPodMappings(adPodId);
    //Create all mappings
    List<GeoAdPodMapping> geoAdpodMappings = adpod.getGeoAdPodMappings();
    
    // mappings without a geo value are skipped by createGeoAdPodMappings
    if(geoAdpodMappings !=null && !(geoAdpodMappings.isEmpty())){
      Iterator<GeoAdPodMapping> geoAdPodMappingsItr = geoAdpodMappings.iterator();
      while(geoAdPodMappingsItr.hasNext()){
        GeoAdPodMapping geoAdPodMapping = geoAdPodMappingsItr.next(); 
        geoAdPodMapping.setOwnerId(ownerId);
        geoAdPodMapping.setAdPodId(adPodId);
      }
    }
    // Geo mappings are always deleted first, so a null or empty list clears them all, unlike the
    // variable list above.
    this.createGeoAdPodMappings(geoAdpodMappings);


    // Handle url-adpod mappings
    CampaignProvider campaignProvider = CMAFactory.getInstance().getCampaignProvider();
    // URL mappings are likewise deleted first and rebuilt from the ad pod's list.
    this.deleteUrlAdPodMappingsForAdPod(adPodId);
    List<UrlAdPodMapping> urlAdpodMappings = adpod.getAdpodUrls();
    String urlName = null;

    if(urlAdpodMappings !=null && !(urlAdpodMappings.isEmpty())){
      Iterator<UrlAdPodMapping> urlAdPodMappingsItr = urlAdpodMappings.iterator();
      while(urlAdPodMappingsItr.hasNext()){
        UrlAdPodMapping urlAdPodMapping = urlAdPodMappingsItr.next(); 
        urlAdPodMapping.setOwnerId(ownerId);
        urlAdPodMapping.setAdPodId(adPodId);

        urlName = urlAdPodMapping.getName();
        // Each mapping name is resolved to a URL; an unknown name creates a published URL with the
        // ad pod's owner, source and region, and its id then goes on the mapping.
        Url url = campaignProvider.getURL(urlName);
        if (url != null) {
          int urlId = url.getId();
          urlAdPodMapping.setUrlId(urlId);
        } else {
          url = new Url();
          url.setName(urlName);
          url.setOwnerId(ownerId);
          url.setPublish(true);
          url.setSource(adpod.getSource());
          url.setRegion(adpod.getRegion());
          campaignProvider.createURL(url);
          int urlId = url.getId();
          urlAdPodMapping.setUrlId(urlId);          
        }
      }
    }
    // Called even for a null or empty list; what happens then is up to the campaign provider.
    campaignProvider.createUrlAdPodMappings(urlAdpodMappings);


    // The result is reloaded by id, so it reflects what was written, not the object passed in.
    updatedAdpod = getCompleteDetailsForAdPod(adPodId);
    return updatedAdpod;
  }  
       
  
  @Override
  public void deleteUrlAdPodMappingsForAdPod(int adPodId) throws RepositoryException {
    // Removes every URL mapping of the ad pod.
    try {
      HashMap parametersMap = new HashMap();
      parametersMap.put("adpodId", adPodId);
      getSqlMapClient().delete("deleteUrlAdPodMappingForAdPod", parametersMap);
    } catch (SQLException e) {
      throwRelevantException(e);
    }
  }

  
  /**
   * This method creates an AdPod with targeting information
   * like GeoAdPodMapping, ExternalTargetingVariables and url mappings,
   * together with its recipes and tests.
   * 
   * @param adpod
   * @return
   * @throws RepositoryException
   * @throws CMAConfigurationException 
   */
  @Override
  public AdPod createAdPodWithTargetingInfo(AdPod adpod) throws RepositoryException , CMAConfigurationException{
    /**
     * Some of the constituent are created or updated using their own create or update methods.
     */
    String ownerId = adpod.getOwnerId();
    // Adds child rows for an ad pod whose row already exists and whose id is set; nothing is
    // deleted first.
    int adPodId = adpod.getId();
    // Handle external targeting variables
    List<AdPodExternalVariableMapping> externalVariableMappings = adpod.getExternalTargetingVariableList();
    // If externalvarmapping is not null 
    if (null != externalVariableMappings){
      //Create all the new mappings
      for (AdPodExternalVariableMapping aevm:externalVariableMappings)
        aevm.setAdPodId(adPodId);
      // Each mapping is stamped with the ad pod id above, then all are sent in one batch.
      createExternalTargetingVariableMappings(externalVariableMappings);
    }
    
    // Handle geo-adpod mappings
    List<GeoAdPodMapping> geoAdpodMappings = adpod.getGeoAdPodMappings();
    if(geoAdpodMappings !=null && !(geoAdpodMappings.isEmpty())){
      Iterator<GeoAdPodMapping> geoAdPodMappingsItr = geoAdpodMappings.iterator();
      while(geoAdPodMappingsItr.hasNext()){
        GeoAdPodMapping geoAdPodMapping = geoAdPodMappingsItr.next(); 
        geoAdPodMapping.setOwnerId(ownerId);
        geoAdPodMapping.setAdPodId(adPodId);
      } 
      // Unlike the update path, geo and URL mappings are created only for a non-empty list.
      this.createGeoAdPodMappings(geoAdpodMappings); 
    }
    
    //Handle url-adpod mappings
    CampaignProvider campaignProvider = CMAFactory.getInstance().getCampaignProvider();
    List<UrlAdPodMapping> urlAdpodMappings = adpod.getAdpodUrls();
    String urlName = null;

    if(urlAdpodMappings !=null && !(urlAdpodMappings.isEmpty())){
      Iterator<UrlAdPodMapping> urlAdPodMappingsItr = urlAdpodMappings.iterator();
      while(urlAdPodMappingsItr.hasNext()){
        UrlAdPodMapping urlAdPodMapping = urlAdPodMappingsItr.next(); 
        urlAdPodMapping.setOwnerId(ownerId);
        urlAdPodMapping.setAdPodId(adPodId);
        
        urlName = urlAdPodMapping.getName();
        // An unknown URL name is created as a published URL with the ad pod's owner, source and
        // region, and its new id is used for the mapping.
        Url url = campaignProvider.getURL(urlName);
        if (url != null) {
          int urlId = url.getId();
          urlAdPodMapping.setUrlId(urlId);
        } else {
          url = new Url();
          url.setName(urlName);
          url.setOwnerId(ownerId);
          url.setPublish(true);
          url.setSource(adpod.getSource());
          url.setRegion(adpod.getRegion());
          campaignProvider.createURL(url);
          int urlId = url.getId();
          urlAdPodMapping.setUrlId(urlId);          
        }
      } 
      campaignProvider.createUrlAdPodMappings(urlAdpodMappings);    
    }

    //handle Recipies
    List<Recipe> recipes = adpod.getRecipes();
    if(recipes != null ){
      Iterator<Recipe> iter = recipes.iterator();
      while(iter.hasNext()){      
        Recipe recipe = iter.next();
        recipe.setAdpodId(adPodId);
        // Each recipe is given this ad pod's id and created deep inside the current transaction.
        recipeDaoImpl.createRecipeWithinTransaction(recipe, true);
      }
    }
    
    //Handle Tests
    List<Test> tests = adpod.getTests();
    if(tests != null ){
      Iterator<Test> iter = tests.iterator();
      while(iter.hasNext()){        
        Test test = iter.next(); 
        test.setAdPodId(adPodId);       
        // Tests are created after all recipes, each tagged with this ad pod's id.
        testDaoImpl.createTestWithinTransaction(test);
      }
    }
    
    // Returns a fresh load by id rather than the object passed in.
    AdPod createdAdPod = getCompleteDetailsForAdPod(adPodId);
    return createdAdPod;
  }
  
 /**
  * Returns a list of ExternalTargetingVariable mapped to an Adpod
  * @param adPodId
  * @return
  * @throws RepositoryException
  */
  @SuppressWarnings("unchecked")
  @Override
  public List<AdPodExternalVariableMapping> getMappedTargetingVariablesForAdPod(int adPodId) throws RepositoryException
  {
      // Loads the mappings currently stored for the ad pod.
      ArrayList<AdPodExternalVariableMapping> adpodExternalVariableMappingList= null;
      
      try {       
        adpodExternalVariableMappingList = (ArrayList<AdPodExternalVariableMapping>) getSqlMapClient().
         queryForList("getMappedTargetingVariablesForAdPod", adPodId);
      } catch (SQLException e) {
        throwRelevantException(e);
      }     
      return adpodExternalVariableMappingList;
  }
  
  /**
   * Returns a list of all ExternalTargetingVariables.
   * @return
   * @throws RepositoryException
   */
   @SuppressWarnings("unchecked")
   @Override
  public List<ExternalTargetingVariable> getAllExternalTargetingVariables() throws RepositoryException
   {
       // Loads every known external targeting variable, the default set used when merging.
       ArrayList<ExternalTargetingVariable> externalTargetingVariableList = null;
       
       try {       
           externalTargetingVariableList = (ArrayList<ExternalTargetingVariable>) getSqlMapClient().
            queryForList("getAllExternalTargetingVariables");
       } catch (SQLException e) {
         throwRelevantException(e);
       }     
       return externalTargetingVariableList;
   }
   
   

/**
 * Get active test for the recipe id 
 * @param recipeId
 * @return
 * @throws RepositoryException
 */
  private Test getActiveTestMappedToRecipe(int recipeId) throws RepositoryException {
    // Returns null when the recipe has no active test.
    Test test = null;
    try {
      Object obj = getSqlMapClient().queryForObject("getActiveTestMappedToRecipe", recipeId);
      if (obj != null) {
        test = (Test) obj;
      }
    } catch (SQLException e) {
      throwRelevantException(e);
    }
    return test;
  }

  /**
   * Loads the ad pod that owns the given TSpec, or null when the query finds none.
   */
  private AdPod getAdpodForTSpec(int tspecId) throws RepositoryException {
    AdPod adPod = null;
    try {
      adPod = (AdPod) getSqlMapClient().queryForObject("getAdPodForTSpec", tspecId);
    } catch (SQLException e) {
      throwRelevantException(e);
    }
    return adPod;
  }
  
  private void resolveTSpecReferences(AdPod adpod, Recipe recipe) throws RepositoryException , CMAConfigurationException{
    // Adds to the ad pod's OSpec each TSpec the recipe refers to that is not among the OSpec's
    // own; without an OSpec or recipe TSpec info nothing changes.
    OSpec ospec = adpod.getOspec();
    if (ospec == null) return;
    List<TSpec> tspecs = ospec.getTspecs();
    List<Integer> recipeTspecIdList = new ArrayList<Integer>();
    List<Integer> tspecIdList = new ArrayList<Integer>();
    List<RecipeTSpecInfo> recipeTspecInfoList = recipe.getTSpecInfo();
    if (recipeTspecInfoList == null || recipeTspecInfoList.size() <= 0) {
      //no tspec info set means no referenced tspecs
      return;
    }
    //populate the list of tspecIds referenced in recipe's tspec info
    for (RecipeTSpecInfo recipeTSpecInfo : recipeTspecInfoList) {
      int recipeTspecId = recipeTSpecInfo.getTspecId();
      recipeTspecIdList.add(recipeTspecId);
    }
    if (tspecs != null && tspecs.size() > 0) {
      for (TSpec tspec : tspecs) {
        int tspecId = tspec.getId();
        tspecIdList.add(tspecId);
      }
    }
    // Example: own TSpecs 10 and 11 with recipe info 10 and 42 give the referenced id 42.
    List<Integer> referencedTspecIds = new ArrayList<Integer>();
    if (recipeTspecIdList.size() > 0) {
      for (int recipeTspecId : recipeTspecIdList) {
        if (tspecIdList.size() == 0 || !tspecIdList.contains(recipeTspecId)) {
          referencedTspecIds.add(recipeTspecId);
        }
      }
    }
    //for each tspec Id, get adpod to which that tspec belongs.
    if (referencedTspecIds.size() > 0) {
      // A referenced TSpec is copied in only when its owning ad pod is found and that ad pod's
      // status differs from ImplConstants.ACTIVE_STATE; its properties are loaded before it is
      // added.
      for (int referencedTspecId: referencedTspecIds) {
        //add the referenced tspec from its own adpod to this adpod's ospec
        AdPod referncedAdPod = getAdpodForTSpec(referencedTspecId);
        //skip it if the referenced adpod has status 2
        if (referncedAdPod != null && referncedAdPod.getStatus() != ImplConstants.ACTIVE_STATE) {
          TSpec tspec = referncedAdPod.getOspec().getTSpec(referencedTspecId);
          oSpecProviderImpl.loadTSpecProperties(tspec);
          adpod.getOspec().addTSpec(tspec);
        }
      }    
    }
  }


	/**
	 * Updates AdPod Name
	 * @throws RepositoryException
	 */
	@Override
	public void updateAdpodName(AdPod adpod) throws RepositoryException{
		// Writes only through updateAdPodName, with no validation and no transaction of its own.
		try {
			getSqlMapClient().update("updateAdPodName", adpod);
		} catch (SQLException e) {
			throwRelevantException(e);
		}
	}
	
	@Override
	public void updateGeoAdPodMapping(String type, GeoAdPodMapping geoAdPodMapping) throws RepositoryException {
		// Replaces the mappings of one type in a single transaction: delete, validate, insert,
		// commit.
		try {
			getSqlMapClient().startTransaction();
			HashMap parametersMap = new HashMap();
			parametersMap.put("type", type);
			parametersMap.put("adPodId", geoAdPodMapping.getAdPodId());
			getSqlMapClient().delete("deleteGeoAdPodMapping", parametersMap);
			// Validation runs after the delete; a failure throws before commitTransaction, so
			// ending the transaction in finally discards the delete as well.
			validate(geoAdPodMapping);
			getSqlMapClient().insert("createGeoAdPodMapping", geoAdPodMapping);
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
	public void updateAdPodExperienceId(AdPod adpod) throws RepositoryException {

		// A null ad pod fails fast with a RepositoryException.
		if (adpod == null) {
			throw new RepositoryException("updateAdPodExperienceId got a NULL AdPod.");
		}

		try {
			getSqlMapClient().startTransaction();
			getSqlMapClient().update("updateAdPodExperienceId", adpod);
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
	public void updateExperienceWeight(int adPodExperienceLocationMappingId, double experienceWeight) throws RepositoryException {
		//a non-positive weight removes the mapping
		try {
			// Example: weight 0.25 updates the mapping, while weight 0 or -1 deletes it by id.
			if(experienceWeight>0) {
				HashMap parametersMap = new HashMap();
				parametersMap.put("adPodExperienceLocationMappingId", adPodExperienceLocationMappingId);
                parametersMap.put("experienceWeight", experienceWeight);
				getSqlMapClient().update("updateExperienceWeight", parametersMap);
			} else {
				getSqlMapClient().delete("deleteAdPodExperienceLocationMappingById", adPodExperienceLocationMappingId);
			}
		}catch (SQLException sqle) {
			// Uses the base class handler with a fixed message instead of the ad pod error-code
			// mapping.
			throwRelevantException("updateExperienceWeight failed", sqle);
		}
	}
	
	@Override
	public void createAdPodEnvMapping(EnvAdPodMapping envAdPodMapping) throws RepositoryException {
		// A null mapping starts no transaction and inserts nothing; unlike
		// createAdPodEnvMappingWithInTransaction this does not set the ad pod id, so the mapping
		// must already carry it.
		try {
			if (envAdPodMapping != null) {
				getSqlMapClient().startTransaction();
				getSqlMapClient().insert("createEnvAdPodMapping", envAdPodMapping);					
				getSqlMapClient().commitTransaction();		
			}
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
}
