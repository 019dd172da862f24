package com.telrinia.cma.service;

/**
 * Provider interface for CampaignSubType DAO. For now only returns the CampaignSubTypeDAO implementation bean.
 */
public interface CampaignSubTypeProvider extends CampaignSubTypeDAO {
	/**
	 * Despite its name, this accessor is typed to return CampaignSubTypeDAO.
	 */
	public CampaignSubTypeDAO getVerticalTypeDao();
}
