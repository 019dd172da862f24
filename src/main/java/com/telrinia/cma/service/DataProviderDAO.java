/*
 * Declares create, read, update and delete for data providers, with lookup and deletion by int id
 * or by String. Unlike the other DAOs here, createDataProvider returns nothing.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.DataProvider;

import java.util.List;

/**
 * DataProviderDAO
 */
public interface DataProviderDAO {

    public void createDataProvider(DataProvider dataProvider) throws RepositoryException;

    public List<DataProvider> getAllDataProviders() throws RepositoryException;

    public void updateDataProvider(DataProvider dataProvider) throws RepositoryException;

    public void deleteDataProvider(int id) throws RepositoryException;

    /**
     * The String used for deletion is named fullname, while the String lookup below takes a name.
     */
    public void deleteDataProvider(String fullname) throws RepositoryException; 

    public DataProvider getDataProvider(String name) throws RepositoryException;

    public DataProvider getDataProvider(int id) throws RepositoryException;
}
