package com.telrinia.cma.service;

import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidTSpecException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.cma.util.Condition;

import java.util.Iterator;
import java.util.List;

/**
 * This interface provides the CRUD operations for the T Spec data.
 */
public interface TSpecDAO {

    /**
     * Create a new T spec in the repository
     * @param TSpec T spec to create
     * @throws GenericRepositoryException if something goes wrong in the repository
     * @throws InvalidTSpecException if validation of the TSpec fails because of missing information
     */
    public void createTSpec(TSpec TSpec) throws
            GenericRepositoryException, InvalidTSpecException;

    /**
     * Update an existing token spec in the repository.
     * @param TSpec  The token spec to be updated
     * @throws GenericRepositoryException for internal repository errors
     * @throws InvalidTSpecException if validation of the TSpec fails because of missing or bad information
     */
    public void updateTSpec(TSpec TSpec) throws GenericRepositoryException, InvalidTSpecException;
    /**
     * Separate from updateTSpec but declares the same two exceptions, so callers must also handle
     * InvalidTSpecException here.
     */
    public void updateTSpecName(TSpec TSpec) throws GenericRepositoryException, InvalidTSpecException;
    /**
     * Delete an existing token spec from the repository.
     * @param id id of the token spec to be deleted.
     * @throws RepositoryException for internal repository errors.
     */
    public void deleteTSpec(int id) throws RepositoryException;

    /**
     * Get a deep copy object of the token specs.
     * @param id of the token spec to be cloned.
     * @return Clone of the token spec.
     * @throws RepositoryException for internal repository errors.
     */
    public TSpec getClone(int id) throws RepositoryException;

    /**
     * return the T Spec identified by the id provided.
     * @param id - id of the token spec we are looking for
     * @return - T Spec if exists
     * @throws RepositoryException - on repository errors
     */
    public TSpec getTSpec(int id) throws RepositoryException;

    /**
     * Retrieve all token specs for an AdPod
     * @param oSpecId the id of the o-spec to retrieve token specs for
     * @return List<TSpec> The token specs for the AdPod
     * @throws RepositoryException for repository errors
     */
    public List<TSpec> getTSpecs(int oSpecId) throws RepositoryException;

    /**
     * Retrieve a list of all TSpecs that satisfy the given condition
     * @param condition - the condition for limiting/selecting token specs
     * @return List<TSpec> The list of TSpecs that satisfy the condition
     * @throws RepositoryException for repository errors
     */
    public List<TSpec> getTSpecs(Condition condition) throws RepositoryException;

    /**
     * Retrieve an iterator over all TSpecs that satisfy the given condition
     * @param condition - the condition for limiting/selecting token specs
     * @return Iterator<TSpec> The TSpecs that satisfy the condition
     * @throws RepositoryException for repository errors
     */
    public Iterator<TSpec> getTSpecsIterator(Condition condition) throws RepositoryException;
    /**
     * Initialize the properties for a given TSpec
     * @param TSpec the TSpec to retrieve properties for
     * @throws RepositoryException for repository errors
     */
    public void loadTSpecProperties(TSpec TSpec) throws RepositoryException;

    /**
     * Declares plain Exception, as createAssetForTSpec also does, so callers must catch or rethrow
     * Exception itself. ownerId is a String while campaignId is an int.
     */
    public void createAsset(TSpec tSpec, String ownerId, int campaignId) throws Exception;

    /*
    * Create a listing query asset for the passed adpod
    */
   public void createListingQueryAsset(AdPod adPod, int campaignId) throws RepositoryException;

    //update the associated listing query asset for the adpod with the assetId
    public void updateListingQueryAsset(AdPod adPod, int campaignId) throws RepositoryException;
    /**
     * The result is a primitive int, so it can never be null. A missing mapping cannot be told
     * apart from a real id by nullness.
     */
    public int getTSpecIdForAssetId(int assetId) throws RepositoryException;

    // publish a TSpec to respective data source(s)
    public void createAssetForTSpec(TSpec tSpec) throws Exception;
}
