/*
 * Combines the campaign, URL, location and geocode DAO contracts in one type, and also hands out
 * the campaign, URL and location DAOs through separate getters.
 */
package com.telrinia.cma.service;

/**
 * Provider interface for Campaign DAO.
 */
public interface CampaignProvider extends CampaignDAO, UrlDAO,
    LocationDAO, GeocodeDAO {
    public CampaignDAO getCampaignDAO();
    public UrlDAO getUrlDAO();
    public LocationDAO getLocationDAO();
}
