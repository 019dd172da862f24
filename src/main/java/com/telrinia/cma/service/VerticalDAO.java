package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.CampaignSubType;
import com.telrinia.cma.domain.CampaignType;
import com.telrinia.cma.domain.Vertical;
import com.telrinia.cma.domain.VerticalConfigMapping;

import java.util.List;

/**
 * Persistence contract for verticals, their campaign types and subtypes, and vertical
 * configuration mappings. Every operation reports storage failures as RepositoryException. Lookups
 * by id and by external id are separate methods because the two ids are separate keys.
 */
public interface VerticalDAO {
	/**
	 * To get the vertical identified by id
	 * @param id
	 * @return Vertical
	 * @throws RepositoryException
	 */
    Vertical getVertical(int id) throws RepositoryException;

    /**
     * To get all the verticals
     * @return List<Vertical>
     * @throws RepositoryException 
     */
    List<Vertical> getVerticals() throws RepositoryException;

    /**
     * To get the vertical identified by external id
     * @param externalId
     * @return Vertical
     * @throws RepositoryException
     */
	Vertical getVerticalForExternalId(int externalId) throws RepositoryException;
    
    /**
     * Lists the campaign types available under the given vertical id.
     */
    List<CampaignType> getCampaignTypesForVertical(int verticalId) throws RepositoryException;

    /**
     * Lists campaign subtypes keyed by both the vertical id and the campaign type id. A campaign
     * type id alone does not select them.
     */
    List<CampaignSubType> getCampaignSubTypesForVerticalAndCampaignType(int verticalId, int campaignTypeId) 
    throws RepositoryException;
    
	/**
	 * To get the vertical configuration mapping for specified vertical
	 * @param verticalConfigMappingId
	 * @return VerticalConfigMapping
	 * 
	 */
	VerticalConfigMapping getVerticalConfigMapping(int verticalConfigMappingId) throws RepositoryException;
	
	/**
	 * To get all vertical configuration mappings
	 * @return List<VerticalConfigMapping>
	 * @throws RepositoryException
	 */
	List<VerticalConfigMapping> getAllVerticalConfigMappings() throws RepositoryException;

	/**
	 * To create the vertical
	 * @param vertical
	 * @return Vertical
	 * @throws RepositoryException
	 */
    Vertical createVertical(Vertical vertical) throws RepositoryException;
    
    /**
     * To update the vertical
     * @param vertical
     * @throws RepositoryException
     */
    void updateVertical(Vertical vertical) throws RepositoryException;

    /**
     * To delete the vertical identified by id
     * @param id
     * @throws RepositoryException
     */
    void deleteVertical(int id) throws RepositoryException;

    /**
     * To create the vertical configuration mapping 
     * @param verticalConfigMapping
     * @return VerticalConfigMapping
     * @throws RepositoryException
     */
	VerticalConfigMapping createVerticalConfigMapping(VerticalConfigMapping verticalConfigMapping)
	  throws RepositoryException;
	
	/**
	 * To delete the vertical configuration mapping
	 * @param verticalConfigMapping
	 * @throws RepositoryException
	 */
	void deleteVerticalConfigMapping(VerticalConfigMapping verticalConfigMapping) throws RepositoryException;
}
