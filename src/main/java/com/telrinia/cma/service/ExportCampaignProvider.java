/*
 * Combines the campaign and location export contracts and exposes each one through a getter.
 */
package com.telrinia.cma.service;

public interface ExportCampaignProvider extends ExportCampaignDAO, ExportLocationDAO {
    public ExportCampaignDAO getCampaignDAO();
    public ExportLocationDAO getLocationDAO();
}
