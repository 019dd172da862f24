/*
 * Declares create, read, update and delete for AdditionalAccountInfo records, each keyed by an int
 * id or filtered by an AdditionalAccountInfoCondition.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.InvalidAdditionalAccountInfoException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdditionalAccountInfo;
import com.telrinia.cma.util.AdditionalAccountInfoCondition;

import java.util.Iterator;
import java.util.List;

public interface AdditionalAccountInfoDAO
{
	/**
	 * Create and update can both raise InvalidAdditionalAccountInfoException; delete declares only
	 * RepositoryException.
	 */
	public void createAdditionalAccountInfo(AdditionalAccountInfo additionalAccountInfo) throws RepositoryException, InvalidAdditionalAccountInfoException;
	public void updateAdditionalAccountInfo(AdditionalAccountInfo additionalAccountInfo) throws InvalidAdditionalAccountInfoException, RepositoryException;
	public AdditionalAccountInfo getAdditionalAccountInfo(int additionalAccountInfoId) throws RepositoryException;
	/**
	 * The read by id and the filtered read share one name, and the filtered read returns a List
	 * while the next method returns an Iterator for the same condition.
	 */
	public List<AdditionalAccountInfo> getAdditionalAccountInfo(AdditionalAccountInfoCondition c) throws RepositoryException;
	public Iterator<AdditionalAccountInfo> getAdditionalAccountInfoIterator(AdditionalAccountInfoCondition c) throws RepositoryException;
	public void deleteAdditionalAccountInfo(int additionalAccountInfoId) throws RepositoryException;	
}
