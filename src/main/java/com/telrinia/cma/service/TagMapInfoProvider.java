/*
 * Creates, deletes and lists TagMapInfo records by tag id; the read returns a List, so one tag id
 * can yield several records.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.TagMapInfo;

import java.util.List;

public interface TagMapInfoProvider {
    public void createTagMapInfo(TagMapInfo tagMapInfo) throws RepositoryException;

    public void deleteTagMapInfo(int tagId) throws RepositoryException;

    public List<TagMapInfo> getTagMapInfo(int tagId) throws RepositoryException;

}
