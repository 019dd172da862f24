package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.ContentTemplate;

import java.util.List;

/**
 * In ContentTemplateDAOImpl, single lookups return null for ids of zero or less or when nothing
 * matches, and return the first row when several match. Create and persist reject null with
 * RepositoryException, and create also rejects vertical ids of zero or less.
 */
public interface ContentTemplateDAO {

    /**
     * This method gets the specified ContentTemplate by id.
     * Exception is thrown if the persistence API failed to fetch data.
     */
    ContentTemplate getContentTemplate(int contentTemplateId) throws RepositoryException;

    /**
     * This method gets the specified ContentTemplate by externalId.
     * Exception is thrown if the persistence API failed to fetch data.
     */
    ContentTemplate getContentTemplateForExternalId(int externalId) throws RepositoryException;

    /**
     * This method gets all the ContentTemplates for given campaign type.
     * Exception is thrown if the persistence API failed to fetch data.
     */
    List<ContentTemplate> getContentTemplatesForCampaignType(
            int campaignTypeId) throws RepositoryException;

    /**
     * This method gets all the content templates for the given vertical
     * Exception is thrown if the persistence API failed to fetch data.
     */
    List<ContentTemplate> getContentTemplatesForVertical(
            int verticalId) throws RepositoryException;

    /**
     * This method gets all the ContentTemplates
     * Exception is thrown if the persistence API failed to fetch data.
     */
    List<ContentTemplate> getContentTemplates() throws RepositoryException;

    /**
     * This method creates the specified ContentTemplate.
     * Exception is thrown if the persistence API failed to store data.
     */
    void createContentTemplate(ContentTemplate contentTemplate) throws RepositoryException;

    /**
     * This method persists the specified ContentTemplate.
     * Exception is thrown if the persistence API failed to store data.
     */
    void persistContentTemplate(ContentTemplate contentTemplate) throws RepositoryException;


}
