/*
 * Combines OSpecDAO and TSpecDAO and exposes each underlying DAO.
 */
package com.telrinia.cma.service;

public interface OSpecProvider extends OSpecDAO, TSpecDAO{

    public OSpecDAO getOSpecDAO();

    public TSpecDAO getTSpecDAO();
}
