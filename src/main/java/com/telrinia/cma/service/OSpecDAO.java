/*
 * Declares repository access for OSpec records: fetch by id, list or iterate by OSpecCondition,
 * count matches, create, update and delete. Several methods take a boolean that marks a clone or
 * an internal call.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidOSpecException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.util.OSpecCondition;

import java.util.Iterator;
import java.util.List;

public interface OSpecDAO {
    public OSpec getOSpec(int oSpecId) throws RepositoryException;

    public OSpec getOSpec(int oSpecId, boolean isClone) throws RepositoryException;

    public Iterator <OSpec> getOSpecsIterator(OSpecCondition condition) throws RepositoryException;

    public List<OSpec> getOSpecs(OSpecCondition condition) throws RepositoryException;

    public void createOSpec(OSpec oSpec, boolean isInternalClone) throws RepositoryException, InvalidOSpecException;

    /**
     * Unlike createOSpec, this declares GenericRepositoryException in place of
     * RepositoryException.
     */
    public void updateOSpec(OSpec oSpec, boolean isInternalClone) throws GenericRepositoryException, InvalidOSpecException;

    public void deleteOSpec(int oSpecId) throws RepositoryException, CMAConfigurationException;

    public void deleteOSpec(int oSpecId, boolean isInternal) throws RepositoryException, CMAConfigurationException;

    /**
     * Returns an int count for the same OSpecCondition type that the list and iterator methods
     * accept.
     */
    public int getOSpecSize(OSpecCondition condition) throws RepositoryException;
}
