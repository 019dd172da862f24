/*
 * Declares access to tag info, ad types and tag properties, including the mappings of tag
 * properties to tags and to locations. Ad types can be read by style name, by id, or as a list.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdType;
import com.telrinia.cma.domain.LocationTagPropertyMapping;
import com.telrinia.cma.domain.TagInfo;
import com.telrinia.cma.domain.TagInfoTagPropertyMapping;
import com.telrinia.cma.domain.TagProperty;

import java.util.HashMap;
import java.util.List;

public interface TagInfoProvider {
    public void createTagInfo(TagInfo taginfo) throws RepositoryException;

    public List<AdType> getAllAdTypes() throws RepositoryException;

    public AdType getAdType(String styleName) throws RepositoryException;

    /**
     * Both initAdTypes and refreshAdTypesInDB take a HashMap from a String key to an AdType.
     */
    public void initAdTypes(HashMap<String, AdType> adTypesMap) throws RepositoryException;

    public List<TagInfoTagPropertyMapping> getTagInfoTagProperties(int tagId) throws RepositoryException;

    public List<LocationTagPropertyMapping> getLocationTagProperties(int locationId) throws RepositoryException;

    public List<TagProperty> getAllTagProperties() throws RepositoryException;

    public List<TagInfo> getAllTagInfo() throws RepositoryException;

    public void refreshAdTypesInDB(HashMap<String, AdType> adTypes) throws RepositoryException;

    /**
     * getAdType is overloaded by String style name and by int id. This method maps a style name to
     * its int id.
     */
    public int getAdTypeId(String styleName) throws RepositoryException;

    public AdType getAdType(int adTypeId) throws RepositoryException;
}
