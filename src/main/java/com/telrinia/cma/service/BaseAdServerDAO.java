/*
 * Declares storage operations for base ad servers, each of which can be fetched or deleted by int
 * id or by String name.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.BaseAdServer;

import java.util.List;

public interface BaseAdServerDAO
{
	public void createBaseAdServer(BaseAdServer ad) throws RepositoryException;
	/**
	 * Returns every server with no filter or condition.
	 */
	public List<BaseAdServer> getAllBaseAdServers () throws RepositoryException;
	public void updateBaseAdServer(BaseAdServer ad) throws RepositoryException;
	public void deleteBaseAdServer(int bid) throws RepositoryException;
	public void deleteBaseAdServer(String name) throws RepositoryException;
	public BaseAdServer getBaseAdServer(String name) throws RepositoryException;
	public BaseAdServer getBaseAdServer(int bid) throws RepositoryException ;
}
