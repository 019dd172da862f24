/*
 * Reads the list of TagMapInfo entries for one int tag id and throws RepositoryException on
 * failure.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.TagMapInfo;

import java.util.List;

public interface ExportTagMapInfoProvider {
    List<TagMapInfo> getTagMapInfo(int tagId) throws RepositoryException;

}
