/*
 * Stores and loads Experience rows and their dependent data through named iBATIS SqlMapClient
 * statements. The dependent data covers ad types, campaign attribute matrix (CAM) dimensions and
 * values, inclusion and exclusion creative sets, offer-list TSpec mappings, catalog mappings and
 * location mappings. The public create, update and delete methods start a transaction on the
 * shared client and call private WithinTransaction helpers. Create and update then commit and
 * reload the experience through getExperience, so the caller receives generated ids and nested
 * data. Reads go through getExperiences, which turns an ExperienceCondition into a parameter map
 * and, when deep, runs extra queries for each row. Updates compare the incoming CAM with the
 * stored one using a map keyed by dimension id that carries a keep flag, and stored dimensions
 * that are never flagged are hard-deleted afterwards.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.CMAFactory;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.AdType;
import com.telrinia.cma.domain.CAM;
import com.telrinia.cma.domain.CAMDimension;
import com.telrinia.cma.domain.CAMDimensionType;
import com.telrinia.cma.domain.CAMValue;
import com.telrinia.cma.domain.Catalog;
import com.telrinia.cma.domain.Experience;
import com.telrinia.cma.domain.ExperienceCatalogMapping;
import com.telrinia.cma.domain.ExperienceTSpecInfo;
import com.telrinia.cma.domain.LocationExperienceMapping;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.cma.domain.TemplateAttributeMetaData;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.ExperienceDAO;
import com.telrinia.cma.service.OSpecProvider;
import com.telrinia.cma.util.ExperienceCondition;
import com.telrinia.cma.util.InvalidExperienceException;
import com.telrinia.cma.util.Util;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implementation of the ExperienceDAO.
 * 
 */
public class ExperienceDAOImpl extends GenericSqlMapDao implements ExperienceDAO {


    /**
     * Constructor that accepts all necessary collaborators
     * @param sqlMapClient
     * @param logger
     * @param consoleLogger
     * @param cmaMessagesHelper
     * @param pageSize
     */
    public ExperienceDAOImpl(SqlMapClient sqlMapClient, Logger logger, Logger consoleLogger,
                             CMAMessagesHelper cmaMessagesHelper, int pageSize) {
        // Each collaborator is handed to a setter inherited from GenericSqlMapDao. The methods
        // below reach the client and the message helper only through the matching getters, so
        // these instances are the ones every query and error message uses.
        setSqlMapClient(sqlMapClient);
        setLogger(logger);
        setConsoleLogger(consoleLogger);
        setMessagesHelper(cmaMessagesHelper);
        setPageSize(pageSize);
    }


    /**
     * Validate the experience object
     * @param experience
     * @throws RepositoryException
     */
    private void validate(Experience experience) throws RepositoryException {
        // The checks run in a fixed order and stop at the first failure, so the caller sees only
        // the first missing field. A null experience is rejected before any getter is called on
        // it.
        if (experience == null) {
            throw new InvalidExperienceException(getMessagesHelper().getErrorMessage("null.value.error.message"));
        }
        if (Util.isEmpty(experience.getName())) {
            throw new InvalidExperienceException(getMessagesHelper().getErrorMessage("no.name.value.error.message"));
        }
        
        if (Util.isEmpty((experience.getCampaignId() + ""))) {
            throw new InvalidExperienceException("ERROR: experience: " + experience.getName() +
                    " has no campaign Id associated with it.");
        }
 
        if (Util.isEmpty((experience.getTemplateId() + ""))) {
            throw new InvalidExperienceException("ERROR: experience: " + experience.getName() +
                    " has no template Id associated with it.");
        }        
        // An ad type id of 0 means the type is still unresolved, so a type name is required;
        // createExperienceWithinTransaction later turns that name into an id. For example, id 0
        // with name "banner" passes this check, while id 0 with an empty name fails.
        if (experience.getAdTypeId() == 0  && Util.isEmpty(experience.getAdType())) {
            throw new InvalidExperienceException(getMessagesHelper().getErrorMessage("no.adtype.error.message"));
        }
        // A nonzero id must match an existing ad type row. For example, id 7 passes only if the
        // validateAdTypeId query returns 7, and a negative id such as -3 is looked up the same way
        // rather than being treated as unresolved.
        if (experience.getAdTypeId() != 0 && !validateAdTypeId(experience.getAdTypeId())) {
            throw new InvalidExperienceException(getMessagesHelper().getErrorMessage("invalid.adtypeid.error.message"));
        }
        if (Util.isEmpty(experience.getOwnerId())) {
            throw new InvalidExperienceException(getMessagesHelper().getErrorMessage("no.ownerid.value.error.message"));
        }
        if (Util.isEmpty(experience.getRegion())) {
            throw new InvalidExperienceException(getMessagesHelper().getErrorMessage("no.region.value.error.message"));
        }
        if (Util.isEmpty(experience.getSource())) {
            throw new InvalidExperienceException(getMessagesHelper().getErrorMessage("no.source.value.error.message"));
        }
    }

    /**
     * Fetches the adtype id for the given ad_type.
     * @param adType
     * @return int
     * @throws RepositoryException
     */
    private int getAdTypeId(String adType) throws RepositoryException {
        // Looks up the ad type by name. The result is the stored id, -1 when no row matches, or 0
        // if throwRelevantException returns after an SQL error.
        int id=0;
        try {
            SqlMapClient client = getSqlMapClient();
            Object obj = client.queryForObject("getAdTypeId", adType);
            // The -1 sentinel keeps "not found" apart from a real id, and getAndCreateAdType
            // treats it like 0 through its <= 0 test.
            if (obj == null) {
                return -1;
            }
            // The cast assumes the getAdTypeId statement yields an Integer.
            id = (Integer) obj;
        } catch (SQLException e) {
            throwRelevantException("getAdTypeId", e);
        }
        return id;
    }

    /**
     * Fetches the AdTypeId for the given ad_type. If the ad_type is not already present in the Ad types table, adds it to the table
     * @param adTypeStr
     * @return int
     * @throws RepositoryException
     */
    private int getAndCreateAdType(String adTypeStr) throws RepositoryException {
        int adTypeId=0;
        try {
            // Looks the name up first and inserts a new ad type only when the lookup gives -1 or
            // 0. For example, "banner" with no stored row produces -1, a new AdType is inserted,
            // and that row's id is returned.
            adTypeId = getAdTypeId(adTypeStr);
            if (adTypeId <=0) {
                AdType adType = new AdType();
                adType.setAdType(adTypeStr);
                // adType.getId() is read straight after the insert, so this path relies on the
                // createAdType statement writing the generated key back into the AdType object.
                createAdTypeWithinTransaction(adType);
                adTypeId = adType.getId();
            }
            return adTypeId;
        } catch (RepositoryException e) {
            // Any RepositoryException from the lookup or the insert is rewrapped with this
            // method's name, and the original is kept as the cause.
            throw new RepositoryException("getAndCreateAdType failed", e);
        }
    }

    /**
     * Validates if the adTypeId belongs to existing records
     * @param adTypeId
     * @return boolean
     * @throws RepositoryException
     */
    private boolean validateAdTypeId(int adTypeId) throws RepositoryException {
        // The result is true only when the query returns a row whose id equals the requested id.
        // No row leaves the result false.
        boolean result = false;
        try {
            SqlMapClient client = getSqlMapClient();
            Object obj = client.queryForObject("validateAdTypeId", adTypeId);
            if (obj != null) {
                int id = (Integer) obj;
                if (id == adTypeId) {
                    result = true;
                }
            }
        } catch (SQLException e) {
            throwRelevantException("validateAdTypeId failed", e);
        }
        return result;
    }

