/*
 * Extends the TSpec export contract and exposes an ExportTSpecDAO through a getter.
 */
package com.telrinia.cma.service;

public interface ExportOSpecProvider extends ExportTSpecDAO {
	public ExportTSpecDAO getExportTSpecDAO();
}
