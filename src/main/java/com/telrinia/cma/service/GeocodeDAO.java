package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.Geocode;
import com.telrinia.cma.util.GeocodeCondition;

import java.util.Iterator;
import java.util.List;

/**
 * GeocodeDAO - Interface for interacting with Geocode Data
 *              This defines all data methods available for the Geocode object
 */
public interface GeocodeDAO {
        /**
         * Returns geocode data by id
         * @param geocodeId - Geocode to be fetched
         * @throws RepositoryException
         */
        public Geocode getGeocode(int geocodeId) throws RepositoryException;

        /**
         * Returns the geocode data for the specified AdPod
         * @param adPodId - AdPod the geocode data is being fetched for
         * @throws RepositoryException
         */
        public Geocode getGeocodeForAdPod(int adPodId) throws RepositoryException;

        /**
         * Gets the list of Geocode that are defined
         * @param condition - Optional condition object for limiting results
         * @throws RepositoryException
         */
        public List<Geocode> getGeocodes(GeocodeCondition condition) throws RepositoryException;

        /**
         * Gets the list of Geocode that are defined
         * @param condition - Optional condition object for limiting results
         * @throws RepositoryException
         */
        public Iterator <Geocode> getGeocodesIterator(GeocodeCondition condition) throws RepositoryException;

        /**
         * Creates the provided Geocode object in the repository
         * @param geocode - Geocode data
         * @throws RepositoryException
         */
        public void createGeocode(Geocode geocode) throws RepositoryException;

        /**
         * Updates the provided Geocode object in the repository
         * @param geocode - Geocode data
         * @throws RepositoryException
         */
        public void updateGeocode(Geocode geocode) throws RepositoryException;

        /**
         * Removes the provided Geocode from the repository
         * @param geocodeId - Id Geocode to be removed
         * @throws RepositoryException
         */
        public void deleteGeocode(int geocodeId) throws RepositoryException;

        /**
         * Deletes the Geocode data for the specified AdPod
         * @param adPodId - Geocode owner
         * @throws RepositoryException
         */
        public void deleteGeocodeForAdPod(int adPodId) throws RepositoryException;

    
}