    /**
     * Creates a new AdType in the DB
     * @param adType
     * @throws RepositoryException
     */
    private void createAdTypeWithinTransaction(AdType adType) throws RepositoryException {
        try {
            // No transaction is opened here. The insert joins whatever transaction the calling
            // thread already started on the client, which during creation is the one opened by
            // createExperience.
            getSqlMapClient().insert("createAdType", adType);
        } catch (SQLException e) {
            throwRelevantException("createAdType failed", e);
        }

    }

    /**
     * Creates experience in the database
     * @param experience
     * @return Experience object
     * @throws RepositoryException
     */
    @Override
    public Experience createExperience(Experience experience) throws RepositoryException {
        Experience nExperience = null;
        try {
            // The transaction covers the experience row and all of its children, so a failure
            // partway through leaves no partial experience once endTransaction runs without a
            // commit.
            getSqlMapClient().startTransaction();
            createExperienceWithinTransaction(experience);
            getSqlMapClient().commitTransaction();
            // The experience is reloaded deep after the commit so the returned object carries the
            // generated ids and nested data as stored. This depends on the createExperience insert
            // having set the id on the passed object.
            nExperience = getExperience(experience.getId(), true);
        } catch (SQLException e) {
            throwRelevantException("createExperience failed", e);
        } finally {
            try {
                // endTransaction runs on every path. In iBATIS it rolls back when
                // commitTransaction was not reached and releases the connection in every case.
                getSqlMapClient().endTransaction();
            } catch (SQLException e) {
                throwRelevantException("endTransaction - createExperience failed", e);
            }
        }
        return nExperience;
    }

    /**
     * Creates experience in the database
     * @param experience
     * @throws RepositoryException
     */
    private void createExperienceWithinTransaction(Experience experience) throws RepositoryException {
        // Validation comes first so that invalid input fails before any row, including a new ad
        // type, is written.
        validate(experience);
        // figure out the adtypeId
        if (experience.getAdTypeId() <= 0) {
            // An unresolved ad type is turned into an id by name, creating the type if needed, and
            // the id is written back onto the experience before the insert, which needs it.
            int adTypeId = getAndCreateAdType(experience.getAdType());
            experience.setAdTypeId(adTypeId);
        }

        try {
            // The experience row must be inserted before any child, because the CAM, offer-list
            // and catalog helpers all stamp experience.getId() onto their rows.
            getSqlMapClient().insert("createExperience", experience);

            if (experience.getCam()!=null) {
                createCAMWithinTransaction(experience);
            }

            if (experience.getOfferLists() != null && experience.getOfferLists().size() >0) {
                // The update flag is false because a new experience has no earlier offer lists to
                // delete.
                saveOfferLists(experience, false);
            }

            // Explicit catalog mappings are written only when the experience does not use its
            // campaign's catalogs. In that case any supplied mappings are ignored on creation.
            if (!experience.isUseCampaignCatalogs() &&
                experience.getExperienceCatalogMappings() != null &&
                experience.getExperienceCatalogMappings().size() > 0) {
                saveExperienceCatalogMapping(experience, false);
            }
        } catch (SQLException e) {
            throwRelevantException("createExperienceWithinTransaction failed", e);
        } catch (Exception e) {
            throw new RepositoryException("createExperienceWithinTransaction failed", e);
        }

    }

    /**
     * Persists the ExperienceCatalogMapping associated with the experience
     * @param experience
     * @param update
     * @throws RepositoryException
     */
    @Override
    public void saveExperienceCatalogMapping(Experience experience, boolean update) throws RepositoryException {
        try {
            // With update set, every stored mapping for the experience is deleted first, so the
            // list on the experience replaces the stored set rather than being merged into it.
            if (update) {
                getSqlMapClient().delete("deleteExperienceCatalogMappingsForExperience",experience.getId());
            }
            //save all new catalog mappings
            List<ExperienceCatalogMapping> experienceCatalogMappings = experience.getExperienceCatalogMappings();
            // A null or empty list after the delete leaves the experience with no catalog
            // mappings.
            if  (experienceCatalogMappings!=null && experienceCatalogMappings.size() > 0 ) {
                // The inserts are queued in a JDBC batch and sent together at executeBatch, so an
                // individual insert error may surface only there.
                getSqlMapClient().startBatch();
                for (ExperienceCatalogMapping experienceCatalogMapping : experienceCatalogMappings) {
                    // The experience id and owner are written onto the caller's mapping objects,
                    // which overrides whatever values they held.
                    experienceCatalogMapping.setExperienceId(experience.getId());
                    experienceCatalogMapping.setOwnerId(experience.getOwnerId());
                    getSqlMapClient().insert("createExperienceCatalogMapping", experienceCatalogMapping);
                }
                getSqlMapClient().executeBatch();
            }
        } catch (SQLException sqle) {
            throwRelevantException("createExperienceCatalogMapping failed", sqle);
        }

    }

    /**
     * Deletes the ExperienceCatalogMapping
     * @param expCatMap
     * @throws RepositoryException
     */
    @Override
    public void deleteExperienceCatalogMapping(ExperienceCatalogMapping expCatMap) throws RepositoryException {
        try {
            // Deletes one mapping identified by the pair of experience id and catalog id; other
            // mappings of the same experience stay in place.
            HashMap map = new HashMap();
            map.put("experienceId", expCatMap.getExperienceId());
            map.put("catalogId", expCatMap.getCatalogId());
            getSqlMapClient().delete("deleteExperienceCatalogMapping", map);
        } catch (SQLException sqle) {
            throwRelevantException("deleteExperienceCatalogMapping failed", sqle);
        }
    }

    /**
     * Persists the experience OfferLists
     * @param experience
     * @param update
     * @throws RepositoryException
     */
    private void saveOfferLists(Experience experience, boolean update) throws RepositoryException {
        try {
            // With update set, every stored offer list of the experience is removed first, giving
            // the same replace semantics as the catalog mappings.
            if (update) {
                getSqlMapClient().delete("deleteOfferListsForExperience",experience.getId());
            }
            if (experience.getOfferLists()!=null && experience.getOfferLists().size() > 0) {
                getSqlMapClient().startBatch();
                List<ExperienceTSpecInfo> offerLists = experience.getOfferLists();
                for (ExperienceTSpecInfo experienceTSpecInfo : offerLists) {
                    // Entries with a TSpec id of 0 or less are skipped without an error. For
                    // example, a list holding TSpec ids 4 and 0 stores only the mapping for 4.
                    if (experienceTSpecInfo.getTspecId() > 0) {
                        // The experience id and owner are copied onto each mapping object that is
                        // saved, so the caller's list ends up changed as well.
                        experienceTSpecInfo.setExperienceId(experience.getId());
                        experienceTSpecInfo.setOwnerId(experience.getOwnerId());
                        getSqlMapClient().insert("createExperienceTSpecMapping", experienceTSpecInfo);                        
                    }
                }
                getSqlMapClient().executeBatch();
            }
        } catch (SQLException e) {
            throwRelevantException("saveOfferLists failed", e);
        }
    }


    /**
     * Creates CAM within a transaction
     * @param experience
     * @throws RepositoryException
     */
    private void createCAMWithinTransaction(Experience experience) throws RepositoryException {

        // Cache all TemplateAttributeMetaData for the Template on the Experience.
        Map<String, Integer> templateAttributeMetaDataMap =
                getTemplateAttributeMetaDataMapForTemplate(experience.getTemplateId());

        // create Campaign Attribute Matrix
        CAM cam = experience.getCam();
        // Dimensions are written before the creative sets. Inclusion and exclusion rows go through
        // the same insert and differ only in their inclusion flag.
        if (cam != null) {
            if (cam.getCamDimensions() != null || cam.getFixedDimensions() != null) {
                // Runs when either the dynamic array or the fixed list is present, and
                // createCAMDimensionsWithinTransaction then checks each of them for null on its
                // own.
                createCAMDimensionsWithinTransaction(experience, templateAttributeMetaDataMap);
            }

            List<String> inclusions = cam.getInclusions();
            if (inclusions!=null) {
                // Inclusion entries are stored with inclusion set to true, and the exclusion
                // entries below with false.
                createCAMCreativeSet(experience.getId(), inclusions, true);
            }
            List<String> exclusions = cam.getExclusions();
            if (exclusions!=null) {
                createCAMCreativeSet(experience.getId(), exclusions, false);
            }
        }
    }

