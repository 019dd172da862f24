/*
 * Declares only read operations for AdditionalAccountInfo. A caller gets one record by int id, or
 * the records matching an AdditionalAccountInfoCondition, either as a full List or as an Iterator.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdditionalAccountInfo;
import com.telrinia.cma.util.AdditionalAccountInfoCondition;

import java.util.Iterator;
import java.util.List;

/**
 * DAO Interface that specifies the exported AdditionalAccountInfo DB APIs
 */
public interface ExportAdditionalAccountInfoDAO  {

    AdditionalAccountInfo getAdditionalAccountInfo(int id) throws RepositoryException;

    List<AdditionalAccountInfo> getAdditionalAccountInfo(AdditionalAccountInfoCondition condition) throws RepositoryException;

    Iterator<AdditionalAccountInfo> getAdditionalAccountInfoIterator(AdditionalAccountInfoCondition condition) throws RepositoryException;

}
