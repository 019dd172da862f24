package com.telrinia.cma.service;

import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.AdPodExternalVariableMapping;
import com.telrinia.cma.domain.ExternalTargetingVariable;
import com.telrinia.cma.domain.GeoAdPodMapping;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.domain.Recipe;
import com.telrinia.cma.util.AdPodCondition;
import com.telrinia.cma.util.LocationCondition;

import java.util.Iterator;
import java.util.List;

/**
 * DAO Interface that specifies the exported AdPod DB APIs
 */
public interface ExportAdPodDAO {

    /**
     * Get Details of an AdPod
     * @param id The AdPod Id
     * @return The AdPod Details
     * @throws RepositoryException
     */
    AdPod getAdPod(int id) throws RepositoryException;

    /**
     * The List and Iterator forms take the same AdPodCondition; choose one by how the caller
     * consumes the results.
     */
    Iterator<AdPod> getAdPodsIterator(AdPodCondition adPodCondition) throws RepositoryException;

    List<AdPod> getAdPods(AdPodCondition adPodCondition) throws RepositoryException;

    /**
     * Fetches one mapping by a String type plus ad pod id. getGeoAdPodMappings returns every
     * mapping for an id.
     */
    GeoAdPodMapping getGeoAdPodMapping (String type, int adPodId) throws RepositoryException;

    List<GeoAdPodMapping> getGeoAdPodMappings (int id) throws RepositoryException;

    List<Recipe> getRecipesForAdPod(int id) throws RepositoryException;

    /**
     * Get complete details of an AdPod
     * NOTE: THE DETAILS field of the AdPod is set in this method. This is an optimized version to be used when mapping
     * the AdPod and the RecipeTspec Mappings are required.
     * @param id The AdPod id
     * @return The Complete AdPod Details
     * @throws RepositoryException
     */
    AdPod getCompleteDetailsForAdPod(int id) throws RepositoryException, CMAConfigurationException;

    /**
     * Like getCompleteDetailsForAdPod, this may throw CMAConfigurationException as well as
     * RepositoryException.
     */
    AdPod getAdpodWithTestRecipeMappings(int id) throws  RepositoryException, CMAConfigurationException;

    /**
     * Locations can be read by ad pod id or through a LocationCondition.
     */
    public List<Location> getLocationsForAdPod(int id) throws RepositoryException;

    public List<Location> getLocationsForAdPod(LocationCondition cond) throws RepositoryException;

    List<AdPodExternalVariableMapping> getMappedTargetingVariablesForAdPod(int adPodId) throws RepositoryException;

    /**
     * Takes no ad pod id, unlike getMappedTargetingVariablesForAdPod above.
     */
    List<ExternalTargetingVariable> getAllExternalTargetingVariables() throws RepositoryException;
}
