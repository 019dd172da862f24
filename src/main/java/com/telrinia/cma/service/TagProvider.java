/*
 * Manages Tag records: createTag returns an int, and tags are listed, or a tag id looked up, by
 * location id.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.Tag;

import java.util.List;

public interface TagProvider {
    public int createTag(Tag tag) throws RepositoryException;

    public List<Tag> getTagsForLocation(int locationId) throws RepositoryException;

    public int getTagIdForLocation(int locationId) throws RepositoryException;

    public void deleteTag(int tagId) throws RepositoryException;

}
