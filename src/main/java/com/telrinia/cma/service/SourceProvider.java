/*
 * Supplies sources as a map from an Integer key to a String value.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;

import java.util.Map;

public interface SourceProvider {

    public Map<Integer,String> getAllSources() throws RepositoryException;

}
