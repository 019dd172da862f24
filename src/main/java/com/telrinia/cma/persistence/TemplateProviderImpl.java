package com.telrinia.cma.persistence;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdTemplateType;
import com.telrinia.cma.domain.Experience;
import com.telrinia.cma.domain.Template;
import com.telrinia.cma.domain.TemplateAttributeMetaData;
import com.telrinia.cma.service.TemplateDAO;
import com.telrinia.cma.service.TemplateProvider;
import com.telrinia.cma.util.TemplateCondition;

import java.util.List;

/**
 * Delegates every call to the TemplateDAOImpl given to setTemplateDAO. Each method throws
 * NullPointerException until that setter has been called.
 */
public class TemplateProviderImpl implements TemplateProvider {
	
	private TemplateDAOImpl templateDAOImpl;
	
	/**
	 * Exposes the DAO only as the TemplateDAO interface, while the setter requires the concrete
	 * class so calls like getAdTemplateTypes can be forwarded.
	 */
	public TemplateDAO getTemplateDAO() {
		return templateDAOImpl;
	}
	
	public void setTemplateDAO(TemplateDAOImpl templateDAOImpl) {
		this.templateDAOImpl = templateDAOImpl;
	}
	
	/**
	 * Get all the TEMPLATES for the advertiser with specified id.
	 */
	public List<Template> getTemplatesForAdvertiser(int advertiserId) throws RepositoryException {
		return templateDAOImpl.getTemplatesForAdvertiser(advertiserId);
	}
	
	/**
	 * Get all the TEMPLATES for the advertiser with specified name.
	 */
	public List<Template> getTemplatesForAdvertiser(String advertiserName) throws RepositoryException {
		return templateDAOImpl.getTemplatesForAdvertiser(advertiserName);
	}
	
	/**
	 * Get the Template object identified by specified templateId.
	 */
	public Template getTemplate(int templateId) throws RepositoryException {
		return templateDAOImpl.getTemplate(templateId);
	}
	
	/**
	 * Get Template for specified templateName of specified advertiserId.
	 */
	public Template getTemplate(int advertiserId, String templateName) throws RepositoryException {
		return templateDAOImpl.getTemplate(advertiserId, templateName);
	}
	
	/**
	 * Create an entry in the template table corresponding to given template and
	 * all the TEMPLATE Attribute MetaData in template_attributes_metadata table.
	 */
	public void createTemplate(Template template) throws RepositoryException {
		// Validation, ad type creation and the transaction are all handled inside the DAO.
		templateDAOImpl.createTemplate(template);
	}
		
	/**
	 * Update the given TEMPLATE and all its TemplateAttributeMetaData in DB.
	 */
	public void updateTemplate(Template template, boolean deep) throws RepositoryException {
		// This is the deprecated path: the template version is never incremented here.
		templateDAOImpl.updateTemplate(template, deep);
	}
	
	/**
	 * Update the given TEMPLATE and all its TemplateAttributeMetaData in DB.
	 */
	public void updateTemplate(Template template, boolean deep, boolean incrementVersion) throws RepositoryException {
		templateDAOImpl.updateTemplate(template, deep, incrementVersion);
	}
	
	/**
	 * Delete the TEMPLATE associated with the templateId.
	 */
	public void deleteTemplate(int templateId) throws RepositoryException {
		templateDAOImpl.deleteTemplate(templateId);
	}
	
	/** Get a list of all the global scope templates.
	 * @return
	 */
	public List<Template> getGlobalTemplates() throws RepositoryException {
		return templateDAOImpl.getGlobalTemplates();
	}
	
	/**
	 * Get a list of TEMPLATE Attribute MetaData for given TEMPLATE id.
	 */
	public List<TemplateAttributeMetaData> getTemplateAttributeMetaData(int templateId) throws RepositoryException {
		return templateDAOImpl.getTemplateAttributeMetaData(templateId);
	}
	
	
	/**
	 * Retrieve a list of experiences that are using a Template passed in.
	 * @param templateId the id of the Template which is being searched for in the templates of Experiences.
	 * @throws RepositoryException if there is a problem querying for experiences for templateId
	 */
	public List<Experience> getExperiencesThatUseTemplate(int templateId) throws RepositoryException {
		return templateDAOImpl.getExperiencesThatUseTemplate(templateId);
	}

	/**
	 * Get a list of TEMPLATES matching the input criteria. This method is the 
	 * core implementation of various getTemplate methods.
	 */
	public List<Template> getTemplates(TemplateCondition condition) throws RepositoryException {
		return templateDAOImpl.getTemplates(condition);
	}
	
	/**
	 * Get the id for given TEMPLATE Type.
	 * @param adType String representing the Type of ad for the TEMPLATE.
	 * @return int containing the ad_type id for given type information.
	 */
	public int getAdTypeId(String adType) throws RepositoryException {
		// Returns -1 when the ad type name is unknown.
		return templateDAOImpl.getAdTypeId(adType);
	}
	
	/**
	 * Get the ad type for given AdType Id.
	 * @param adTypeId
	 * @return the string content of the adType
	 */
	public String getAdType(int adTypeId) throws RepositoryException {
		return templateDAOImpl.getAdType(adTypeId);
	}
	
	public List<AdTemplateType> getAdTemplateTypes() throws RepositoryException {
		return templateDAOImpl.getAdTemplateTypes();
	}
		
}
