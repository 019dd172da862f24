/*
 * Combines the AdPod, test and recipe export contracts, with getters for the AdPod and test DAOs.
 */
package com.telrinia.cma.service;

public interface ExportAdPodProvider extends ExportAdPodDAO, ExportTestDAO, ExportRecipeDAO {
    public ExportAdPodDAO getAdPodDAO();

    public ExportTestDAO getExportTestDAO();
}
