/*
 * Combines the advertiser and additional account info export contracts and exposes each one
 * through its own getter.
 */
package com.telrinia.cma.service;

public interface ExportAdvertiserProvider extends ExportAdvertiserDAO, ExportAdditionalAccountInfoDAO {
    public ExportAdvertiserDAO getExportAdvertiserDAO();
    public ExportAdditionalAccountInfoDAO getExportAdditionalAccountInfoDAO();
}
