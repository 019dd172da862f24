/*
 * Default TSpec records are addressed by the triple of vertical id, campaign type id and campaign
 * subtype id. Reads return a list of TSpec for a triple, create and update each take one TSpec for
 * a triple, and delete drops the triple. deleteTSpecOfDefaultTSpec needs only a tspec id.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.TSpec;

import java.util.List;

/**
 * DefaultTSpecDAO
 */
public interface DefaultTSpecDAO {
	public List<TSpec> getTSpecsForVerticalConfig(int verticalId, int campaignTypeId, int campaignSubTypeId)
    throws RepositoryException;

    public void createDefaultTSpec(int verticalId, int campaignTypeId, int campaignSubTypeId, TSpec tSpec)
    throws RepositoryException;

    public void updateDefaultTSpec(int verticalId, int campaignTypeId, int campaignSubTypeId, TSpec tSpec)
    throws RepositoryException;

    public void deleteDefaultTSpec(int verticalId, int campaignTypeId, int campaignSubTypeId)
    throws RepositoryException;

    public void deleteTSpecOfDefaultTSpec(int tspecId)
    throws RepositoryException;

}
