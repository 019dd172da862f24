/*
 * Looks up tags for an int location id, either as a list of Tag or as a single int tag id.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.Tag;

import java.util.List;

public interface ExportTagProvider {
    List<Tag> getTagsForLocation(int locId) throws RepositoryException;

    int getTagIdForLocation(int locId) throws RepositoryException;
}
