/*
 * Exposes content-template operations by forwarding each call unchanged to a
 * ContentTemplateDAOImpl supplied through a setter, adding no checks or logic of its own. The
 * delegate must be set before any other method is used. Until then the field is null and every
 * forwarding call fails with a NullPointerException.
 */
package com.telrinia.cma.persistence;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.ContentTemplate;
import com.telrinia.cma.service.ContentTemplateDAO;
import com.telrinia.cma.service.ContentTemplateProvider;

import java.util.List;

public class ContentTemplateProviderImpl implements ContentTemplateProvider {
    /**
     * The field is held as the concrete implementation type, so the setter accepts only
     * ContentTemplateDAOImpl even though the getter exposes it through the ContentTemplateDAO
     * interface.
     */
    private ContentTemplateDAOImpl contentTemplateDAOImpl;

    public ContentTemplateDAO getContentTemplateDao() {
        return contentTemplateDAOImpl;
    }

    public void setContentTemplateDAO(ContentTemplateDAOImpl contentTemplateDAOImpl) {
        this.contentTemplateDAOImpl = contentTemplateDAOImpl;
    }

    /**
     * The null result for non-positive ids comes from the delegate, not from this class.
     */
    public ContentTemplate getContentTemplate(
            int contentTemplateId) throws RepositoryException {
        return contentTemplateDAOImpl.getContentTemplate(contentTemplateId);
    }

    public List<ContentTemplate> getContentTemplates() throws RepositoryException {
        return contentTemplateDAOImpl.getContentTemplates();
    }

    public List<ContentTemplate> getContentTemplatesForCampaignType(
            int campaignTypeId) throws RepositoryException {
        return contentTemplateDAOImpl.getContentTemplatesForCampaignType(campaignTypeId);
    }

    public List<ContentTemplate> getContentTemplatesForVertical(
            int verticalId) throws RepositoryException {
        return contentTemplateDAOImpl.getContentTemplatesForVertical(verticalId);
    }

    public ContentTemplate getContentTemplateForExternalId(
            int externalId) throws RepositoryException {
        return contentTemplateDAOImpl.getContentTemplateForExternalId(externalId);
    }

    public void createContentTemplate(ContentTemplate ct) throws RepositoryException {
        contentTemplateDAOImpl.createContentTemplate(ct);
    }

    public void persistContentTemplate(ContentTemplate contentTemplate) throws RepositoryException {
        contentTemplateDAOImpl.persistContentTemplate(contentTemplate);
    }
}
