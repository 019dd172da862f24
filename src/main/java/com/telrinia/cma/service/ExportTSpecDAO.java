package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.cma.util.Condition;

import java.util.Iterator;
import java.util.List;

/**
 * TSpec DAO
 */
public interface ExportTSpecDAO {
    /**
     * Get the tspec.
     * NOTE: All the attributes of and associated assets, templates, additional tspecs, and defaults are fetched.
     * NOTE: The properties of a TSpec are not yet populated. This shall be done only if necessary through a call to
     * loadTSpecProperties
     * NOTE: WRONGOBJECTASSIGNMENT The readlogics of the tspec can at times be wrongly assigned. This needs to be done through the eyes of the experience
     * @param tspecId the tspec to get
     * @return the tspec
     * @throws RepositoryException
     */
    TSpec getTSpec(int tspecId) throws RepositoryException;

    /**
     * Get the list of tspecs for an experience.
     * NOTE: All the attributes of and associated assets, templates, additional tspecs, and defaults are fetched.
     * NOTE: The properties of a TSpec are not yet populated. This shall be done only if necessary through a call to
     * loadTSpecProperties
     * WRONGOBJECTASSIGNMENT The readlogics of the tspecs can at times be wrongly assigned. This needs to be done through the eyes of the experience
     * @param oSpecId the o-spec whose tspecs to get
     * @return the list of all the respective tspecs
     * @throws RepositoryException
     */
    List<TSpec> getTSpecs(int oSpecId) throws RepositoryException;

    /**
     * Get the list of tspecs for a recipe.
     * NOTE: All the attributes of and associated assets, templates, additional tspecs, and defaults are fetched.
     * NOTE: The properties of a TSpec are not yet populated. This shall be done only if necessary through a call to
     * loadTSpecProperties
     * NOTE: WRONGOBJECTASSIGNMENT The readlogics of the tspecs can at times be wrongly assigned. This needs to be done through the eyes of the recipe
     * @param condition contains one of either experienceId or recipeId
     * @return the list of all the respective tspecs
     * @throws RepositoryException
     */
    List<TSpec> getTSpecs(Condition condition) throws RepositoryException;

    /**
     * Iterator form of getTSpecs(Condition), for callers that walk the tspecs one at a time
     * instead of holding a List.
     */
    Iterator<TSpec> getTSpecsIterator(Condition condition) throws RepositoryException;

    /**
     * Get the properties of a tspec
     * NOTE: The properties of the tspec are set in tspec
     * @param tspec the tspec whose properties need to be collected
     * @throws RepositoryException
     */
    void loadTSpecProperties(TSpec tspec) throws RepositoryException;

    /**
     * Returns a single int tspec id per asset id; the signature cannot return several.
     */
    int getTSpecIdForAssetId(final int assetId) throws RepositoryException;
}
