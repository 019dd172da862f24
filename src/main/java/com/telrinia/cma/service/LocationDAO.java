/*
 * Declares the repository contract for locations and for the records that link a location to
 * AdPods, experiences and media partners. A location can be read by numeric id, by external id or
 * by name. Locations can also be filtered by a LocationCondition into a List or an Iterator.
 * Create and update also declare InvalidLocationException, so a rejected location is reported
 * apart from a storage failure.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.InvalidLocationException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPodExperienceLocationMapping;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.domain.LocationAdPodMapping;
import com.telrinia.cma.domain.LocationExperienceMapping;
import com.telrinia.cma.domain.MediaPartner;
import com.telrinia.cma.util.LocationCondition;

import java.util.Iterator;
import java.util.List;

public interface LocationDAO {

    public void createLocation(Location location) throws RepositoryException, InvalidLocationException;

    /**
     * A mapping can be created singly or as a List. Both overloads share the name, so passing a
     * List selects the batch form.
     */
    public void createLocationAdPodMappings(LocationAdPodMapping locationAdPodMapping) throws RepositoryException;

    public void createLocationAdPodMappings(List<LocationAdPodMapping> locationAdPodMappings) throws RepositoryException;

    public void deleteLocation(String name) throws RepositoryException;

    public void deleteLocation(int id) throws RepositoryException;

    /**
     * Takes a location id and an AdPod id and so targets one pairing, whereas
     * deleteLocationAllAdPodMappings takes only the location id.
     */
    public void deleteLocationAdPodMappings(int locationId, int adPodId) throws RepositoryException;

    public void deleteLocationAllAdPodMappings(int id) throws RepositoryException;

    public Location getLocation(int id) throws RepositoryException;

    public Location getLocationForExternalId(int externalId) throws RepositoryException;

    public Location getLocation(String name) throws RepositoryException;

    public List<Location> getLocations(LocationCondition condition) throws RepositoryException;

    public Iterator <Location> getLocationsIterator(LocationCondition condition) throws RepositoryException;

    public List<LocationAdPodMapping> getLocationAdPodIdMappings(int id) throws RepositoryException;

    public List<LocationAdPodMapping> getCompleteLocationAdPodIdMappingData(int id) throws RepositoryException;

    public Iterator<LocationAdPodMapping> getAllLocationAdPodIdMappings(LocationCondition condition) throws RepositoryException;

    /**
     * Unlike createLocation, which returns nothing, this returns a Location to the caller.
     */
    public Location updateLocation(Location location) throws RepositoryException, InvalidLocationException;

    public List<MediaPartner> getMediaPartnersForLocation(int locationId) throws RepositoryException;

    //clone a location and return the clone
    public Location getLocationClone(int locationId) throws RepositoryException, CMAConfigurationException;

    public List<Location> getLocationsAndExperiences(LocationCondition condition) throws RepositoryException;
    
    public List<LocationExperienceMapping> getExperiencesMappedToLocation(int locationId) throws RepositoryException;

    public List<AdPodExperienceLocationMapping> getAdPodExperienceMappingsForLocationId(int locationId) throws RepositoryException;

    /**
     * Takes and returns lists of the same mapping type and declares a bare Exception, so callers
     * must catch Exception and not just RepositoryException.
     */
    public List<AdPodExperienceLocationMapping> refreshAdPodExperienceLocationMappings(List<AdPodExperienceLocationMapping> adPodExperienceMappings) throws Exception;

    //returns the id of the AdPod mapped to the given location
    public int getAdPodIdMappedToTCLocation(int locationId) throws RepositoryException;
}
