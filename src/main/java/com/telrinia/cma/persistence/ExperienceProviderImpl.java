/*
 * Exposes experience persistence to the service layer by passing every call straight to one
 * ExperienceDAOImpl, with no logic of its own. That DAO is set through setExperienceDAO after the
 * no-argument constructor, and every method dereferences it, so it must be injected before first
 * use or calls fail with a NullPointerException. Arguments such as the deep flag, return values
 * and any RepositoryException pass through unchanged.
 */
package com.telrinia.cma.persistence;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.CAM;
import com.telrinia.cma.domain.Catalog;
import com.telrinia.cma.domain.Experience;
import com.telrinia.cma.domain.ExperienceCatalogMapping;
import com.telrinia.cma.domain.ExperienceTSpecInfo;
import com.telrinia.cma.domain.LocationExperienceMapping;
import com.telrinia.cma.service.ExperienceDAO;
import com.telrinia.cma.service.ExperienceProvider;
import com.telrinia.cma.util.ExperienceCondition;

import java.util.List;

public class ExperienceProviderImpl implements ExperienceProvider {

    /**
     * Shared target of every delegating method; it stays null until setExperienceDAO is called.
     */
    private ExperienceDAOImpl experienceDAOImpl;

    public ExperienceProviderImpl()
    {
    }

    /**
     * Hands back the same injected instance, but typed as the ExperienceDAO interface rather than
     * the concrete class the setter requires.
     */
    public ExperienceDAO getExperienceDAO() {
        return experienceDAOImpl;
    }

    /**
     * Takes the concrete DAO class, so callers cannot inject another ExperienceDAO implementation
     * through this setter.
     */
    public void setExperienceDAO(ExperienceDAOImpl experienceDAOImpl) {
        this.experienceDAOImpl = experienceDAOImpl;
    }

	public Experience createExperience(Experience experience)
			throws RepositoryException {
		return experienceDAOImpl.createExperience(experience);
	}

	/**
	 * The deep flag is forwarded as is; how far the update cascades is decided by the DAO.
	 */
	public Experience updateExperience(Experience experience, boolean deep)
			throws RepositoryException {
		return experienceDAOImpl.updateExperience(experience, deep);
	}

	public void deleteExperience(int experienceId) throws RepositoryException {
		experienceDAOImpl.deleteExperience(experienceId);
	}

	public List<AdPod> getAdPods(int experienceId) throws RepositoryException {
		return experienceDAOImpl.getAdPods(experienceId);
	}

	/**
	 * Whatever the DAO returns for a campaign with no experiences is passed back unchanged, empty
	 * or null.
	 */
	public List<Experience> getExperiencesForACampaign(int campaignId,
			boolean deep) throws RepositoryException {
		return experienceDAOImpl.getExperiencesForACampaign(campaignId, deep);
	}

	public Experience getExperience(int experienceId, boolean deep)
			throws RepositoryException {
		return experienceDAOImpl.getExperience(experienceId, deep);
	}

	/**
	 * Looks up by name within one campaign, so the same name may exist under other campaign ids.
	 */
	public Experience getExperience(String experienceName, int campaignId,
			boolean deep) throws RepositoryException {
		return experienceDAOImpl.getExperience(experienceName, campaignId, deep);
	}

	public List<ExperienceTSpecInfo> getOfferListsForExperience(int experienceId)
			throws RepositoryException {
		return experienceDAOImpl.getOfferListsForExperience(experienceId);
	}

	public CAM getCAMForExperience(int experienceId)
			throws RepositoryException {
		return experienceDAOImpl.getCAMForExperience(experienceId);
	}

	public List<Experience> getExperiences(ExperienceCondition condition,
			boolean deep) throws RepositoryException {
		return experienceDAOImpl.getExperiences(condition, deep);
	}

	/**
	 * Two overloads reach the DAO's cloning, one from a loaded object and one from its id, both
	 * aimed at the given campaign id.
	 */
	public Experience getClone(Experience experience, int campaignId)
			throws RepositoryException {
		return experienceDAOImpl.getClone(experience, campaignId);
	}

	public Experience getClone(int experienceId, int campaignId)
			throws RepositoryException {
		return experienceDAOImpl.getClone(experienceId, campaignId);
	}

	public List<LocationExperienceMapping> getLocationMappedToExperience(
			int experienceId) throws RepositoryException {
		return experienceDAOImpl.getLocationMappedToExperience(experienceId);
	}

	public List<Catalog> getCatalogsForExperience(int experienceId)
			throws RepositoryException {
		return experienceDAOImpl.getCatalogsForExperience(experienceId);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinia.cma.service.ExperienceDAO#getExperienceCatalogMappings(int)
	 */
	public List<ExperienceCatalogMapping> getExperienceCatalogMappings(
			int experienceId) throws RepositoryException {
		return experienceDAOImpl.getExperienceCatalogMappings(experienceId);
	}

	/**
	 * The offer count supplied by the caller is written through directly; this class does no
	 * counting or validation.
	 */
	public void updateOfferCountForExperience(Experience experience, int offerCount) throws RepositoryException {
		experienceDAOImpl.updateOfferCountForExperience(experience, offerCount);
	}

    /**
     * The update flag is forwarded to the DAO, which decides between inserting and updating the
     * experience's catalog mappings.
     */
    public void saveExperienceCatalogMapping(Experience experience, boolean update) throws RepositoryException {
        experienceDAOImpl.saveExperienceCatalogMapping(experience, update);
    }

    public void deleteExperienceCatalogMapping(ExperienceCatalogMapping experienceCatalogMapping) throws RepositoryException {
		experienceDAOImpl.deleteExperienceCatalogMapping(experienceCatalogMapping);
	}

	public void updateExperienceTraffickedFlag(Experience experience) throws RepositoryException
	{
		experienceDAOImpl.updateExperienceTraffickedFlag(experience);
	}

}
