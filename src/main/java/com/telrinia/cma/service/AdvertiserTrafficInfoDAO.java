/*
 * Declares create, read, update and delete for AdvertiserTrafficInfo records, each keyed by an int
 * id or filtered by an AdvertiserTrafficInfoCondition.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.InvalidAdvertiserTrafficInfoException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdvertiserTrafficInfo;
import com.telrinia.cma.util.AdvertiserTrafficInfoCondition;

import java.util.Iterator;
import java.util.List;

public interface AdvertiserTrafficInfoDAO
{
	/**
	 * Create and update can both raise InvalidAdvertiserTrafficInfoException; delete declares only
	 * RepositoryException.
	 */
	public void createAdvertiserTrafficInfo(AdvertiserTrafficInfo advertiserTrafficInfo) throws RepositoryException, InvalidAdvertiserTrafficInfoException;
	public void updateAdvertiserTrafficInfo(AdvertiserTrafficInfo advertiserTrafficInfo) throws InvalidAdvertiserTrafficInfoException, RepositoryException;
	public AdvertiserTrafficInfo getAdvertiserTrafficInfo(int advertiserTrafficInfoId) throws RepositoryException;
	/**
	 * The filtered read returns a List, and the next method returns an Iterator for the same
	 * condition type.
	 */
	public List<AdvertiserTrafficInfo> getAdvertiserTrafficInfo(AdvertiserTrafficInfoCondition c) throws RepositoryException;
	public Iterator<AdvertiserTrafficInfo> getAdvertiserTrafficInfoIterator(AdvertiserTrafficInfoCondition c) throws RepositoryException;
	public void deleteAdvertiserTrafficInfo(int advertiserTrafficInfoId) throws RepositoryException;
}
