package com.telrinia.cma.service;

/**
 * Provider that exposes the underlying TemplateDAO.
 */
public interface TemplateProvider extends TemplateDAO {
	 /**
	  * Returns the underlying TemplateDAO, which this interface also extends.
	  */
	 TemplateDAO getTemplateDAO();
}
