/*
 * Acts as one entry point over two data-access objects, passing each OSpec call to the OSpec DAO
 * and each TSpec, asset and listing-query call to the TSpec DAO, with the same arguments. Both
 * DAOs are fixed at construction, and the two getters return those same instances, so callers can
 * also reach the DAOs directly. The two asset-creation methods are the only ones that change
 * anything on the way through: they turn any exception into a RepositoryException. The plain OSpec
 * create and update run in their own transaction, while the WithinTransaction forms rely on a
 * transaction the caller has already started.
 */
package com.telrinia.cma.persistence;

import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidOSpecException;
import com.telrinia.cma.InvalidTSpecException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.cma.misc.TSpecMultiValueProperties;
import com.telrinia.cma.service.OSpecDAO;
import com.telrinia.cma.service.OSpecProvider;
import com.telrinia.cma.service.TSpecDAO;
import com.telrinia.cma.util.Condition;
import com.telrinia.cma.util.OSpecCondition;

import java.util.Iterator;
import java.util.List;

/**
 * This is the concrete implementation of the OSpecProvider interface. It routes all
 * the OSpec-related persistence operations  straight to the OSpecDAOImpl 
 * and all the OSpec's TSpec-related operations to the TSpecDAOImpl. 
 */
public class OSpecProviderImpl implements OSpecProvider {

	
	/**
	 * OSpec DAO; its deep create, update and delete reach TSpecs through the TSpec DAO it was
	 * built with, and nothing here ties that one to the tSpecDAOImpl field below.
	 */
	private OSpecDAOImpl oSpecDAOImpl;
	private TSpecDAOImpl tSpecDAOImpl;
	
		
	/**
	 * Neither argument is checked, so a null DAO only surfaces as a NullPointerException on the
	 * first call routed to it.
	 */
	public OSpecProviderImpl(OSpecDAOImpl oSpecDAOImpl, TSpecDAOImpl tSpecDAOImpl){	
		this.oSpecDAOImpl = oSpecDAOImpl;
		this.tSpecDAOImpl = tSpecDAOImpl;
	}
	
		
	@Override
	public OSpecDAO getOSpecDAO(){
		return oSpecDAOImpl;
	}	
	
	@Override
	public TSpecDAO getTSpecDAO(){
		return tSpecDAOImpl;
	}
	
	
	/* OSPEC RELATED API */
	
	@Override
	public void createOSpec(final OSpec oSpec, boolean deep) throws RepositoryException, InvalidOSpecException {
		// The DAO checks the owner id, region and source first, then inserts the row; when deep is
		// true, it copies the new OSpec id into each TSpec before inserting it, all inside one
		// transaction.
		oSpecDAOImpl.createOSpec(oSpec, deep);
	}
	
	public void createOSpecWithinTransaction(final OSpec oSpec, boolean deep)
			throws RepositoryException, InvalidOSpecException {
		// Does not start or commit a transaction, so it must run inside one the caller has opened.
		oSpecDAOImpl.createOSpecWithinTransaction(oSpec, deep);
	}
	
	
	@Override
	public void updateOSpec(final OSpec oSpec, boolean deep) throws GenericRepositoryException, InvalidOSpecException {
		// Fails unless the id is above zero. With deep set, removed TSpecs are deleted first, then
		// TSpecs with an id above zero are updated and those with zero or less are created.
		oSpecDAOImpl.updateOSpec(oSpec, deep);
	}
	
	public void updateOSpecWithinTransaction(OSpec oSpec, boolean deep) throws GenericRepositoryException,
			InvalidOSpecException {
		oSpecDAOImpl.updateOSpecWithinTransaction(oSpec, deep);
	}
	
	
	@Override
	public void deleteOSpec(final int oSpecId) throws RepositoryException, CMAConfigurationException {
		// Same as deep=false: only the OSpec row is deleted, and its TSpecs are kept.
		oSpecDAOImpl.deleteOSpec(oSpecId);
	}
	
	@Override
	public void deleteOSpec(final int oSpecId, boolean deep) throws RepositoryException, CMAConfigurationException {
		// With deep set, the OSpec is loaded with the full query, and each of its TSpecs is
		// deleted before the OSpec row, in the same transaction.
		oSpecDAOImpl.deleteOSpec(oSpecId, deep);
	}
	
