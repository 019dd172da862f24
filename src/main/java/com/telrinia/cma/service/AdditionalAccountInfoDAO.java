package com.telrinia.cma.service;

import com.telrinia.cma.InvalidAdditionalAccountInfoException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdditionalAccountInfo;
import com.telrinia.cma.util.AdditionalAccountInfoCondition;

import java.util.Iterator;
import java.util.List;

public interface AdditionalAccountInfoDAO
{
	public void createAdditionalAccountInfo(AdditionalAccountInfo lqAccessLog) throws RepositoryException, InvalidAdditionalAccountInfoException;
	public void updateAdditionalAccountInfo(AdditionalAccountInfo lqAccessLog) throws InvalidAdditionalAccountInfoException, RepositoryException;
	public AdditionalAccountInfo getAdditionalAccountInfo(int listingQueryAssetId) throws RepositoryException;
	public List<AdditionalAccountInfo> getAdditionalAccountInfo(AdditionalAccountInfoCondition c) throws RepositoryException;
	public Iterator<AdditionalAccountInfo> getAdditionalAccountInfoIterator(AdditionalAccountInfoCondition c) throws RepositoryException;
	public void deleteAdditionalAccountInfo(int assetId) throws RepositoryException;	
}
