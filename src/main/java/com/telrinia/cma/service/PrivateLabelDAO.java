/*
 * Stores, removes and reads String values keyed by a String name; there is no update method.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;

public interface PrivateLabelDAO {
    public void createPrivateLabel(String name, String value) throws RepositoryException;

    public void deletePrivateLabel(String name) throws RepositoryException;

    public String getPrivateLabel(String name) throws RepositoryException;
}
