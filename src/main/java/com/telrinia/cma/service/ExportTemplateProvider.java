/*
 * Extends the template export contract and exposes an ExportTemplateDAO through a getter.
 */
package com.telrinia.cma.service;

public interface ExportTemplateProvider extends ExportTemplateDAO {
	public ExportTemplateDAO getTemplateDAO();
}
