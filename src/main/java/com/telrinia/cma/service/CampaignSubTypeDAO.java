/*
 * Declares create, read, update and delete for campaign sub-types, with lookup by int id or by
 * String name. Create returns a CampaignSubType, while update and delete return nothing and report
 * failure only through RepositoryException.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.CampaignSubType;

import java.util.List;

/**
 * Campaign Subtype DAO
 */
public interface CampaignSubTypeDAO {

	public List<CampaignSubType> getCampaignSubTypes() throws RepositoryException;
	
	public CampaignSubType getCampaignSubType(int id) throws RepositoryException;
	
	public CampaignSubType getCampaignSubType(String name) throws RepositoryException;
	
	public CampaignSubType createCampaignSubType(CampaignSubType campaignTypes) throws RepositoryException;
	
	public void updateCampaignSubType(CampaignSubType campaignSubType) throws RepositoryException;
	
	public void deleteCampaignSubType(int id) throws RepositoryException;

}
