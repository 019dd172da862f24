package com.telrinia.cma.service;

/**
 * Callers can work through the provider itself or through the DAO it exposes.
 */
public interface ContentTemplateProvider extends ContentTemplateDAO {

    /**
     * This method returns an implementation of ContentTemplateDAO
     */
    public ContentTemplateDAO getContentTemplateDao();
}