    /**
     * Persists the CAMDimensions and CAMValues of the experience
     *
     * @param experience
     * @param templateAttributeMetaDataMap
     * @throws RepositoryException
     */
    private void createCAMDimensionsWithinTransaction(Experience experience, Map<String, Integer> templateAttributeMetaDataMap) throws RepositoryException {
        CAM cam = experience.getCam();
        if (cam == null){
            return;
        }
        // Null entries in the dynamic dimension array are skipped rather than failing the whole
        // save.
        CAMDimension[] camDimensions = cam.getCamDimensions();
        if (camDimensions!=null) {
            for (CAMDimension camDimension : camDimensions) {
                if (null != camDimension){
                    createCAMDimensionWithinTransaction(experience.getId(), camDimension, templateAttributeMetaDataMap);
                }
            }
        }
        ArrayList<CAMDimension> fixedDimensions = cam.getFixedDimensions();
        if (fixedDimensions!=null) {
            for (CAMDimension fixedDimension : fixedDimensions) {
                if (fixedDimension!=null) {
                    // Fixed dimensions have their type forced to FIXED before the insert.
                    // getCAMForExperience later relies on this type to split loaded dimensions
                    // back into fixed and dynamic groups.
                    fixedDimension.setType(CAMDimensionType.FIXED.toString());
                    createCAMDimensionWithinTransaction(experience.getId(), fixedDimension,
                                                            templateAttributeMetaDataMap);
                }
            }
        }

    }

    /**
     * Persists the CAMDimension object within a transaction
     * @param experienceId
     * @param camDimension
     * @param templateAttributeMetaDataMap
     * @throws RepositoryException
     */
    private void createCAMDimensionWithinTransaction(int experienceId, CAMDimension camDimension,
            Map<String, Integer> templateAttributeMetaDataMap) throws RepositoryException {
        try {
            // A template attribute id of 0 means it is unset, so it is resolved from the dimension
            // name through the template's name-to-id map. For example, name "color" mapped to 12
            // gets id 12, while a name missing from the map throws before anything is inserted for
            // this dimension.
            if (camDimension.getTemplateAttributeMetaDataId()==0) {
                if (!templateAttributeMetaDataMap.containsKey(camDimension.getName())) {
                    throw new InvalidExperienceException(getMessagesHelper().getErrorMessage("invalid.camDimension.name"));
                }
                camDimension.setTemplateAttributeMetaDataId(templateAttributeMetaDataMap.get(camDimension.getName()));
            }

            // The dimension row is inserted outside any batch, so its generated id is already on
            // camDimension when createCAMValuesWithinTransaction stamps it onto the values.
            getSqlMapClient().insert("createCAMDimension", camDimension);

            // The values are written right after their dimension because each value row needs that
            // dimension's id.
            createCAMValuesWithinTransaction(experienceId, camDimension);
            
        } catch (SQLException e) {
            throwRelevantException("createCAMDimensionWithinTransaction failed", e);
        }

    }

    /**
     * Persists the CAM dimensions valuess obtained from the Experience object into the DB
     * @param experienceId
     * @param camDimension
     * @throws RepositoryException
     */
    private void createCAMValuesWithinTransaction(int experienceId, CAMDimension camDimension) throws RepositoryException {
        try {
            // The batch is started and executed even when the dimension has no values, and in that
            // case it is sent empty.
            getSqlMapClient().startBatch();
            List<CAMValue> camValues = camDimension.getCamValues();
            if (camValues!=null) {
                for (CAMValue value : camValues) {
                    // Each value receives the experience id and the id of the dimension just
                    // inserted, overwriting any ids it carried.
                    value.setExperienceId(experienceId);
                    value.setCamDimensionId(camDimension.getId());
                    getSqlMapClient().insert("createCAMValue", value);
                }
            }
            getSqlMapClient().executeBatch();
        } catch (SQLException e) {
            throwRelevantException("createCAMValuesWithinTransaction failed", e);
        }
    }

    /**
     * Creates Cam creative set for the experience
     * @param experienceId
     * @param creativeSetList
     * @param inclusion
     * @throws RepositoryException
     */
    private void createCAMCreativeSet(int experienceId, List<String> creativeSetList, boolean inclusion) throws RepositoryException {

        try {
            // Null and empty creative-set strings are skipped. Every other entry becomes its own
            // row, so duplicate strings produce duplicate rows.
            for (String creativeSet : creativeSetList) {
                if (!Util.isEmpty(creativeSet)) {
                    HashMap parameterMap = new HashMap();
                    parameterMap.put("experienceId", experienceId);
                    parameterMap.put("creativeSet", creativeSet);
                    parameterMap.put("inclusion", inclusion);
                    getSqlMapClient().insert("createCAM", parameterMap);
                }
            }
        } catch (SQLException e) {
            // The error context passed here is an empty string, so failures from this method carry
            // no method name in their message.
            throwRelevantException("", e);
        }

    }

    /**
     * Surrogate method for getting all templateAttributeMetaDataMap for Template
     * @param templateId
     * @return Map of name to TemplateAttributeMetaDataId.
     * @throws RepositoryException
     */
    private Map<String, Integer> getTemplateAttributeMetaDataMapForTemplate
                    (int templateId) throws RepositoryException {
        // Builds a map from attribute name to attribute id for the template. If two attributes
        // share a name, the one listed later replaces the earlier one.
        Map<String, Integer> templateAttributeMetaDataMap = new HashMap();

        try {
            List<TemplateAttributeMetaData> templateAttributeMetaDataList =
                    (List<TemplateAttributeMetaData>)
                     getSqlMapClient().queryForList("getTemplateAttributesForTemplateId", templateId);
            // The loop assumes queryForList returns a list, which iBATIS does even when no rows
            // match, so an unknown template yields an empty map.
            for (TemplateAttributeMetaData tam : templateAttributeMetaDataList) {
                templateAttributeMetaDataMap.put(tam.getName(), tam.getId());
            }
        } catch (SQLException e) {
            throwRelevantException("getTemplateAttributesForTemplateId", e);
        }
        return templateAttributeMetaDataMap;
    }

    /**
     * Updates the experience object
     *
     * @param experience
     * @return the updated object
     * @throws RepositoryException
     */
    @Override
    public Experience updateExperience(Experience experience, boolean deep) throws RepositoryException {
        Experience updatedExperience = null;
        // An id of 0 or less is rejected before any transaction is opened, because the update must
        // target an existing row.
        if (experience.getId() <= 0) {
            throw new InvalidExperienceException(getMessagesHelper().getErrorMessage("id.required.error.message"));
        }

        try {
            getSqlMapClient().startTransaction();
            // Validation, the row update and all child rewrites share one transaction, so the
            // commit publishes them together.
            updateExperienceWithinTransaction(experience, deep);
            getSqlMapClient().commitTransaction();
            // The reload uses the caller's deep flag, so a shallow update returns the experience
            // without CAM, offer lists or catalog mappings.
            updatedExperience = getExperience(experience.getId(), deep);
        } catch (SQLException e) {
            throwRelevantException("updateExperience failed", e);
        } finally {
            try {
                getSqlMapClient().endTransaction();
            } catch (SQLException e) {
                throwRelevantException("endTransaction - updateExperience failed", e);
            }
        }
        return updatedExperience;
    }

