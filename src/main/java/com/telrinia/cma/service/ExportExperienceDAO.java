package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.Experience;
import com.telrinia.cma.domain.LocationExperienceMapping;

import java.util.List;

/**
 * ExportExperienceDAO
 */
public interface ExportExperienceDAO
{
    /**
     * Get the Experience specified by id
     * @param experienceId the experience id
     * @param retrieveAdPods get the mapped adpods or not
     * @return
     */
    Experience getExperience(int experienceId, boolean retrieveAdPods) throws RepositoryException;

    /**
     * Get the Location Id Name Mappings to the given experience
     *
     * @param experienceId The Experience id of which the location id name mappings are required
     * @return a list of LocationId, LocationName mappings, with default value to the first tuple
     */
    List<LocationExperienceMapping> getLocationMappedToExperience (int experienceId) throws RepositoryException;
}
