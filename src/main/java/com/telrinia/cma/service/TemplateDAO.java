/*
 * Declares template storage and lookup. Templates can be read by id, by advertiser id or name, by
 * advertiser id plus template name, by TemplateCondition, or as the global set. It also reads
 * template attribute metadata, the experiences that use a template, and ad type names and ids.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdTemplateType;
import com.telrinia.cma.domain.Experience;
import com.telrinia.cma.domain.Template;
import com.telrinia.cma.domain.TemplateAttributeMetaData;
import com.telrinia.cma.util.TemplateCondition;

import java.util.List;

/**
 * Interface for reading template and template attribute meta data.
 */
public interface TemplateDAO {
    public List<Template> getTemplatesForAdvertiser(int advertiserId) throws RepositoryException;
    public List<Template> getTemplatesForAdvertiser(String advertiserName) throws RepositoryException;
    public Template getTemplate(int templateId) throws RepositoryException;
    public Template getTemplate(int advertiserId, String templateName) throws RepositoryException;

    public void createTemplate(Template template) throws RepositoryException;
    /**
     * The three-argument overload adds an updateTemplateMetadataValueMap switch beside
     * updateAdvertiserMap.
     */
    public void updateTemplate(Template template, boolean updateAdvertiserMap) throws RepositoryException;
    public void updateTemplate(Template template, boolean updateAdvertiserMap, boolean updateTemplateMetadataValueMap) throws RepositoryException;
    public void deleteTemplate(int templateId) throws RepositoryException;

    /**
     * Takes no advertiser argument, unlike getTemplatesForAdvertiser.
     */
    public List<Template> getGlobalTemplates() throws RepositoryException;
    public List<TemplateAttributeMetaData> getTemplateAttributeMetaData(int templateId) throws RepositoryException;

    public List<Experience> getExperiencesThatUseTemplate(int templateId) throws RepositoryException;

    public List<Template> getTemplates(TemplateCondition tCondition) throws RepositoryException;

    /**
     * This method and getAdType convert between an ad type's String name and its int id.
     */
    public int getAdTypeId(String adType) throws RepositoryException;
    public String getAdType(int adTypeId) throws RepositoryException;

    public List<AdTemplateType> getAdTemplateTypes() throws RepositoryException;
}