    /**
     * Updates the Experience object within a transaction
     * @param experience
     * @param deep
     * @throws RepositoryException
     */
    private void updateExperienceWithinTransaction(Experience experience, boolean deep) throws RepositoryException {
        validate(experience);

        try {
            // The stored experience is loaded deep because both the template comparison and the
            // CAM diff in updateCAMWithinTransaction need its dimensions and values.
            Experience experienceFromDB = getExperience(experience.getId(), true);

            // if template is Changed, the Old Cams must be deleted
            if (experience.getTemplateId() != experienceFromDB.getTemplateId()) {
                deleteCamFromExperience(experienceFromDB);
            }
            // The experience row itself is updated on every call. Its children are rewritten only
            // when deep is true.
            getSqlMapClient().update("updateExperience", experience);
            if (deep) {
                // The CAM is diffed against the stored CAM, while offer lists and catalog mappings
                // are replaced wholesale through their update flag.
                updateCAMWithinTransaction(experience, experienceFromDB.getCam());
                saveOfferLists(experience, true);
                if (experience.isUseCampaignCatalogs()) {
                    // With campaign catalogs in use, the mappings are cleared so the save below
                    // only deletes the stored mappings and inserts none.
                    experience.setExperienceCatalogMappings(null);
                }
                saveExperienceCatalogMapping(experience, true);
            }
        } catch (SQLException e) {
            throwRelevantException("updateExperienceWithinTransaction", e);
        } catch (Exception e) {
            // As in the create path, RepositoryExceptions from the helpers are caught here and
            // wrapped again under this method's message.
            throw new RepositoryException("updateExperienceWithinTransaction failed", e);
        }

    }

    /**
     * Deletes the CAM of the given experience together with its CAMDimensions and CAMValues.
     *
     * @param originalExperience containing the original Experience data.
     * @throws RepositoryException
     */
    private void deleteCamFromExperience(Experience originalExperience) throws RepositoryException {
        try {
            // Values are removed before their dimension and the CAM row last, and all of these
            // statements are queued in a single batch.
            CAM cam = originalExperience.getCam();
            getSqlMapClient().startBatch();
            if (cam != null) {
                // The CAM here comes from getCAMForExperience, which sets both the dimension array
                // and the fixed list whenever it builds a CAM, so neither loop receives null.
                for (CAMDimension camDimension : cam.getCamDimensions()) {
                    getSqlMapClient().update("deleteCAMValues", camDimension.getId());
                    getSqlMapClient().update("deleteCAMDimension", camDimension.getId());
                }
                for (CAMDimension fixedDimension : cam.getFixedDimensions()) {
                    getSqlMapClient().update("deleteCAMValues", fixedDimension.getId());
                    getSqlMapClient().update("deleteCAMDimension", fixedDimension.getId());
                }
                getSqlMapClient().update("deleteCAM", cam.getId());
            }
            getSqlMapClient().executeBatch();
        } catch (SQLException sqle) {
            throwRelevantException("deleteCamFromExperience", sqle);
        }
    }

    /***
     * This consists of updating, creating and deleting relevant cams associate with the experience
     * In a way, this updates the CAM model for the experience - more specifically all the CAM dimensions for the template
     * associated with the experience
     * @param experience
     * @param originalCAM
     * @throws RepositoryException
     */
    private void updateCAMWithinTransaction(Experience experience, CAM originalCAM) throws RepositoryException {

        // Cache all TemplateAttributeMetaData for the Template on the Experience.
        Map<String, Integer> templateAttributeMetaDataMap =
                getTemplateAttributeMetaDataMapForTemplate(experience.getTemplateId());

        // Get Original Dimensions into a Map with default new non-updated state.
        HashMap<Integer, ArrayList> camDimensionMap = new HashMap<>();

        // Every stored dimension, dynamic or fixed, is entered in the map as [keep flag, stored
        // dimension] under its id, with the flag starting at false. For example, stored dimensions
        // 5 and 9 become {5: [false, d5], 9: [false, d9]}.
        if (originalCAM != null) {
            for (CAMDimension camDimension : originalCAM.getCamDimensions()) {
                ArrayList camDimensionEntry = new ArrayList();
                camDimensionEntry.add(false);
                camDimensionEntry.add(camDimension);
                camDimensionMap.put(camDimension.getId(), camDimensionEntry);
            }
            for (CAMDimension fixedDimension : originalCAM.getFixedDimensions()) {
                ArrayList fixedDimensionEntry = new ArrayList();
                fixedDimensionEntry.add(false);
                fixedDimensionEntry.add(fixedDimension);
                camDimensionMap.put(fixedDimension.getId(), fixedDimensionEntry);
            }
        }

        // Processing the incoming dimensions sets the keep flags and then deletes stored
        // dimensions that were never flagged. If the incoming CAM mentions only id 5, dimension 9
        // is hard-deleted.
        updateCAMDimensionsWithinTransaction(experience, templateAttributeMetaDataMap, camDimensionMap);
        // Clears the experience's stored CAM rows through hardDeleteCAMForExperience before the
        // creative sets are inserted again, so inclusions and exclusions are replaced rather than
        // merged.
        hardDeleteCAMForExperience(experience.getId());

        // create Campaign Attribute Matrix
        CAM cam = experience.getCam();
        if (cam != null) {
            // This will persist Inclusions and Exclusions for CAM.
            List<String> inclusions = cam.getInclusions();
            if (inclusions!=null) {
                // Inclusions are written with inclusion set to true and exclusions with false, the
                // same way as on creation.
                createCAMCreativeSet(experience.getId(), inclusions, true);
            }
            List<String> exclusions = cam.getExclusions();
            if (exclusions!=null) {
                createCAMCreativeSet(experience.getId(), exclusions, false);
            }
        }

    }

    /**
     * Update the CAMDimensions
     *
     * @param experience
     * @param templateAttributeMetaDataMap
     * @param camDimensionMap
     * @throws RepositoryException
     */
    private void updateCAMDimensionsWithinTransaction(Experience experience,
                            Map<String, Integer> templateAttributeMetaDataMap,
                            HashMap<Integer, ArrayList> camDimensionMap)
                    throws RepositoryException {
        CAM cam = experience.getCam();
        if (cam != null) {
            CAMDimension[] camDimensions = cam.getCamDimensions();
            if (camDimensions != null) {
                // A dimension marked for deletion is never processed, so its keep flag stays false
                // and deleteFlaggedCAMDimensions removes the stored copy.
                for (CAMDimension camDimension : camDimensions) {
                    // Do not process any CAMDimension there are marked for deletion. We don't want these recreated.
                    if (!camDimension.isDeleteMarkedTAM()) {
                        updateCAMDimensionWithinTransaction
                                (camDimension, experience, templateAttributeMetaDataMap, camDimensionMap);
                    }
                }
            }

            ArrayList<CAMDimension> fixedDimensions = cam.getFixedDimensions();
            if (fixedDimensions!=null) {
                for (CAMDimension fixedDimension : fixedDimensions) {
                    // Do not process any CAMDimension there are marked for deletion. We don't want these recreated.
                    if (!fixedDimension.isDeleteMarkedTAM()) {
                        // Fixed dimensions get the FIXED type before the comparison, so a fixed
                        // dimension whose type arrives unset is compared and stored as FIXED.
                        fixedDimension.setType(CAMDimensionType.FIXED.toString());
                        updateCAMDimensionWithinTransaction
                                (fixedDimension, experience, templateAttributeMetaDataMap, camDimensionMap);
                    }
                }
            }
        }
        // The delete step runs only after every incoming dimension has set its flag. With no
        // incoming CAM, every stored dimension stays unflagged and is removed.
        deleteFlaggedCAMDimensions(camDimensionMap);        
    }

