/*
 * Reads and maintains verticals, the campaign types and subtypes allowed for them, and vertical
 * config mappings through iBATIS mapped statements on the inherited SqlMapClient. Every vertical
 * lookup, whether for all verticals, by id or by external id, builds a VerticalCondition and runs
 * the single getVerticals statement. Single-object lookups take the first row or return null. The
 * two create methods insert and then read the stored row back by its generated id, so callers get
 * what the database holds. validateVertical checks vertical writes first, and database failures
 * are passed with a context message to the inherited throwRelevantException.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.CampaignSubType;
import com.telrinia.cma.domain.CampaignType;
import com.telrinia.cma.domain.Vertical;
import com.telrinia.cma.domain.VerticalConfigMapping;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.VerticalDAO;
import com.telrinia.cma.util.Condition;
import com.telrinia.cma.util.InvalidVerticalException;
import com.telrinia.cma.util.Util;
import com.telrinia.cma.util.VerticalCondition;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class VerticalDAOImpl extends GenericSqlMapDao implements VerticalDAO {

    /**
     * Sets the inherited collaborators; nothing else is initialized here.
     */
    public VerticalDAOImpl(SqlMapClient sqlMapClient, Logger logger,
                           Logger consoleLogger,
                           CMAMessagesHelper cmaMessagesHelper,
                           int pageSize) {
        setSqlMapClient(sqlMapClient);
        setLogger(logger);
        setConsoleLogger(consoleLogger);
        setMessagesHelper(cmaMessagesHelper);
        setPageSize(pageSize);
    }

    /**
     * Returns the Vertical object based on the Vertical id
     *
     * @return Vertical
     * @throws RepositoryException
     * @param verticalId
     */
    @Override
    public Vertical getVertical(int verticalId) throws RepositoryException {
        Vertical vertical = null;

        VerticalCondition verticalCondition = new VerticalCondition();
        verticalCondition.setId(verticalId);
        // Only the id is set, so getVerticalParameterMap adds no externalId key; an id that
        // matches nothing yields null.
        List<Vertical> verticals = getVerticals(verticalCondition);
        if(verticals != null && verticals.size()>0)
            vertical = verticals.get(0);

        return vertical;
    }

    /**
     * Returns all verticals
     *
     * @return List
     * @throws RepositoryException
     */
    @Override
    public List<Vertical> getVerticals() throws RepositoryException {
        VerticalCondition verticalCondition = new VerticalCondition();
        // Uses a VerticalCondition with no id or external id set, so the list is whatever
        // getVerticals returns for the condition's default values.
        return getVerticals(verticalCondition);
    }

    /**
     * Returns a list of all allowed CampaignType's for verticalId.
     *
     * @return a List of allowed CampaignType objects
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<CampaignType> getCampaignTypesForVertical(int verticalId) throws RepositoryException {
        List<CampaignType> campaignTypes = null;

        try {
            // The vertical id is the whole parameter object, boxed as an Integer rather than put
            // into a map.
            campaignTypes = (List<CampaignType>) getSqlMapClient().queryForList("getCampaignTypesForVertical", Integer.valueOf(verticalId));
        } catch (SQLException sqle) {
            throwRelevantException("getCampaignTypesForVertical failed: " + sqle.getMessage(), sqle);
        }

        return campaignTypes;
    }

    /**
     * Returns a list of all allowed CampaignSubType's for verticalId and campaignTypeId.
     *
     * @return a List of allowed CampaignSubType objects
     */
    @Override
    @SuppressWarnings("unchecked")
	public List<CampaignSubType> getCampaignSubTypesForVerticalAndCampaignType(int verticalId, int campaignTypeId) throws RepositoryException {

        List<CampaignSubType> campaignSubTypes = null;

        HashMap parameterMap = new HashMap();
		// Both ids are autoboxed into the map under the names the mapped statement reads.
		parameterMap.put("verticalId", verticalId);
		parameterMap.put("campaignTypeId", campaignTypeId);

        try {
            campaignSubTypes = (List<CampaignSubType>) getSqlMapClient().queryForList("getCampaignSubTypesForVerticalAndCampaignType", parameterMap);
        } catch (SQLException sqle) {
            throwRelevantException("getCampaignTypesForVertical failed: " + sqle.getMessage(), sqle);
        }

        return campaignSubTypes;
    }

    @Override
    public VerticalConfigMapping getVerticalConfigMapping(int verticalConfigMappingId) throws RepositoryException {

        VerticalConfigMapping verticalConfigMapping = null;

        // A plain Condition holding only the id is enough here, since config mappings need no
        // externalId key.
        Condition condition = new Condition();
        condition.setId(verticalConfigMappingId);
        List<VerticalConfigMapping> verticalConfigMappings = getVerticalConfigMappings(condition);

        if(verticalConfigMappings != null && verticalConfigMappings.size()>0)
            verticalConfigMapping = verticalConfigMappings.get(0);

        return verticalConfigMapping;
    }

    @SuppressWarnings("unchecked")
    private List<VerticalConfigMapping> getVerticalConfigMappings(Condition condition) throws RepositoryException {
        // There is no null check here, unlike getVerticalParameterMap; both callers pass a newly
        // built Condition.
        HashMap parametersMap = getParametersMap(condition);
        List<VerticalConfigMapping> verticalConfigMappings = null;

        try {
            verticalConfigMappings = (List<VerticalConfigMapping>) getSqlMapClient().queryForList(
                    "getVerticalConfigMappings", parametersMap);
        } catch (SQLException sqle) {
            throwRelevantException("getVerticalConfigMappings failed: " + sqle.getMessage(), sqle);
        }

        return verticalConfigMappings;
    }

    @Override
    public Vertical getVerticalForExternalId(int externalId) throws RepositoryException {
        Vertical vertical = null;

        VerticalCondition verticalCondition = new VerticalCondition();
        // Only the external id is set; a value of 0 or less is dropped by getVerticalParameterMap,
        // so the query then runs with no externalId key.
        verticalCondition.setExternalId(externalId);
        List<Vertical> verticals = getVerticals(verticalCondition);
        if (verticals != null && verticals.size() > 0)
            vertical = verticals.get(0);

        return vertical;
    }

    @SuppressWarnings("unchecked")
    private List<Vertical> getVerticals(VerticalCondition verticalCondition) throws RepositoryException {
        HashMap parameterMap = getVerticalParameterMap(verticalCondition);

        List<Vertical> verticals = null;

        try {
            verticals = (List<Vertical>) getSqlMapClient().queryForList("getVerticals", parameterMap);
        } catch (SQLException sqle) {
            throwRelevantException("getVerticals failed: " + sqle.getMessage(), sqle);
        }

        return verticals;
    }

    private HashMap getVerticalParameterMap(VerticalCondition verticalCondition) {
        // Starts as an empty map, so a null condition gives an empty map instead of failing.
        HashMap parametersMap = new HashMap();
        if (verticalCondition != null) {
            parametersMap = getParametersMap(verticalCondition);
            // The external id is added only when positive: externalId 42 adds the key
            // externalId=42, while 0 or a negative value adds nothing.
            if (verticalCondition.getExternalId() > 0) {
                parametersMap.put("externalId", Integer.valueOf(verticalCondition.getExternalId()));
            }
        }
        return parametersMap;
    }

    /**
     * Create a Vertical object
     *
     * @return Vertical
     * @throws RepositoryException
     * @param vertical
     */
    @Override
    public Vertical createVertical(Vertical vertical) throws RepositoryException {
        Vertical newVertical = null;
        // Validation runs before the insert, so an invalid vertical throws
        // InvalidVerticalException and nothing is written.
        validateVertical(vertical);
        try {
            // Expects the createVertical statement to return the generated key as an Integer,
            // which is then used to read the row back through getVertical.
            int id = (Integer) getSqlMapClient().insert("createVertical", vertical);
            newVertical = getVertical(id);
        } catch (SQLException sqle) {
            throwRelevantException("createVertical failed", sqle);
        }
        return newVertical;
    }

    private void validateVertical(Vertical vertical) throws InvalidVerticalException {
        // Checks run in order and the first failure wins: null, name, description, external id
        // above 0, then owner id; the messages helper supplies each message text.
        if (vertical == null) {
            throw new InvalidVerticalException("Vertical: " + getMessagesHelper().getErrorMessage("null.value.error.message"));
        } else if (Util.isEmpty(vertical.getName())) {
            throw new InvalidVerticalException("Vertical: " + getMessagesHelper().getErrorMessage("no.name.value.error.message"));
        } else if (Util.isEmpty(vertical.getDescription())) {
            throw new InvalidVerticalException("Vertical: " + getMessagesHelper().getErrorMessage("invalid.description.error.message"));
        } else if (vertical.getExternalId() <= 0) {
            throw new InvalidVerticalException(getMessagesHelper().getErrorMessage("invalid.external.id.error.message"));
        } else if (Util.isEmpty(vertical.getOwnerId())) {
            throw new InvalidVerticalException("Catalog: " + getMessagesHelper().getErrorMessage("no.ownerid.value.error.message"));
        }
    }

    /**
     * Update a Vertical object
     *
     * @throws RepositoryException
     * @param vertical
     */
    @Override
    public void updateVertical(Vertical vertical) throws RepositoryException {
        validateVertical(vertical);
        // The id is checked only after validateVertical has rejected null, so getId is never
        // called on a null vertical; an id of 0 or less throws before any update.
        if (vertical.getId() <= 0)
            throw new InvalidVerticalException("Error updating vertical" + getMessagesHelper().getErrorMessage("id.required.error.message"));

        try {
            getSqlMapClient().update("updateVertical", vertical);
        } catch (SQLException sqle) {
            throwRelevantException("updateVertical failed", sqle);
        }
    }

    /**
     * Delete a Vertical object
     *
     * @throws RepositoryException
     * @param verticalId
     */
    @Override
    public void deleteVertical(int verticalId) throws RepositoryException {
        // Ids of 0 or less are rejected before any database call.
        if (verticalId <= 0)
            throw new InvalidVerticalException("Error deleting vertical" + getMessagesHelper().getErrorMessage("id.required.error.message"));
        try {

            getSqlMapClient().delete("deleteVertical", verticalId);
        } catch (SQLException sqle) {
            this.throwRelevantException("deleteVertical", sqle);
        }
    }

    /**
     * Create a VerticalConfigMapping object
     *
     * @return VerticalConfigMapping
     * @throws RepositoryException
     * @param verticalConfigMapping
     */
    @Override
    public VerticalConfigMapping createVerticalConfigMapping(
            VerticalConfigMapping verticalConfigMapping) throws RepositoryException {
        VerticalConfigMapping newVerticalConfigMapping = null;
        try {
            // The insert runs in an explicit transaction, and no validation step comes before it.
            getSqlMapClient().startTransaction();

            int id = (Integer) getSqlMapClient().insert("createVerticalConfigMapping",
                    verticalConfigMapping);
            // The commit happens before the read-back, so getVerticalConfigMapping sees the
            // committed row; endTransaction still runs later in the finally block.
            getSqlMapClient().commitTransaction();
            newVerticalConfigMapping = getVerticalConfigMapping(id);
        } catch (SQLException sqle) {
            this.throwRelevantException("createVerticalType failed: ", sqle);
        } finally {
            try {
                // Runs after success and failure alike to end the transaction; if the insert
                // failed before the commit, its work is not committed.
                getSqlMapClient().endTransaction();
            } catch (SQLException sqle) {
                this.throwRelevantException("createVerticalType failed: ", sqle);
            }
        }
        return newVerticalConfigMapping;
    }

    /**
     * Delete a VerticalConfigMapping
     *
     * @throws RepositoryException
     * @param verticalConfigMapping
     */
    @Override
    public void deleteVerticalConfigMapping(
            VerticalConfigMapping verticalConfigMapping) throws RepositoryException {
        try {
            // The whole mapping object is the parameter, so the mapped statement decides which of
            // its fields select the row to delete.
            getSqlMapClient().delete("deleteVerticalConfigMapping", verticalConfigMapping);
        } catch (SQLException sqle) {
            this.throwRelevantException("deleteVerticalConfigMapping failed", sqle);
        }
    }

    /**
     * Returns a list of all VerticalConfigMapping objects.
     *
     * @return a List of VerticalConfigMapping objects
     * @throws RepositoryException
     */
    @Override
    public List<VerticalConfigMapping> getAllVerticalConfigMappings() throws RepositoryException {
        // Passes an empty Condition, so the shared getVerticalConfigMappings query runs with
        // whatever getParametersMap builds from default values.
        Condition c = new Condition();
        return getVerticalConfigMappings(c);
    }

}
