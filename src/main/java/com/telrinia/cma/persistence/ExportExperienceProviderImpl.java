package com.telrinia.cma.persistence;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.Experience;
import com.telrinia.cma.domain.LocationExperienceMapping;
import com.telrinia.cma.service.ExportExperienceDAO;
import com.telrinia.cma.service.ExportExperienceProvider;

import java.util.List;

/**
 * Implementation of the ExportExperienceProvider interface.
 *
 */

public class ExportExperienceProviderImpl implements ExportExperienceProvider
{
	/**
	 * Set through setExperienceDAO. getExperienceDAO returns this same instance, typed as the
	 * service interface.
	 */
	private ExportExperienceDAOImpl experienceDAOImpl;

	public ExportExperienceDAO getExperienceDAO() {
		return experienceDAOImpl;
	}


	public void setExperienceDAO(ExportExperienceDAOImpl experienceDAOImpl) {
		this.experienceDAOImpl = experienceDAOImpl;
	}
	

	/**
	 * Get the experience object (with detailed underlying details) for the input experienceId
	 * @param experienceId, boolean deep
	 * @return Experience
	 */
	public Experience getExperience(int experienceId, boolean deep) throws RepositoryException
	{
		// Returns null when experienceId is zero or negative, or when nothing matches.
		return experienceDAOImpl.getExperience(experienceId, deep);
	}
	
	/**
	 * Returns the mapping of the given experience to location.
	 */
	public List<LocationExperienceMapping> getLocationMappedToExperience(int experienceId) throws RepositoryException
	{
		return experienceDAOImpl.getLocationMappedToExperience(experienceId);
	}
    
}