    /***
     * Update an individual CAMDimension
     *
     * @param camDimension
     * @param experience
     * @param templateAttributeMetaDataMap
     * @param camDimensionMap
     * @throws RepositoryException
     */
    private void updateCAMDimensionWithinTransaction(CAMDimension camDimension, Experience experience,
                Map<String, Integer> templateAttributeMetaDataMap, HashMap<Integer, ArrayList> camDimensionMap)
                throws RepositoryException {
        try {
            // Unset template attribute ids are resolved by name in the same way as on creation,
            // and an unknown name throws before this dimension is written.
            if (camDimension.getTemplateAttributeMetaDataId()==0) {
                if (!templateAttributeMetaDataMap.containsKey(camDimension.getName())) {
                    throw new InvalidExperienceException(getMessagesHelper()
                            .getErrorMessage("invalid.camDimension.name"));
                }
                camDimension.setTemplateAttributeMetaDataId
                        (templateAttributeMetaDataMap.get(camDimension.getName()));
            }
            // An id above 0 marks a dimension that already exists and is updated in place, while 0
            // or less marks a new one to insert.
            if (camDimension.getId() > 0) {
                //the id > 0 - which means it has already exists - so update instead
                ArrayList camDimList = camDimensionMap.get(camDimension.getId());
                // The id must belong to one of this experience's stored dimensions. For example,
                // dimension id 42 sent with experience 7 when 42 is not among 7's stored
                // dimensions is rejected as corrupt data.
                if (camDimList == null) {
                    throw new InvalidExperienceException("CORRUPT DATA DETECTED - Cannot update CAMDimensionID: "
                                                    + camDimension.getId()
                                                    + " that is not associated with experience " + experience.getId());
                }
                // Setting the first slot to true keeps this stored dimension from being
                // hard-deleted in deleteFlaggedCAMDimensions.
                camDimList.set(0, true);
                CAMDimension cd = (CAMDimension)camDimList.get(1);

                // Only a change of template attribute id or dimension type triggers the row
                // update. Other fields of the dimension row are not compared here.
                if (camDimension.getTemplateAttributeMetaDataId()!=cd.getTemplateAttributeMetaDataId()
                    || !camDimension.getCamDimensionType().equals(cd.getCamDimensionType())) {
                    getSqlMapClient().update("updateCAMDimension", camDimension);
                }
                // The values are compared on every existing dimension, even when the dimension row
                // itself needed no update.
                updateCAMValuesWithinTransaction(experience.getId(), camDimension, camDimensionMap);
            } else {
                // A new dimension is inserted together with its values exactly as on creation, and
                // it has no map entry to flag.
                getSqlMapClient().insert("createCAMDimension", camDimension);
                createCAMValuesWithinTransaction(experience.getId(), camDimension);
            }

        } catch (SQLException e) {
            throwRelevantException("updateCAMDimensionWithinTransaction failed", e);
        }
    }

    /**
     * Delete any CAMDimensions that should be removed from the database when updating a CAMDimension
     * @param camDimensionMap
     * @throws RepositoryException
     */
    private void deleteFlaggedCAMDimensions(HashMap<Integer, ArrayList> camDimensionMap) throws RepositoryException {
        try {
            for (ArrayList camDimensionEntry : camDimensionMap.values()) {
                // Each entry's first slot is unboxed as the keep flag, which
                // updateCAMDimensionWithinTransaction sets to true for every dimension still in
                // use.
                boolean keep = (boolean) camDimensionEntry.get(0);

                // If the CAMDimension has not been flagged to keep, it should be deleted.
                // Delete all the instances of  camDimension data as well
                if (!keep) {
                    CAMDimension camDimension = (CAMDimension) camDimensionEntry.get(1);
                    // The dimension's values are removed before the dimension row, and these
                    // statements run directly inside the caller's transaction rather than in a
                    // batch.
                    getSqlMapClient().update("hardDeleteCAMValues", camDimension.getId());
                    getSqlMapClient().update("hardDeleteCAMDimension", camDimension.getId());
                }
            }
        } catch (SQLException e) {
            throwRelevantException("deleteFlaggedCAMDimensions failed", e);
        }
    }

    /**
     * Persist the CAM dimension values into the database
     *
     * @param experienceId
     * @param camDimension
     * @param camDimensionMap
     * @throws RepositoryException
     */
    private void updateCAMValuesWithinTransaction(int experienceId, CAMDimension camDimension,
                                                  HashMap<Integer, ArrayList> camDimensionMap) throws RepositoryException {
        // The map entry is certain to exist here, because updateCAMDimensionWithinTransaction
        // already rejected ids missing from the map.
        CAMDimension cd = (CAMDimension) camDimensionMap.get(camDimension.getId()).get(1);
        HashMap<Integer, CAMValue> camValuesMap = new HashMap<>();
        // Stored values are indexed by their index field, so values are matched by position and
        // not by their text.
        for (CAMValue camValue : cd.getCamValues()) {
            camValuesMap.put(camValue.getIndex(), camValue);
        }

        try {
            getSqlMapClient().startBatch();
            List<CAMValue> values = camDimension.getCamValues();
            if (values!=null) {
                for (CAMValue camValue : values) {
                    if (camValue != null) {
                        int valueIndex = camValue.getIndex();

                        // For example, stored {2: "red"} against incoming index 2 "blue" updates
                        // the row, and incoming index 3 is inserted. Stored indices absent from
                        // the incoming list are left as they are.
                        if (camValuesMap.containsKey(valueIndex)) {
                            CAMValue cv = camValuesMap.get(valueIndex);

                            // If there is a change in the value between the existing Dimension and the updated Dimension.
                            // Then update the dim value. If the dimension value has not been modified then it wont be updated.
                            if (cv != null) {
                                // A stored value is rewritten only when its text or its deleted
                                // flag differs, so unchanged values cause no statement.
                                if (!cv.getValue().equals(camValue.getValue()) ||
                                    (cv.isDeleted() != camValue.isDeleted())) {

                                    // The ids are stamped onto the value just before the update,
                                    // so the statement targets this dimension and this experience.
                                    camValue.setCamDimensionId(camDimension.getId());
                                    camValue.setExperienceId(experienceId);
                                    getSqlMapClient().update("updateCAMValue", camValue);
                                }
                            }

                        } else {
                            // The value does not exist on the stored dimension yet, so insert it.
                            camValue.setCamDimensionId(camDimension.getId());
                            // A new value receives the current experience id and dimension id
                            // before it joins the batch.
                            camValue.setExperienceId(experienceId);
                            getSqlMapClient().insert("createCAMValue", camValue);
                        }
                    }
                }
            }
            // All value updates and inserts for this dimension are sent together here.
            getSqlMapClient().executeBatch();
        } catch (SQLException e) {
            throwRelevantException("createCAMValuesWithinTransaction failed", e);
        }
    }

    /**
     * Delete flagged CAM Values in update from the database.
     *
     * @param camValuesMap
     * @param camDimensionId
     * @throws RepositoryException
     */
    private void deleteFlaggedCAMValues(HashMap<String, Boolean> camValuesMap, int camDimensionId)
                                                                                    throws RepositoryException {

        try {
            for (String value : camValuesMap.keySet()) {
                // Only entries mapped to false are deleted, matched by dimension id and value
                // text. Entries mapped to true are kept.
                if (!camValuesMap.get(value)) {
                    HashMap parameterMap = new HashMap();
                    parameterMap.put("camDimensionId", camDimensionId);
                    parameterMap.put("value", value);
                    getSqlMapClient().update("deleteCAMValueForCAMDimension", parameterMap);
                }
            }
        } catch (SQLException e) {
            throwRelevantException("deleteFlaggedCAMValues failed", e);
        }

    }

