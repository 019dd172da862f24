/*
 * Extends the catalog DAO contract and exposes a CatalogDAO through a getter.
 */
package com.telrinia.cma.service;

public interface CatalogProvider extends CatalogDAO {
    public CatalogDAO getCatalogDao();
}
