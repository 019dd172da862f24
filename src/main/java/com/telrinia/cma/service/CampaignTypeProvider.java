package com.telrinia.cma.service;

/**
 * Provider interface for CampaignType DAO. For now only returns the CampaignTypeDAO implementation bean.
 */
public interface CampaignTypeProvider extends CampaignTypeDAO {
	/**
	 * Accessor for the CampaignTypeDAO that this interface also extends.
	 */
	public CampaignTypeDAO getCampaignTypeDao();
}
