package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.CAM;
import com.telrinia.cma.domain.Catalog;
import com.telrinia.cma.domain.Experience;
import com.telrinia.cma.domain.ExperienceCatalogMapping;
import com.telrinia.cma.domain.ExperienceTSpecInfo;
import com.telrinia.cma.domain.LocationExperienceMapping;
import com.telrinia.cma.util.ExperienceCondition;

import java.util.List;

/**
 *
 * Experience DAO interface
 *
 */
public interface ExperienceDAO {

	/**
	 * Create an Experience
	 * @param experience
	 * @throws RepositoryException  does not validate name.
	 */
	public Experience createExperience(final Experience experience) throws RepositoryException;

	/**
	 * Update The Specified Experience with
	 * @param newExperience
	 * @param retainOSpecInfo do we retain info about which tspecs were on this ospec list?
	 */
	public Experience updateExperience(final Experience newExperience, boolean retainOSpecInfo) throws RepositoryException;

	/**
	 * Experiences are addressed by int id. A lookup by name also needs the campaign id.
	 */
	public void deleteExperience(int experienceid) throws RepositoryException;

    /**
     * Returns the AdPods for one experience id and takes no getSpecIds flag, unlike the experience
     * reads below.
     */
    public List<AdPod> getAdPods(final int experienceid) throws RepositoryException;

	/**
	 * Get a list of Experiences for this campaign
	 * @param campaignid
     * @param getSpecIds
	 * @return
	 */
	public List<Experience> getExperiencesForACampaign(int campaignid, final boolean getSpecIds) throws RepositoryException;

	/**
	 * Get the Experience Specified By 'experienceid'
	 *
	 * @param experienceid
     * @param getSpecIds
	 * @return
	 */
	public Experience getExperience (int experienceid, boolean getSpecIds) throws RepositoryException;

	/**
	 * Get the Experience Specified By 'name'
	 *
	 * @param name the name of experience
	 * @param campaignid
     * @param getSpecIds
	 * @return
	 */
	public Experience getExperience(String name, int campaignid, boolean getSpecIds) throws RepositoryException;

	/**
	 * Gets all the offerlists associated with this experience
	 *
	 * @return a list of Offerlist Id
	 */
	public List<ExperienceTSpecInfo> getOfferListsForExperience (int experienceid) throws RepositoryException;

	/**
	 * Get the CAM Associated with this experience
	 *
	 * @return the CAM Object
	 */
	public CAM getCAMForExperience(int experienceid) throws RepositoryException;

	/**
	 * The getSpecIds flag appears on every experience read that returns Experience objects.
	 */
	public List<Experience> getExperiences(ExperienceCondition condition, boolean getSpecIds) throws RepositoryException;

	/**
	 * Create a clone of the Experience Object using the new priority.
	 * (The priority of the new Object Will be the 'newPriority')
	 * @param experience
	 * @param newPriority
	 * @return
	 * @throws  RepositoryException  if priority changes for existing campaign(?)
	 */
	public Experience getClone(final Experience experience, final int newPriority) throws RepositoryException;


	/**
	 * Overload of getClone that takes an id instead of an Experience object; newPriority has the
	 * same role in both.
	 */
	public Experience getClone(final int experienceid, final int newPriority) throws RepositoryException;
	
	/**
	 * Get the Location Id Name Mappings to the given experience
	 *
	 * @param experienceid
	 * @return a list of LocationId, LocationName mappings, with default value to the first tuple
	 */
	public List<LocationExperienceMapping> getLocationMappedToExperience (int experienceid) throws RepositoryException;
	
	/**
	 * Returns Catalog objects. getExperienceCatalogMappings returns the mapping rows instead.
	 */
	public List<Catalog> getCatalogsForExperience (int experienceid) throws RepositoryException;

	public List<ExperienceCatalogMapping> getExperienceCatalogMappings(int experienceid) throws RepositoryException;

	/**
	 * The count is passed as its own int argument alongside the Experience.
	 */
	public void updateOfferCountForExperience(Experience updatedExperience, int numOSpecs) throws RepositoryException;

	public void saveExperienceCatalogMapping(final Experience experience, boolean update) throws RepositoryException;

	public void deleteExperienceCatalogMapping(ExperienceCatalogMapping experienceCatalogMapping) throws RepositoryException;

	public void updateExperienceTraffickedFlag(final Experience experience) throws RepositoryException;
}
