/*
 * Declares create, read, update and delete for campaign types, keyed by int id. Create returns a
 * CampaignType, while update and delete return nothing and report failure through
 * RepositoryException.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.CampaignType;

import java.util.List;

/**
 * Campaign type DAO
 */
public interface CampaignTypeDAO {

	public List<CampaignType> getCampaignTypes() throws RepositoryException;
	
	public CampaignType getCampaignType(int id) throws RepositoryException;
	
	public CampaignType createCampaignType(CampaignType campaignTypes) throws RepositoryException;
	
	public void updateCampaignType(CampaignType campaignType) throws RepositoryException;
	
	public void deleteCampaignType(int id) throws RepositoryException;

}
