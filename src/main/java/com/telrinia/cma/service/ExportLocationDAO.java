package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.util.LocationCondition;

import java.util.List;

public interface ExportLocationDAO  {

    /**
     * Returns a complete Location Object
     * @param locationId
     * @return
     * @throws RepositoryException
     */
    public Location getLocation(int locationId) throws RepositoryException;

    /**
     * The condition read returns only a List. There is no Iterator form here, unlike the ad pod
     * and recipe reads.
     */
    public List<Location> getLocations(LocationCondition locationCondition) throws RepositoryException;
}
