/*
 * Declares repository access for Url records and their links to AdPods, ad groups and campaigns.
 * Each link kind has the same set of methods: create one or a List, list by one id, iterate by
 * UrlCondition, delete one pair, and delete all for one id. Creating or updating a Url also
 * declares InvalidUrlException.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.InvalidUrlException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.Url;
import com.telrinia.cma.domain.UrlAdGroupMapping;
import com.telrinia.cma.domain.UrlAdPodMapping;
import com.telrinia.cma.domain.UrlCampaignMapping;
import com.telrinia.cma.util.UrlCondition;

import java.util.Iterator;
import java.util.List;

public interface UrlDAO {
    public void createURL(Url Url) throws RepositoryException, InvalidUrlException;

    public void updateURL(Url url) throws RepositoryException, InvalidUrlException;

    public Url getURL(String name) throws RepositoryException;

    public Url getURL(int id) throws RepositoryException;

    public List<Url> getURLs(UrlCondition condition) throws RepositoryException;

    /**
     * Iterator counterpart of getURLs for the same UrlCondition.
     */
    public Iterator <Url> getURLsIterator(UrlCondition condition) throws RepositoryException;

    public void deleteURL(int id) throws RepositoryException;

    public void deleteURL(String name) throws RepositoryException;

    public void createUrlAdPodMappings(UrlAdPodMapping UrlAdPodMapping) throws RepositoryException;

    /**
     * Each link kind has a single and a List overload under one name; passing a List selects the
     * batch form.
     */
    public void createUrlAdPodMappings(List<UrlAdPodMapping> UrlAdPodMappings) throws RepositoryException;

    public List<UrlAdPodMapping> getUrlAdPodIdMappings(int id) throws RepositoryException;

    public Iterator<UrlAdPodMapping> getAllUrlAdPodIdMappings(UrlCondition condition) throws RepositoryException;

    /**
     * Takes a url id and an AdPod id and so targets one pairing, whereas deleteUrlAllAdPodMappings
     * takes only one id.
     */
    public void deleteUrlAdPodMappings(int id, int adPodId) throws RepositoryException;

    public void deleteUrlAllAdPodMappings(int id) throws RepositoryException;

    public void createUrlAdGroupMappings(UrlAdGroupMapping UrlAdGroupMapping) throws RepositoryException;

    public void createUrlAdGroupMappings(List<UrlAdGroupMapping> UrlAdGroupMappings) throws RepositoryException;

    public List<UrlAdGroupMapping> getUrlAdGroupIdMappings(int id) throws RepositoryException;

    public Iterator<UrlAdGroupMapping> getAllUrlAdGroupIdMappings(UrlCondition condition) throws RepositoryException;

    public void deleteUrlAdGroupMappings(int id, int adGroupId) throws RepositoryException;

    public void deleteUrlAllAdGroupMappings(int id) throws RepositoryException;

    /**
     * This method and deleteUrlAdPodMappingsForAdPod each take one int id, like the deleteUrlAll
     * methods, so callers must pass the id that the method name refers to.
     */
    public void deleteUrlCampaignMappingsForCampaign(int id) throws RepositoryException;

    public void deleteUrlAdPodMappingsForAdPod(int id) throws RepositoryException;


    public void createUrlCampaignMappings(UrlCampaignMapping UrlCampaignMapping) throws RepositoryException;

    public void createUrlCampaignMappings(List<UrlCampaignMapping> UrlCampaignMappings) throws RepositoryException;

    public List<UrlCampaignMapping> getUrlCampaignIdMappings(int id) throws RepositoryException;

    public Iterator<UrlCampaignMapping> getAllUrlCampaignIdMappings(UrlCondition condition) throws RepositoryException;

    public void deleteUrlCampaignMappings(int urlId, int campaignId) throws RepositoryException;

    public void deleteUrlAllCampaignMappings(int id) throws RepositoryException;

}
