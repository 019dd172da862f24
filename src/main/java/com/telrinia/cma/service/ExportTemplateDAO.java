/*
 * Fetches one Template by its int id and reports failure through RepositoryException.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.Template;

/**
 * Services to Template
 */
public interface ExportTemplateDAO {
    public Template getTemplate(final int templateId) throws RepositoryException;
}
