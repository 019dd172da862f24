/*
 * Stores and reads URL records and their links to campaigns, ad pods and ad groups through named
 * iBATIS SqlMapClient statements. The client, loggers, messages helper and page size are handed to
 * the constructor and kept in GenericSqlMapDao. Writes check their input first with the private
 * validate overloads, which throw domain exceptions whose text comes from CMAMessagesHelper keys.
 * Reads turn a UrlCondition into a parameter map and return either a List or a ResultIteratorImpl
 * over it. Every SQLException is funnelled into throwRelevantException, which throws on both of
 * its branches, so no method returns normally after a database failure.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidUrlAdGroupMappingException;
import com.telrinia.cma.InvalidUrlAdPodMappingException;
import com.telrinia.cma.InvalidUrlCampaignMappingException;
import com.telrinia.cma.InvalidUrlException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.Url;
import com.telrinia.cma.domain.UrlAdGroupMapping;
import com.telrinia.cma.domain.UrlAdPodMapping;
import com.telrinia.cma.domain.UrlCampaignMapping;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.misc.ResultIteratorImpl;
import com.telrinia.cma.service.UrlDAO;
import com.telrinia.cma.util.UrlCondition;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class UrlDAOImpl extends GenericSqlMapDao implements UrlDAO {

    /**
     * All state lives in the superclass, so the setters must run before any other method: every
     * call reads the client and messages helper back through getters.
     */
    public UrlDAOImpl(SqlMapClient sqlMapClient, Logger logger, Logger consoleLogger, CMAMessagesHelper cmaMessagesHelper, int pageSize){
        setSqlMapClient(sqlMapClient);
        setLogger(logger);
        setConsoleLogger(consoleLogger);
        setMessagesHelper(cmaMessagesHelper);
        setPageSize(pageSize);
    }

    public void createURL(final Url url)
    throws GenericRepositoryException,InvalidUrlException{
        try {
            // validate runs before the insert, so an invalid Url throws InvalidUrlException
            // straight to the caller and no statement is sent.
            validate(url);
            getSqlMapClient().insert("createUrl", url);
        }catch (SQLException e) {
            // throwRelevantException throws on both of its branches, so the method never completes
            // normally after a database error.
            throwRelevantException(e);
        }
    }


    public void deleteURL(String name) throws RepositoryException{
        try {
            // The name is the sole statement parameter, and the row count returned by delete is
            // discarded, so a name that matches nothing is not reported.
            getSqlMapClient().delete("deleteUrlByName", name);
        }catch (SQLException e) {
            throwRelevantException(e);
        }

    }

    public void deleteURL(final int id) throws RepositoryException{
        try {
            getSqlMapClient().delete("deleteUrlById" ,id);
        }catch (SQLException e) {
            throwRelevantException(e);
        }

    }

    public void updateURL(final Url url) throws GenericRepositoryException,InvalidUrlException{
        try {
            validate(url);
            // The id check comes after the field checks, so a Url with both an empty name and id 0
            // reports the missing name; ids of 0 or below are rejected.
            if(url.getId() <=0)
                throw new InvalidUrlException(getMessagesHelper().getErrorMessage("url.id.required.error.message"));
            getSqlMapClient().update("updateUrl", url);
        }catch (SQLException e) {
            throwRelevantException(e);
        }

    }

    public Url getURL(String name) throws RepositoryException{
        UrlCondition condition = new UrlCondition(name);
        return getURL(condition);
    }

    public Url getURL(final int urlId) throws RepositoryException{
        UrlCondition condition = new UrlCondition(urlId);
        return getURL(condition);
    }

    /**
     * Returns the first row of the filtered list, or null when the query yields no rows; any
     * further matches are ignored, so with two matching rows the result depends on the order the
     * query returns them in.
     */
    private Url getURL(final UrlCondition condition)throws RepositoryException{
        Url url = null;
        List<Url> list = getURLs(condition);
        if(list!=null && list.size()> 0)
            url = list.get(0);
        return url;
    }

    public List<Url> getURLs(final UrlCondition condition)
    throws RepositoryException{
        List<Url> list = null;
        // A null condition gives an empty map, so the query runs with no filters.
        HashMap parametersMap = getUrlParametersMap(condition);

        try {
            list = (List<Url>) getSqlMapClient().queryForList("getURL", parametersMap);
        }catch (SQLException e) {
            throwRelevantException(e);
        }
        return list;
    }

    /**
     * The query has already run in full inside getURLs; the iterator is built over the returned
     * list.
     */
    public Iterator<Url> getURLsIterator(final UrlCondition condition)
    throws RepositoryException{
        List<Url> urlsList = null;
        urlsList = getURLs(condition);

        ResultIteratorImpl<Url> urlsIterator = new ResultIteratorImpl<Url> (urlsList);
        return urlsIterator;
    }

    /**
     * Starts from the map that getParametersMap builds from the condition, then adds each of the
     * three parent ids only when it is positive. For campaignId 7, adPodId 0 and adGroupId 3, the
     * campaignId and adgroupId keys are added but no adPodId key, so that filter is left off. The
     * ad group key here is spelled adgroupId, unlike the adGroupId key in
     * deleteUrlAdGroupMappings.
     */
    private HashMap getUrlParametersMap(final UrlCondition condition){
        if(condition == null) return new HashMap();
        HashMap parametersMap = getParametersMap(condition);
        if(condition.getCampaignId() > 0)
            parametersMap.put("campaignId", condition.getCampaignId());
        if(condition.getAdPodId() > 0)
            parametersMap.put("adPodId", condition.getAdPodId());
        if(condition.getAdGroupId() > 0)
            parametersMap.put("adgroupId", condition.getAdGroupId());

        return parametersMap;
    }

    public void createUrlAdPodMappings(final UrlAdPodMapping urlAdPodMapping)
    throws RepositoryException{
        // Validation sits outside the try, so its exception reaches the caller unchanged rather
        // than going through throwRelevantException.
        validate(urlAdPodMapping);
        try {
            getSqlMapClient().insert("createUrlAdPodMapping", urlAdPodMapping);
        } catch (SQLException e) {
            throwRelevantException(e);
        } 
    }

    public void createUrlAdGroupMappings(final UrlAdGroupMapping urlAdGroupMapping)
    throws RepositoryException{
        validate(urlAdGroupMapping);
        try {
            getSqlMapClient().insert("createUrlAdGroupMapping", urlAdGroupMapping);
        } catch (SQLException e) {
            throwRelevantException(e);
        } 
    }

    public void createUrlCampaignMappings(final UrlCampaignMapping urlCampaignMapping)
    throws RepositoryException{
        validate(urlCampaignMapping);
        try {
            getSqlMapClient().insert("createUrlCampaignMapping", urlCampaignMapping);
        } catch (SQLException e) {
            throwRelevantException(e);
        } 
    }

    /**
     * A null or empty list does nothing. Otherwise the inserts are queued between startBatch and
     * executeBatch on the client. Each one goes through the single-mapping overload, so every
     * element is validated as it is added, and an invalid element throws before executeBatch is
     * reached.
     */
    public void createUrlAdPodMappings(final List<UrlAdPodMapping> adpodIdMappings)
    throws RepositoryException{
        UrlAdPodMapping mapping;

        // The if has no braces and guards the whole try block, including startBatch.
        if(adpodIdMappings != null && adpodIdMappings.size() > 0)
            try {
                getSqlMapClient().startBatch();
                for(int i=0; i< adpodIdMappings.size(); i++){
                    mapping = adpodIdMappings.get(i);
                    this.createUrlAdPodMappings(mapping);
                }

                getSqlMapClient().executeBatch();
            } catch (SQLException e) {
                throwRelevantException(e);
            }

    }

    /**
     * Same batching as the ad pod list version: a null or empty list is skipped, and each element
     * is validated by the single overload as it is queued.
     */
    public void createUrlAdGroupMappings(final List<UrlAdGroupMapping> adGroupIdMappings)
    throws RepositoryException{
        UrlAdGroupMapping mapping;

        if(adGroupIdMappings != null && adGroupIdMappings.size() > 0)
            try {
                getSqlMapClient().startBatch();
                for(int i=0; i< adGroupIdMappings.size(); i++){
                    mapping = adGroupIdMappings.get(i);
                    this.createUrlAdGroupMappings(mapping);
                }

                getSqlMapClient().executeBatch();
            } catch (SQLException e) {
                throwRelevantException(e);
            }

    }

    /**
     * Same batching as the ad pod list version, with each campaign mapping validated as it is
     * queued.
     */
    public void createUrlCampaignMappings(final List<UrlCampaignMapping> campaignIdMappings)
    throws RepositoryException{
        UrlCampaignMapping mapping;

        if(campaignIdMappings != null && campaignIdMappings.size() > 0)
            try {
                getSqlMapClient().startBatch();
                for(int i=0; i< campaignIdMappings.size(); i++){
                    mapping = campaignIdMappings.get(i);
                    this.createUrlCampaignMappings(mapping);
                }

                getSqlMapClient().executeBatch();
            } catch (SQLException e) {
                throwRelevantException(e);
            }

    }

    public void deleteUrlAdPodMappings(final int urlId, final int adPodId)
    throws RepositoryException{

        try {
            // The link to remove is named by both ids, put in a map under urlId and adPodId.
            HashMap parametersMap = new HashMap();
            parametersMap.put("urlId", urlId);
            parametersMap.put("adPodId", adPodId);
            getSqlMapClient().delete("deleteUrlAdPodMapping", parametersMap);
        }catch (SQLException e) {
            throwRelevantException(e);
        }

    }

    public void deleteUrlAllAdPodMappings(final int urlId)
    throws RepositoryException{

        try {
            // The bare int urlId is passed as the statement parameter rather than a map.
            getSqlMapClient().delete("deleteUrlAllAdPodMapping", urlId);
        }catch (SQLException e) {
            throwRelevantException(e);
        }

    }

    public void deleteUrlAdGroupMappings(final int urlId, final int adGroupId)
    throws RepositoryException{

        try {
            // The map keys here are urlId and adGroupId.
            HashMap parametersMap = new HashMap();
            parametersMap.put("urlId", urlId);
            parametersMap.put("adGroupId", adGroupId);
            getSqlMapClient().delete("deleteUrlAdGroupMapping", parametersMap);
        }catch (SQLException e) {
            throwRelevantException(e);
        }

    }

    public void deleteUrlAllAdGroupMappings(final int urlId)
    throws RepositoryException{

        try {
            getSqlMapClient().delete("deleteUrlAllAdGroupMapping", urlId);
        }catch (SQLException e) {
            throwRelevantException(e);
        }

    }

    public void deleteUrlCampaignMappings(final int urlId, final int campaignId)
    throws RepositoryException{

        try {
            HashMap parametersMap = new HashMap();
            parametersMap.put("urlId", urlId);
            parametersMap.put("campaignId", campaignId);
            getSqlMapClient().delete("deleteUrlCampaignMapping", parametersMap);
        }catch (SQLException e) {
            throwRelevantException(e);
        }

    }

    public void deleteUrlAdPodMappingsForAdPod(final int adpodId)
    throws RepositoryException{

        try {
            HashMap parametersMap = new HashMap();
            // The key here is adpodId with a lower-case p, unlike the adPodId key used elsewhere
            // in this class.
            parametersMap.put("adpodId", adpodId);
            getSqlMapClient().delete("deleteUrlAdPodMappingForAdPod", parametersMap);
        }catch (SQLException e) {
            throwRelevantException(e);
        }

    }

    public void deleteUrlCampaignMappingsForCampaign(final int campaignId)
    throws RepositoryException{

        try {
            HashMap parametersMap = new HashMap();
            // Only campaignId goes into the map; no URL id is given.
            parametersMap.put("campaignId", campaignId);
            getSqlMapClient().delete("deleteUrlCampaignMappingForCampaign", parametersMap);
        }catch (SQLException e) {
            throwRelevantException(e);
        }

    }
    public void deleteUrlAllCampaignMappings(final int urlId)
    throws RepositoryException{

        try {
            // The bare int urlId is the statement parameter, as in the other delete-all methods.
            getSqlMapClient().delete("deleteUrlAllCampaignMapping", urlId);
        }catch (SQLException e) {
            throwRelevantException(e);
        }

    }

    @SuppressWarnings("unchecked")
	public List<UrlAdPodMapping> getUrlAdPodIdMappings(final int urlId)
    throws RepositoryException{
        List<UrlAdPodMapping> adPodIdMappings = null;
        try {
            HashMap parametersMap = new HashMap();
            parametersMap.put("urlId", urlId);
            // Shares the getMappedAdPodIdsForUrl statement with getAllUrlAdPodIdMappings: this
            // call supplies only urlId, while that one supplies the map built from a UrlCondition.
            adPodIdMappings = getSqlMapClient().queryForList("getMappedAdPodIdsForUrl", parametersMap);
        }catch (SQLException e) {
            throwRelevantException(e);
        }
        return adPodIdMappings;
    }

    @SuppressWarnings("unchecked")
	public Iterator<UrlAdPodMapping> getAllUrlAdPodIdMappings(final UrlCondition condition)
    throws RepositoryException{
        List<UrlAdPodMapping> adPodIdMappings = null;
        try {
            // A null condition gives an empty map here too, so the shared statement runs with no
            // filters.
            HashMap parametersMap = getUrlParametersMap(condition);
            adPodIdMappings = getSqlMapClient().queryForList("getMappedAdPodIdsForUrl", parametersMap);
        }catch (SQLException e) {
            throwRelevantException(e);
        }
        // If the query fails, throwRelevantException throws first, so the iterator is only built
        // over a list the query returned.
        ResultIteratorImpl<UrlAdPodMapping> mappingIterator = new ResultIteratorImpl<UrlAdPodMapping> (adPodIdMappings);
        return mappingIterator;
    }

    @SuppressWarnings("unchecked")
	public List<UrlAdGroupMapping> getUrlAdGroupIdMappings(final int urlId)
    throws RepositoryException{
        List<UrlAdGroupMapping> adGroupIdMappings = null;
        try {
            HashMap parametersMap = new HashMap();
            parametersMap.put("urlId", urlId);
            // Shares getMappedAdGroupIdsForUrl with getAllUrlAdGroupIdMappings; only urlId is
            // supplied here.
            adGroupIdMappings = getSqlMapClient().queryForList("getMappedAdGroupIdsForUrl", parametersMap);
        }catch (SQLException e) {
            throwRelevantException(e);
        }
        return adGroupIdMappings;
    }

    @SuppressWarnings("unchecked")
	public Iterator<UrlAdGroupMapping> getAllUrlAdGroupIdMappings(final UrlCondition condition)
    throws RepositoryException{
        List<UrlAdGroupMapping> adGroupIdMappings = null;
        try {
            HashMap parametersMap = getUrlParametersMap(condition);
            // Filters come from getUrlParametersMap, so only positive ids in the condition are
            // applied.
            adGroupIdMappings = getSqlMapClient().queryForList("getMappedAdGroupIdsForUrl", parametersMap);
        }catch (SQLException e) {
            throwRelevantException(e);
        }
        ResultIteratorImpl<UrlAdGroupMapping> mappingIterator = new ResultIteratorImpl<UrlAdGroupMapping> (adGroupIdMappings);
        return mappingIterator;
    }

    @SuppressWarnings("unchecked")
	public List<UrlCampaignMapping> getUrlCampaignIdMappings(final int urlId)
    throws RepositoryException{
        List<UrlCampaignMapping> campaignIdMappings = null;
        try {
            HashMap parametersMap = new HashMap();
            parametersMap.put("urlId", urlId);
            // Shares getMappedCampaignIdsForUrl with getAllUrlCampaignIdMappings; only urlId is
            // supplied here.
            campaignIdMappings = getSqlMapClient().queryForList("getMappedCampaignIdsForUrl", parametersMap);
        }catch (SQLException e) {
            throwRelevantException(e);
        }
        return campaignIdMappings;
    }

    @SuppressWarnings("unchecked")
	public Iterator<UrlCampaignMapping> getAllUrlCampaignIdMappings(final UrlCondition condition)
    throws RepositoryException{
        List<UrlCampaignMapping> campaignIdMappings = null;
        try {
            HashMap parametersMap = getUrlParametersMap(condition);
            // Filters come from getUrlParametersMap, so only positive ids in the condition are
            // applied.
            campaignIdMappings = getSqlMapClient().queryForList("getMappedCampaignIdsForUrl", parametersMap);
        }catch (SQLException e) {
            throwRelevantException(e);
        }
        ResultIteratorImpl<UrlCampaignMapping> mappingIterator = new ResultIteratorImpl<UrlCampaignMapping> (campaignIdMappings);
        return mappingIterator;
    }


    /**
     * Checks run in order and the first failure wins: null object, then name, owner id, region and
     * source. For a Url with an empty name and an empty region, the name error is thrown. Each
     * message text is looked up by key in the messages helper.
     */
    private void validate(final Url url) throws InvalidUrlException {
        if(url == null)
            throw new InvalidUrlException(getMessagesHelper().getErrorMessage("url.null.value.error.message"));

        if(isEmpty(url.getName()))
            throw new InvalidUrlException(getMessagesHelper().getErrorMessage("url.no.name.value.error.message"));
        if(isEmpty(url.getOwnerId()))
            throw new InvalidUrlException(getMessagesHelper().getErrorMessage("url.no.ownerid.value.error.message"));
        if(isEmpty(url.getRegion()))
            throw new InvalidUrlException(getMessagesHelper().getErrorMessage("url.no.region.value.error.message"));
        if(isEmpty(url.getSource()))
            throw new InvalidUrlException(getMessagesHelper().getErrorMessage("url.no.source.value.error.message"));
    }

    private void validate(final UrlAdPodMapping urlAdPodMapping) throws InvalidUrlAdPodMappingException {
        if(urlAdPodMapping == null)
            throw new InvalidUrlAdPodMappingException(getMessagesHelper().getErrorMessage("urladpodmapping.null.value.error.message"));

        // Ids of 0 or below count as missing; the owner id must be a non-empty string.
        if(urlAdPodMapping.getUrlId() <=0 )
            throw new InvalidUrlAdPodMappingException(getMessagesHelper().getErrorMessage("urladpodmapping.no.urlid.value.error.message"));
        if(isEmpty(urlAdPodMapping.getOwnerId()))
            throw new InvalidUrlAdPodMappingException(getMessagesHelper().getErrorMessage("urladpodmapping.no.ownerid.value.error.message"));
        if(urlAdPodMapping.getAdPodId() <=0)
            throw new InvalidUrlAdPodMappingException(getMessagesHelper().getErrorMessage("urladpodmapping.no.adpodid.value.error.message"));
    }

    private void validate(final UrlAdGroupMapping urlAdGroupMapping) throws InvalidUrlAdGroupMappingException {
        if(urlAdGroupMapping == null)
            throw new InvalidUrlAdGroupMappingException(getMessagesHelper().getErrorMessage("urladgroupmapping.null.value.error.message"));

        if(urlAdGroupMapping.getUrlId() <=0)
            throw new InvalidUrlAdGroupMappingException(getMessagesHelper().getErrorMessage("urladgroupmapping.no.urlid.value.error.message"));
        if(isEmpty(urlAdGroupMapping.getOwnerId()))
            throw new InvalidUrlAdGroupMappingException(getMessagesHelper().getErrorMessage("urladgroupmapping.no.ownerid.value.error.message"));
        if(urlAdGroupMapping.getAdGroupId() <=0)
            throw new InvalidUrlAdGroupMappingException(getMessagesHelper().getErrorMessage("urladgroupmapping.no.adgroupid.value.error.message"));
        // Ad group mappings alone also need a positive weight; a weight of 0 is rejected the same
        // way as a missing one.
        if(urlAdGroupMapping.getWeight() <=0)
            throw new InvalidUrlAdGroupMappingException(getMessagesHelper().getErrorMessage("urladgroupmapping.no.weight.value.error.message"));
    }

    private void validate(final UrlCampaignMapping urlCampaignMapping) throws InvalidUrlCampaignMappingException {
        if(urlCampaignMapping == null)
            throw new InvalidUrlCampaignMappingException(getMessagesHelper().getErrorMessage("urlcampaignmapping.null.value.error.message"));

        if(urlCampaignMapping.getUrlId() <=0)
            throw new InvalidUrlCampaignMappingException(getMessagesHelper().getErrorMessage("urlcampaignmapping.no.urlid.value.error.message"));
        if(isEmpty(urlCampaignMapping.getOwnerId()))
            throw new InvalidUrlCampaignMappingException(getMessagesHelper().getErrorMessage("urlcampaignmapping.no.ownerid.value.error.message"));
        if(urlCampaignMapping.getCampaignId() <=0 )
            throw new InvalidUrlCampaignMappingException(getMessagesHelper().getErrorMessage("urlcampaignmapping.no.campaignid.value.error.message"));
    }

    /**
     * No trimming here: a value of a single space passes, while the isEmpty in UserDAOImpl rejects
     * it.
     */
    private boolean isEmpty(String str){
        if(str == null || str.equals("")) return true;
        return false;
    }

    /**
     * Both branches throw, and both keep the SQLException as the cause. An error code the helper
     * recognizes becomes InvalidUrlException and any other becomes GenericRepositoryException; the
     * message for the code comes from the helper either way.
     */
    private void throwRelevantException(SQLException e) throws GenericRepositoryException,InvalidUrlException{
        if(getMessagesHelper().isErrorCodeRecognized(e.getErrorCode()))
            throw new InvalidUrlException(getMessagesHelper().getUrlMessageForErrorCode(e.getErrorCode()),e);
        else
            throw new GenericRepositoryException(getMessagesHelper().getUrlMessageForErrorCode(e.getErrorCode()),e);

    }

}
