/*
 * Reads and writes content templates through iBATIS mapped statements, taking its client, loggers,
 * messages helper and page size from the GenericSqlMapDao base class. The lookups by id and by
 * external id and the full list each build a ContentTemplateCondition, turn it into a parameter
 * map and run the shared "getContentTemplates" statement. The two single lookups keep only the
 * first row. The campaign-type and vertical lookups pass the bare int to their own statements.
 * Every caught SQLException goes to throwRelevantException with a label naming the operation.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.ContentTemplate;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.ContentTemplateDAO;
import com.telrinia.cma.util.ContentTemplateCondition;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class ContentTemplateDAOImpl extends GenericSqlMapDao implements ContentTemplateDAO {

    /**
     * Every collaborator is pushed into the base class through its setters, and none is checked
     * for null here, so a missing client only shows up on the first query.
     */
    public ContentTemplateDAOImpl(SqlMapClient sqlMapClient,
            Logger logger,
            Logger ConsoleLogger,
            CMAMessagesHelper cmaMessagesHelper,
            int pageSize) {
        setSqlMapClient(sqlMapClient);
        setLogger(logger);
        setConsoleLogger(ConsoleLogger);
        setMessagesHelper(cmaMessagesHelper);
        setPageSize(pageSize);
    }

    /**
     * Ids of 0 or less skip the database and return null, as does a null or empty result. For
     * example, id 0 returns null at once, while id 7 runs the condition query and returns its
     * first row if there is one.
     */
    public ContentTemplate getContentTemplate(int contentTemplateId) throws RepositoryException {
        ContentTemplate contentTemplate = null;
        if (contentTemplateId > 0) {
            ContentTemplateCondition contentTemplateCondition = new ContentTemplateCondition();
            contentTemplateCondition.setId(contentTemplateId);
            List<ContentTemplate> contentTemplates = getContentTemplates(contentTemplateCondition);
            if (contentTemplates != null && contentTemplates.size() > 0) {
                contentTemplate = contentTemplates.get(0);
            }
        }
        return contentTemplate;
    }

    /**
     * Runs the shared query with a fresh condition on which no setter has been called.
     */
    public List<ContentTemplate> getContentTemplates() throws RepositoryException {
        ContentTemplateCondition contentTemplateCondition = new ContentTemplateCondition();
        return getContentTemplates(contentTemplateCondition);
    }

    /**
     * Mirrors getContentTemplate but filters on the external id; a value of 0 or less returns null
     * without a query.
     */
    public ContentTemplate getContentTemplateForExternalId(
            int externalId) throws RepositoryException {
        ContentTemplate contentTemplate = null;
        if (externalId > 0) {
            ContentTemplateCondition contentTemplateCondition = new ContentTemplateCondition();
            contentTemplateCondition.setExternalId(externalId);
            List<ContentTemplate> contentTemplates = getContentTemplates(contentTemplateCondition);
            if (contentTemplates != null && contentTemplates.size() > 0) {
                contentTemplate = contentTemplates.get(0);
            }
        }
        return contentTemplate;
    }

    /**
     * This is the single query path behind the three public condition-based lookups, and the
     * mapped statement receives the map built below.
     */
    private List<ContentTemplate> getContentTemplates(ContentTemplateCondition contentTemplateCondition) throws RepositoryException {
        HashMap parametersMap = getContentTemplateParameterMap(contentTemplateCondition);
        List<ContentTemplate> contentTemplates = null;
        try {
            contentTemplates = (List<ContentTemplate>)getSqlMapClient().queryForList("getContentTemplates", parametersMap);
        }
        catch (SQLException sqle) {
            throwRelevantException("getContentTemplates failed: ", sqle);
        }
        return contentTemplates;
    }

    /**
     * A null condition yields an empty map; otherwise the base class builds the map from the
     * condition. For example, external id 42 adds "externalId" -> 42, while 0 adds nothing.
     */
    private HashMap getContentTemplateParameterMap(ContentTemplateCondition contentTemplateCondition) {
        HashMap parametersMap = new HashMap();
        if (contentTemplateCondition != null) {
            parametersMap = getParametersMap(contentTemplateCondition);

            // the external id is only added when one is specified
            if (contentTemplateCondition.getExternalId() > 0) {
                parametersMap.put("externalId", contentTemplateCondition.getExternalId());
            }
        }

        return parametersMap;
    }

    public List<ContentTemplate> getContentTemplatesForCampaignType(
            int campaignTypeId) throws RepositoryException {
        List<ContentTemplate> contentTemplates = null;
        try {
            // The campaign type id is passed as the whole parameter object rather than wrapped in
            // a map, and it is not range-checked here.
            contentTemplates = (List<ContentTemplate>)getSqlMapClient().queryForList("getContentTemplatesForCampaignTypeId", campaignTypeId);
        }
        catch (SQLException sqle) {
            throwRelevantException("getContentTemplatesForCampaignType", sqle);
        }
        return contentTemplates;
    }

    public List<ContentTemplate> getContentTemplatesForVertical(
            int verticalId) throws RepositoryException {
        List<ContentTemplate> contentTemplates = null;
        try {
            contentTemplates = (List<ContentTemplate>)getSqlMapClient().queryForList("getContentTemplatesForVerticalId", verticalId);
        }
        catch (SQLException sqle) {
            throwRelevantException("getContentTemplatesForVertical", sqle);
        }
        return contentTemplates;
    }

    /**
     * Both checks run before any database call: a null template gets the helper's null-value
     * message and a vertical id of 0 or less is rejected, so nothing is inserted in either case.
     */
    public void createContentTemplate(ContentTemplate contentTemplate) throws RepositoryException {
        if (contentTemplate ==  null) {
            throw new RepositoryException("Content Template: "+getMessagesHelper().getErrorMessage("null.value.error.message"));
        }
        if (contentTemplate.getVerticalId() <= 0) {
            throw new RepositoryException("Invalid Vertical ID mapped to Content Template.");
        }
        try {
            ((Integer)getSqlMapClient().insert("createContentTemplate", contentTemplate)).intValue();
        }
        catch (SQLException sqle) {
            throwRelevantException("createContentTemplateWithinTransaction failed: ", sqle);
        }
    }

    /**
     * Unlike createContentTemplate, only null is rejected here; the vertical id is not checked
     * before the "persistContentTemplate" insert runs.
     */
    public void persistContentTemplate(ContentTemplate contentTemplate) throws RepositoryException {
        if (contentTemplate ==  null) {
            throw new RepositoryException("Content Template: "+getMessagesHelper().getErrorMessage("null.value.error.message"));
        }

        try {
            getSqlMapClient().insert("persistContentTemplate", contentTemplate);
        } catch (SQLException sqle) {
            throwRelevantException("persistContentTemplate failed", sqle);
        }
    }
}