    /**
     * Completely removes the cam for an experienceId. This should be done during CAM updates.
     *
     * @param experienceId
     * @throws RepositoryException
     */
    private void hardDeleteCAMForExperience(int experienceId) throws RepositoryException {

        try {
            // Removes the CAM rows of the experience in one statement, keyed only by the
            // experience id.
            getSqlMapClient().delete("hardDeleteCAMForExperience", experienceId);
        } catch (SQLException e) {
            throwRelevantException("updateCAMCreativeSet failed", e);
        }
    }

    /**
     * Returns list of locations to which an experience is mapped to
     *
     * @param experienceId
     * @return location id.
     * @throws RepositoryException
     */
    private List<LocationExperienceMapping> getLocationsMappedToExperience(int experienceId) throws RepositoryException {
        List<LocationExperienceMapping> locationExperienceMappings = null;
        try {
            // Returns the location mappings for one experience, or null if throwRelevantException
            // returns after an SQL error.
            locationExperienceMappings = getSqlMapClient().queryForList("getLocationsMappedToExperience", experienceId);
        } catch (SQLException e) {
            throwRelevantException("Exception while fetching LocationExperienceMappings: ",e);
        }
        return locationExperienceMappings;
    }

    /**
     * Deletes the experience object and all related CAMs
     *
     * @param experienceId
     * @throws RepositoryException
     */
    @Override
    public void deleteExperience(int experienceId) throws RepositoryException {
        // A non-positive id is ignored without error or query.
        if (experienceId > 0) {
            try {
                getSqlMapClient().startTransaction();
                // The experience is loaded deep before anything is removed, because
                // deleteCamFromExperience needs the stored dimension ids.
                Experience experience = getExperience(experienceId, true);
                // Dependent rows (CAM, locations, offer lists, ad pod mappings and catalog
                // mappings) are removed before the experience row itself, all in the same
                // transaction.
                deleteCamFromExperience(experience);
                deleteLocationExperienceMappingForExpId(experienceId);
                getSqlMapClient().delete("deleteOfferListsForExperience",experienceId);
                getSqlMapClient().delete("deleteAdPodExperienceMappingsByExperienceId", experienceId);
                getSqlMapClient().delete("deleteExperienceCatalogMappingsForExperience",experienceId);
                // The experience row is removed through an update statement, unlike the child
                // rows, which use delete statements.
                getSqlMapClient().update("deleteExperience", experienceId);
                getSqlMapClient().executeBatch();
                // Commits the removals together, and the endTransaction in the finally block rolls
                // everything back if this line is not reached.
                getSqlMapClient().commitTransaction();
            } catch (SQLException e) {
                throwRelevantException("deleteExperience failed", e);
            } finally {
                try {
                    getSqlMapClient().endTransaction();
                } catch (SQLException e) {
                    throwRelevantException("deleteExperience - endTransaction failed", e);
                }
            }
        }
    }

    /**
     * Deletes ExperienceLocation Mapping when an experience is being deleted
     *
     * @param mappings LocationExperience mapping which has to be deleted
     * @throws RepositoryException
     */
    private void deleteExperienceMappedToLocation(List<LocationExperienceMapping> mappings) throws RepositoryException {
        // A null or empty list is a no-op.
        if (mappings == null || mappings.size() == 0) {
            return;
        }
        for (LocationExperienceMapping mapping : mappings) {
            int locationId = mapping.getLocationId();
            int experienceId = mapping.getExperienceId();
            // Each mapping is removed on its own by its location id and experience id pair.
            deleteLocationExperienceMappings(locationId, experienceId);
        }
    }

    /**
     * Deletes the ExperienceId for given locationId
     *
     * @param locationId value of the locationId for the experience to be deleted from
     * @param experienceId experienceId that has to be deleted for given locationId
     * @throws RepositoryException
     */
    private void deleteLocationExperienceMappings(int locationId, int experienceId) throws RepositoryException {
        try {
            HashMap parametersMap = new HashMap();
            parametersMap.put("locationId", locationId);
            parametersMap.put("experienceId", experienceId);
            getSqlMapClient().delete("deleteLocationExperienceMapping", parametersMap);
        } catch (SQLException e) {
            throwRelevantException("deleteLocationExperienceMappings exception", e);
        }
    }

    /**
     * Removes every location mapping of the experience in one statement, keyed only by experience
     * id, unlike deleteLocationExperienceMappings, which removes a single pair.
     */
    private void deleteLocationExperienceMappingForExpId(int experienceId) throws RepositoryException {
        try {
            HashMap parametersMap = new HashMap();
            parametersMap.put("experienceId", experienceId);
            getSqlMapClient().delete("deleteLocationExperienceMappingForExpId", parametersMap);
        } catch (SQLException e) {
            throwRelevantException("deleteLocationExperienceMappings exception", e);
        }
    }

    /**
     * Gets the adpods for the experience
     *
     * @param experienceId
     * @return
     * @throws RepositoryException
     */
    @Override
    public List<AdPod> getAdPods(int experienceId) throws RepositoryException {
        List<AdPod> adPods = null;
        try {
            // Returns the ad pods linked to the experience, or null if throwRelevantException
            // returns after an SQL error.
            adPods = getSqlMapClient().queryForList("getAdPodsForExperience",experienceId);
        } catch (SQLException e) {
            throwRelevantException("getAdPods failed", e);
        }
        return adPods;
    }

    /**
     * Gets all the experiences for the given campaign
     *
     * @param campaignId
     * @return
     * @throws RepositoryException
     */
    @Override
    public List<Experience> getExperiencesForACampaign(int campaignId, boolean deep) throws RepositoryException {
        // Only the campaign id is set on the condition, and the other filters are added or omitted
        // by getExperienceParamMap according to the condition's defaults.
        ExperienceCondition condition = new ExperienceCondition();
        condition.setCampaignId(campaignId);
        return getExperiences(condition, deep);
    }

    /**
     * Returns the first experience matching the id, or null when the id is 0 or less or no row
     * matches. A non-positive id causes no query at all.
     */
    @Override
    public Experience getExperience(int experienceId, boolean deep) throws RepositoryException {
        Experience experience = null;
        if (experienceId > 0) {
            ExperienceCondition condition = new ExperienceCondition();
            condition.setId(experienceId);
            List<Experience> experiences = getExperiences(condition, deep);
            if (experiences!=null && experiences.size() > 0) {
                experience = experiences.get(0);
            }
        }
        return experience;
    }

    /**
     * Gets the experience for the given name and campaignId
     *
     * @param experienceName
     * @return
     * @throws RepositoryException
     */
    @Override
    public Experience getExperience(String experienceName, int campaignId, boolean deep) throws RepositoryException {
        // Filters by name and campaign, and when several rows match only the first one returned by
        // the query is used.
        ExperienceCondition condition = new ExperienceCondition();
        condition.setName(experienceName);
        condition.setCampaignId(campaignId);
        List<Experience> experiences = getExperiences(condition, deep);
        if (experiences!=null && experiences.size() > 0) {
           return experiences.get(0);
        }
        return null;
    }


    /**
     * Returns the experience's TSpec mappings, or null if throwRelevantException returns after an
     * SQL error.
     */
    @Override
    public List<ExperienceTSpecInfo> getOfferListsForExperience(int experienceId) throws RepositoryException {
        List<ExperienceTSpecInfo> experienceTSpecInfoList = null;
        try {
            experienceTSpecInfoList = getSqlMapClient().queryForList("getOfferListsForExperience", experienceId);

        } catch (SQLException e) {
            throwRelevantException("getOfferListsForExperience failed", e);
        }
        return experienceTSpecInfoList;
    }