	@Override
	public OSpec getOSpec(int oSpecId) throws RepositoryException{
		// Returns null when the id is zero or less, or when nothing matches; it uses the partial
		// query.
		return oSpecDAOImpl.getOSpec(oSpecId);
	}
	
	
	@Override
	public OSpec getOSpec(int oSpecId, boolean deep) throws RepositoryException {
		return oSpecDAOImpl.getOSpec(oSpecId, deep);
	}
	
	
	@Override
	public List<OSpec> getOSpecs(OSpecCondition oSpecCondition) throws RepositoryException {
		// A null condition yields null rather than an empty list.
		return oSpecDAOImpl.getOSpecs(oSpecCondition);
	}
	
	
	@Override
	public Iterator<OSpec> getOSpecsIterator(OSpecCondition oSpecCondition) throws RepositoryException{
		return oSpecDAOImpl.getOSpecsIterator(oSpecCondition);
	}
	
	
	@Override
	public int getOSpecSize(OSpecCondition oSpecCondition) throws RepositoryException{
		// Runs a separate count statement, so the result can differ from the list size if rows
		// change between the two calls.
		return oSpecDAOImpl.getOSpecSize(oSpecCondition);
	}
	
	
	/* TSPEC RELATED API */
	@Override
	public void createTSpec(TSpec tspec) throws GenericRepositoryException, InvalidTSpecException {
		tSpecDAOImpl.createTSpec(tspec);
	}
	
	@Override
	public void updateTSpec(TSpec tspec) throws GenericRepositoryException, InvalidTSpecException {
		tSpecDAOImpl.updateTSpec(tspec);
	}
	
	@Override
	public void updateTSpecName(TSpec tspec) throws GenericRepositoryException, InvalidTSpecException {
		tSpecDAOImpl.updateTSpecName(tspec);
	}
	
	
	@Override
	public void deleteTSpec(int tSpecId) throws RepositoryException{
		tSpecDAOImpl.deleteTSpec(tSpecId);
	}
	
	@Override
	public TSpec getClone(int tspecId) throws RepositoryException{
		return tSpecDAOImpl.getClone(tspecId);
	}
	
	
	@Override
	public TSpec getTSpec(int tSpecId) throws RepositoryException{
		return tSpecDAOImpl.getTSpec(tSpecId);
	}
	
	
	@Override
	public List<TSpec> getTSpecs(int oSpecId) throws RepositoryException{
		return tSpecDAOImpl.getTSpecs(oSpecId);
	}
	
	@Override
	public void createAssetForTSpec(TSpec tspec) throws RepositoryException {
		try {
			tSpecDAOImpl.createAssetForTSpec(tspec);
		} catch(Exception e) {
			// Catches runtime exceptions too, so callers only see RepositoryException, with the
			// cause kept.
			throw new RepositoryException(e);
		}
	}
	
	@Override
	public void createAsset(TSpec tspec, String ownerId, int campaignId) throws RepositoryException {
		try {
			tSpecDAOImpl.createAsset(tspec, ownerId, campaignId);
		} catch(Exception e) {
			throw new RepositoryException(e);
		}
	}
	
	
	@Override
	public List<TSpec> getTSpecs(Condition condition) throws RepositoryException{
		return tSpecDAOImpl.getTSpecs(condition);
	}
		

	@Override
	public Iterator<TSpec> getTSpecsIterator(Condition condition) throws RepositoryException{
		return tSpecDAOImpl.getTSpecsIterator(condition);
	}

	
	public List<TSpecMultiValueProperties> getAllTSpecMultiValueProperties() throws RepositoryException {
		return tSpecDAOImpl.getAllTSpecMultiValueProperties();
	}

	@Override
	public void loadTSpecProperties(TSpec tSpec)throws RepositoryException{
		tSpecDAOImpl.loadTSpecProperties(tSpec);
	}
	
	@Override
	public void createListingQueryAsset(AdPod adPod, int campaignId) throws RepositoryException{
		tSpecDAOImpl.createListingQueryAsset(adPod, campaignId);
	}
	
	@Override
	public void updateListingQueryAsset(AdPod adPod, int campaignId) throws RepositoryException {
		tSpecDAOImpl.updateListingQueryAsset(adPod, campaignId);
	}
	
	@Override
	public int getTSpecIdForAssetId(int aId) throws RepositoryException {
		return tSpecDAOImpl.getTSpecIdForAssetId(aId);
	}
	
}
