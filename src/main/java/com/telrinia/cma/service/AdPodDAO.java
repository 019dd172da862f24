/*
 * Declares the storage operations for ad pods and the records attached to them: geo, URL and
 * environment mappings, recipes, locations, external targeting variables and experience weights.
 * Every operation can raise RepositoryException. Create and update may also raise
 * InvalidAdPodException. Delete, clone, detail and targeting calls may also raise
 * CMAConfigurationException. Most calls name a pod by its int ad pod id. Whole AdPod objects are
 * passed only to the create, update, clone and targeting calls.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.InvalidAdPodException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.AdPodExternalVariableMapping;
import com.telrinia.cma.domain.EnvAdPodMapping;
import com.telrinia.cma.domain.Experience;
import com.telrinia.cma.domain.ExternalTargetingVariable;
import com.telrinia.cma.domain.GeoAdPodMapping;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.domain.Recipe;
import com.telrinia.cma.util.AdPodCondition;
import com.telrinia.cma.util.LocationCondition;

import java.util.Iterator;
import java.util.List;

/**
 * Several reads and writes take a doLock flag, and what it does is left to the implementing class.
 */
public interface AdPodDAO
{
	public AdPod getAdPod(int adPodId,boolean doLock) throws RepositoryException;
	public Experience getExperience() throws RepositoryException;
	/**
	 * The same AdPodCondition drives this Iterator form and the two List forms below, so callers
	 * can pick streaming or a full list for one filter.
	 */
	public Iterator<AdPod> getAdPodsIterator(AdPodCondition condition) throws RepositoryException;
	/**
	 * This overload has no doLock flag, unlike the one on the next line.
	 */
	public List<AdPod> getAdPods(AdPodCondition condition) throws RepositoryException;
	public List<AdPod> getAdPods(AdPodCondition condition, boolean doLock) throws RepositoryException;
	public void createAdPod(AdPod adPod, boolean doLock) throws RepositoryException, InvalidAdPodException;
	public void updateAdPod(AdPod adPod,boolean doLock) throws RepositoryException, InvalidAdPodException;
	/**
	 * Both delete overloads declare CMAConfigurationException as well as RepositoryException; this
	 * one takes no doLock flag.
	 */
	public void deleteAdPod(int adPodId) throws RepositoryException, CMAConfigurationException;
	public void deleteAdPod(int adPodId,boolean doLock) throws RepositoryException, CMAConfigurationException;
	public void createGeoAdPodMapping(GeoAdPodMapping geoAdPodMapping) throws RepositoryException;
	/**
	 * This is the batch form of createGeoAdPodMapping and takes a List of mappings in one call.
	 */
	public void createGeoAdPodMappings(List<GeoAdPodMapping> geoAdPodMappings) throws RepositoryException;
	/**
	 * A single geo mapping is found, and deleted, by the pair of geo string and ad pod id rather
	 * than by a mapping id of its own.
	 */
	public GeoAdPodMapping getGeoAdPodMapping(String geo,int adPodId) throws RepositoryException;
	public List<GeoAdPodMapping> getGeoAdPodMappings(int adPodId) throws RepositoryException ;
	public void deleteGeoAdPodMapping(String geo,int adPodId) throws RepositoryException;
	public void deleteAllGeoAdPodMappings(int adPodId) throws RepositoryException ;	
	public List<Recipe> getRecipesForAdPod(int adPodId) throws RepositoryException; 
	/**
	 * A clone can be made from a loaded AdPod or, in the next overload, from just its id, and both
	 * return an AdPod.
	 */
	public AdPod getClone(AdPod adPod,boolean doLock) throws RepositoryException,CMAConfigurationException; 
	public AdPod getClone(int adPodId,boolean doLock) throws RepositoryException,CMAConfigurationException;
	public AdPod getCompleteDetailsForAdPodExport(int adPodId) throws RepositoryException,CMAConfigurationException;
	public AdPod getCompleteDetailsForAdPod(int adPodId) throws RepositoryException,CMAConfigurationException;
	public AdPod getAdpodWithTestRecipeMappings(int adPodId) throws RepositoryException,CMAConfigurationException;
	public void deleteUrlAdPodMappingsForAdPod(int adPodId) throws RepositoryException;
	/**
	 * Both targeting-info writes return an AdPod, unlike createAdPod and updateAdPod, which return
	 * void.
	 */
	public AdPod updateAdPodWithTargetingInfo(AdPod adPod) throws RepositoryException,CMAConfigurationException;
	public AdPod createAdPodWithTargetingInfo(AdPod adPod) throws RepositoryException,CMAConfigurationException;
	public List<Location> getLocationsForAdPod(int adPodId) throws RepositoryException;
	/**
	 * This overload filters by a LocationCondition instead of one pod id; the type is written
	 * fully qualified although it is also imported.
	 */
	public List<Location> getLocationsForAdPod(com.telrinia.cma.util.LocationCondition c) throws RepositoryException;
	public List<AdPodExternalVariableMapping> getMappedTargetingVariablesForAdPod(int adPodId) throws RepositoryException;
	public List<ExternalTargetingVariable> getAllExternalTargetingVariables() throws RepositoryException;
	public void updateAdpodName(AdPod adPod) throws RepositoryException;
	/**
	 * A String type is passed alongside the mapping, and this contract sets no list of allowed
	 * values for it.
	 */
	public void updateGeoAdPodMapping(String type, GeoAdPodMapping geoAdPodMapping) throws RepositoryException;
	public void updateAdPodExperienceId(AdPod adPod) throws RepositoryException;
	/**
	 * This call is addressed by adPodExperienceLocationMappingId, not by an ad pod id, and takes
	 * the weight as a double.
	 */
	public void updateExperienceWeight(int adPodExperienceLocationMappingId, double experienceWeight) throws RepositoryException;
	public void createAdPodEnvMapping(EnvAdPodMapping eapm) throws RepositoryException ;
}