    /**
     * Turns the condition into query parameters, runs one query, and in deep mode fills each row
     * with its OSpec, CAM, offer lists and catalog mappings.
     */
    @Override
    public List<Experience> getExperiences(ExperienceCondition condition, boolean deep) throws RepositoryException {
        HashMap parametersMap = getExperienceParamMap(condition);
        List<Experience> experiences=null;
        try {
            experiences = getSqlMapClient().queryForList("getExperiences", parametersMap);
            // Deep loading issues at least four further lookups for each experience, so 10
            // experiences cost about 40 extra calls on top of the TSpec lookups made inside
            // getOSpecForExperience.
            if (deep) {
                for (Experience experience : experiences) {
                    int expId = experience.getId();
                    // The OSpec is looked up by the experience's ospecId, not by the experience id
                    // used by the other three lookups.
                    experience.setOspec(getOSpecForExperience(experience.getOspecId()));
                    experience.setCam(getCAMForExperience(expId));
                    experience.setOfferLists(getOfferListsForExperience(expId));
                    experience.setExperienceCatalogMappings(getExperienceCatalogMappings(expId));
                }
            }
        } catch (SQLException e) {
            throwRelevantException("getExperiences failed: " + e.getMessage(), e);
        }
        return experiences;
    }


    /**
     * Loads the OSpec row and then swaps each of its TSpecs for the one returned by the
     * OSpecProvider, in the same order.
     */
    private OSpec getOSpecForExperience(int ospecId) throws RepositoryException {
        OSpec ospec = null;
        try {
            ospec  = (OSpec)getSqlMapClient().queryForObject("getOSpecForExperience", ospecId);
            if (ospec != null) {
                List<TSpec> tspecs = ospec.getTspecs();
                if (tspecs != null && tspecs.size() > 0) {
                    // The provider comes from the CMAFactory singleton, and a configuration
                    // failure there is rethrown as a RepositoryException with the cause kept.
                    OSpecProvider eop = CMAFactory.getInstance().getOSpecProvider();
                    List<TSpec> nTSpecs = new ArrayList<>();
                    for (TSpec spec : tspecs) {
                        // Only the id of each loaded TSpec is used, and the provider's object
                        // replaces it in the new list.
                        TSpec nTSpec = eop.getTSpec(spec.getId());
                        nTSpecs.add(nTSpec);
                    }
                    ospec.setTspecs(nTSpecs);
                }
            }
        } catch (CMAConfigurationException e) {
            throw new RepositoryException("getOSpecForExperience failed: " + e.getMessage(), e);
        } catch (SQLException e) {
            throwRelevantException("getOSpecForExperience failed: " + e.getMessage(), e);
        }
        return ospec;
    }

    /**
     * Gets all the ExperienceCatalogMappings associated with the experience
     *
     * @param experienceId
     * @return List of ExperienceCatalogMappings
     * @throws RepositoryException
     */
    @Override
    public List<ExperienceCatalogMapping> getExperienceCatalogMappings(int experienceId)
            throws RepositoryException {
        List<ExperienceCatalogMapping> experienceCatalogMappings = null;
        try {
            // Returns the stored catalog mappings for the experience, or null if
            // throwRelevantException returns after an SQL error.
            experienceCatalogMappings =
                    getSqlMapClient().queryForList("getExperienceCatalogMappingsForExperienceId", experienceId);
        } catch (SQLException sqle) {
            throwRelevantException("getExperienceCatalogMappings", sqle);

        }
        return  experienceCatalogMappings;
    }

    /**
     * Clones an experience
     *
     * @param experience
     * @return
     * @throws RepositoryException
     */
    @Override
    public Experience getClone(Experience experience, int campaignId) throws RepositoryException {

        // Delegates by id, so the clone is built from the stored state of the experience and not
        // from unsaved changes on the object passed in.
        return getClone(experience.getId(),campaignId);
    }

    /**
     * Reloads the experience deep, clears its identity and recreates it through createExperience,
     * so validation, the separate transaction and the reload all apply to the copy.
     */
    @Override
    public Experience getClone(int experienceId, int campaignId) throws RepositoryException {
        Experience clonedExperience = null;
        try {
            Experience experience = getExperience(experienceId, true);
            if (experience == null) {
                throw new RepositoryException("Invalid experience. Cannot clone!");
            }
            // The id is set to -1 so the copy carries no stored identity, and the createExperience
            // insert then sets a new one.
            experience.setId(-1);
            // For example, "Summer Promo" becomes "Copy of Summer Promo".
            experience.setName("Copy of " + experience.getName());
            CAM tmpCam = experience.getCam();
            if (tmpCam != null) {
                // The CAM is rebuilt with experience id -1 but keeps the loaded dimension objects.
                // Their template attribute ids are already set, so the create path inserts them
                // without name lookups.
                CAM replaceCam = new CAM(tmpCam.getId(),
                    -1,
                    tmpCam.getCamDimensions(),
                    tmpCam.getInclusions(),
                    tmpCam.getExclusions());
                replaceCam.setFixedDimensions(tmpCam.getFixedDimensions());
                experience.setCam(replaceCam);
            }
            if (experience.getOfferLists()!=null) {
                for (ExperienceTSpecInfo experienceTSpecInfo : experience.getOfferLists()) {
                    // The offer-list entries drop the source experience id, and saveOfferLists
                    // stamps the new id on each entry during creation.
                    experienceTSpecInfo.setExperienceId(-1);
                }
            }

            clonedExperience = createExperience(experience);

        } catch (RepositoryException re) {
            // Any failure, including a missing source experience, is wrapped under the GetClone
            // failed message.
            throw new RepositoryException("GetClone failed", re);
        }
        return clonedExperience;
    }


    @Override
    public CAM getCAMForExperience(int experienceId) throws RepositoryException {
        CAM cam = null;
        try {
            
            // A batch is started before the queries, and the finally block executes it even when a
            // query fails.
            getSqlMapClient().startBatch();
            
            List<CAMDimension> camDims = getSqlMapClient().queryForList("getCAMDimensionsForExperienceId", experienceId);

            // When the experience has no dimension rows, null is returned, and inclusions and
            // exclusions are not read at all because they are loaded only inside this branch.
            if (camDims != null && camDims.size() > 0) {
                ArrayList<CAMDimension> fixedDimensions = new ArrayList<>();
                ArrayList<CAMDimension> dynamicDimensions = new ArrayList<>();
                int ctr=0;
                for (CAMDimension cd : camDims) {

                    HashMap parameterMap = new HashMap();
                    parameterMap.put("experienceId", experienceId);
                    parameterMap.put("camDimensionId", cd.getId());
                    // The values are fetched for each dimension with a separate query keyed by
                    // experience id and dimension id.
                    List<CAMValue>  camValues = getSqlMapClient().queryForList("getCAMValuesForExperienceId", parameterMap);
                    // A fresh CAMDimension is built from the loaded row, copying its id, template
                    // attribute id, data type and delete mark along with the values.
                    CAMDimension camDimension = new CAMDimension(cd.getType(), cd.getName(), camValues);
                    camDimension.setId(cd.getId());
                    camDimension.setTemplateAttributeMetaDataId(cd.getTemplateAttributeMetaDataId());
                    camDimension.setDataType(cd.getDataType());
                    camDimension.setCamValues(camValues);
                    camDimension.setDeleteMarkedTAM(cd.isDeleteMarkedTAM());

                    // The type is compared with FIXED ignoring case, and any other type is placed
                    // with the dynamic dimensions.
                    if(cd.getCamDimensionType().equalsIgnoreCase(CAMDimensionType.FIXED.toString())) {
                        fixedDimensions.add(camDimension);
                    } else {
                        dynamicDimensions.add(camDimension);
                    }
                    ctr++;
                }
                // The dynamic dimensions are returned as an array, while the fixed ones stay in a
                // list that is set separately below.
                CAMDimension[] camDimensions =  new CAMDimension[dynamicDimensions.size()];
                if (dynamicDimensions != null) {
                    camDimensions = dynamicDimensions.toArray(new CAMDimension[0]);
                }
                // Only the first CAM row supplies the CAM id and experience id. When none exists,
                // both are set to -1.
                List<CAM> cams = (List)getSqlMapClient().queryForList("getCAMForExperienceId", experienceId);

                ArrayList<String> inclusionsList = (ArrayList)getSqlMapClient().queryForList("getCAMInclusions", experienceId);
                ArrayList<String> exclusionsList = (ArrayList)getSqlMapClient().queryForList("getCAMExclusions", experienceId);

                // Empty creative-set strings are dropped so callers see only real entries.
                cleanupCreativeSetList(inclusionsList);
                cleanupCreativeSetList(exclusionsList);

                if(0==cams.size()) {
                    cam = new CAM(-1, -1, camDimensions, inclusionsList, exclusionsList);
                } else {
                    CAM tmpCam = cams.get(0);
                    cam = new CAM(tmpCam.getId(),
                            tmpCam.getExperienceId(), camDimensions, inclusionsList, exclusionsList);
                }
                
                // Fixed dimensions are attached after construction because the constructor takes
                // only the dynamic array.
                cam.setFixedDimensions(fixedDimensions);
            }
        } catch (SQLException e) {
            throwRelevantException("getCAMForExperience failed", e);
        } finally {
            try {
                getSqlMapClient().executeBatch();
            } catch (SQLException e) {
                throwRelevantException("executeBatch - getCAMForExperience failed", e);
            }
        }
        return cam;
    }


