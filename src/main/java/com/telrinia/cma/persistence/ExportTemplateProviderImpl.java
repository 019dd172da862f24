/*
 * Serves single templates for export by handing each request to the ExportTemplateDAOImpl given
 * through setTemplateDAO, which must be called first or getTemplate throws a NullPointerException.
 */
package com.telrinia.cma.persistence;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.Template;
import com.telrinia.cma.service.ExportTemplateDAO;
import com.telrinia.cma.service.ExportTemplateProvider;

public class ExportTemplateProviderImpl implements ExportTemplateProvider {

	private ExportTemplateDAOImpl templateDAOImpl;
	
	@Override
	public ExportTemplateDAO getTemplateDAO() {
		return templateDAOImpl;
	}

	public void setTemplateDAO(ExportTemplateDAOImpl templateDAOImpl) {
		this.templateDAOImpl = templateDAOImpl;
	}

	@Override
	public Template getTemplate(int templateId) throws RepositoryException {
		return templateDAOImpl.getTemplate(templateId);
	}

}
