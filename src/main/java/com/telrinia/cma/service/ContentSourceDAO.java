/*
 * Declares create, read, update and delete for content sources keyed by int id. Create returns a
 * ContentSource, and every method reports failure through RepositoryException.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.ContentSource;

import java.util.List;

public interface ContentSourceDAO {

    public ContentSource getContentSource(int id) throws RepositoryException;

    public List<ContentSource> getContentSources() throws RepositoryException;

    public ContentSource createContentSource(ContentSource contentSource) throws RepositoryException;

    public void updateContentSource(ContentSource contentSource) throws RepositoryException;

    public void deleteContentSource(int id) throws RepositoryException;
}