    /**
     * Removes all the empty creative IDs from the list
     * @param creativeSetList
     */
    private void cleanupCreativeSetList(ArrayList<String> creativeSetList) {
    	
    	// Collects the positions of empty strings in a first pass so the list is not changed while
    	// it is being scanned.
    	ArrayList<Integer> emptyCreativeSetList = new ArrayList<>();
    	for (int i = 0; i < creativeSetList.size(); i++) {
			if (creativeSetList.get(i).isEmpty()) {
				emptyCreativeSetList.add(i);
			}
		}
    	// remove from the highest index down so earlier removals do not shift later indices
    	for (int j = emptyCreativeSetList.size() - 1; j >= 0; j--) {
    		int i=emptyCreativeSetList.get(j);
			// i is a primitive int, so remove(int) is chosen and removes by position. For ["a",
			// "", "b", ""], positions 3 and then 1 are removed, leaving ["a", "b"].
			creativeSetList.remove(i);
		}
		
	}

	/**
	 * Builds the query parameters from the condition, adding a key only for each filter that is
	 * set. A null condition gives an empty map and therefore no filters.
	 */
	private HashMap getExperienceParamMap(ExperienceCondition condition) {
        if (condition == null) {
            return new HashMap();
        }
        // The base entries come from getParametersMap in GenericSqlMapDao, and the
        // experience-specific keys are added on top.
        HashMap map = getParametersMap(condition);

        String userGroupName = condition.getUserGroupName();
        if (userGroupName!=null) {
            map.put("userGroupName", userGroupName);
        }
        // Only a false flag is put in the map, so a condition that asks for delete-marked rows
        // sends no deleteMarked key at all.
        if (!condition.isDeleteMarked()) {
            map.put("deleteMarked", condition.isDeleteMarked());
        }
        int templateId = condition.getTemplateId();
        // Ids of 0 or less are left out so they apply no filter. For example, campaignId 0 adds no
        // campaignId key, while 12 adds campaignId=12.
        if (templateId > 0) {
            map.put("templateId", templateId);
        }
        int sizeId = condition.getSizeId();
        if (sizeId > 0 ) {
            map.put("sizeId", sizeId);
        }
        int campaignId = condition.getCampaignId();
        if (campaignId > 0) {
            map.put("campaignId", campaignId);
        }
        int adTemplateTypeId = condition.getAdTemplateTypeId();
        if (adTemplateTypeId > 0) {
            map.put("adTemplateTypeId", adTemplateTypeId);
        }

        return map;
    }


    /**
     * Gets the location being mapped to this experience
     *
     * @param experienceId
     * @return an object of LocationExperienceMapping
     * @throws RepositoryException
     */
    @Override
    public List<LocationExperienceMapping> getLocationMappedToExperience(int experienceId) throws RepositoryException {
        List<LocationExperienceMapping> locExpMap = null;
        try {
            // Unlike most methods here, an SQLException is wrapped directly in a
            // RepositoryException instead of going through throwRelevantException.
            locExpMap = getSqlMapClient().queryForList("getExperienceLocationMappings", experienceId);
        } catch (SQLException e) {
            throw new RepositoryException("getLocationMappedToExperience failed", e);
        }
        return locExpMap;
    }

    /**
     * Returns catalogs associated with the experience
     *
     * @param experienceId
     * @return List of catalogs associated with the experience
     * @throws RepositoryException
     */
    @Override
    public List<Catalog> getCatalogsForExperience(int experienceId) throws RepositoryException {
        List<Catalog> catalogs = null;
        try {
            // Returns the catalogs linked to the experience, or null if throwRelevantException
            // returns after an SQL error.
            catalogs = getSqlMapClient().queryForList("getCatalogsForExperience", experienceId);
        } catch (SQLException sqle) {
            throwRelevantException("getCatalogsForExperience failed.", sqle);
        }
        return catalogs;
    }


    /**
     * Update the experienceTSpecMapping with the number of offers in an experience
     * @param experience
     * @param offerCount
     * @throws RepositoryException
     */
    @Override
    public void updateOfferCountForExperience(Experience experience, int offerCount) throws RepositoryException {
        // A null experience or null offer list does nothing. An empty list still opens and
        // executes an empty batch.
        if (experience == null || experience.getOfferLists() == null) {
            return;
        }
        List<ExperienceTSpecInfo> offerLists = experience.getOfferLists();
        try {
            // The batch wraps all per-entry updates so they are sent in one executeBatch call.
            getSqlMapClient().startBatch();
            updateOfferCountForExperienceWithinTransaction(offerLists, offerCount);
            getSqlMapClient().executeBatch();
        } catch (SQLException e) {
            throwRelevantException("updateOfferCountForExperience failed", e);
        }
    }

    private void updateOfferCountForExperienceWithinTransaction(List<ExperienceTSpecInfo> offerLists, int offerCount) throws RepositoryException {
        try {
            for (ExperienceTSpecInfo experienceTSpecInfo : offerLists) {
                // The same count is written onto every entry, changing the caller's objects. For
                // example, three offer lists and a count of 25 give three updates, each setting
                // 25.
                experienceTSpecInfo.setNumProducts(offerCount);
                getSqlMapClient().update("updateOfferCountForExperience", experienceTSpecInfo);
            }
        } catch (SQLException e) {
            throwRelevantException("updateOfferCountForExperience", e);
        }
    }


	/**
	 * Writes the trafficked flag by passing the whole experience as the statement parameter, and a
	 * null experience is ignored.
	 */
	@Override
	public void updateExperienceTraffickedFlag(Experience experience) throws RepositoryException {
        try {
        	if (experience!=null){
                getSqlMapClient().update("updateExperienceTraffickedFlag", experience);
        	}
        } catch (SQLException e) {
            throwRelevantException("updateExperienceTraffickedFlag", e);
        }
		
	}

}
