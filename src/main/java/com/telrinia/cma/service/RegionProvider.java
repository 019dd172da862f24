/*
 * Supplies regions as a map from an Integer key to a String value.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;

import java.util.Map;

public interface RegionProvider {
    Map<Integer,String> getAllRegions() throws RepositoryException;
}
