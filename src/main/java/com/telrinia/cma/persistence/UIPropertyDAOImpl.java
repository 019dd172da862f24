package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidUIPropertyException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.UIProperty;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.UIPropertyDAO;
import com.telrinia.cma.util.UIPropertyCondition;
import com.telrinia.cma.util.Util;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The class to handle persistance, creation and retrieval of UIProperty domain objects
 */
public class UIPropertyDAOImpl extends GenericSqlMapDao implements UIPropertyDAO {

    /**
     * The constructor
     * @param sqlMapClient The SqlMapClient
     * @param logger Log4j logger
     * @param consoleLogger Used for console output
     * @param cmaMessagesHelper MessageHelper
     * @param pageSize The page size
     */
    public UIPropertyDAOImpl(SqlMapClient sqlMapClient,
                                     Logger logger,
                                     Logger consoleLogger,
                                     CMAMessagesHelper cmaMessagesHelper, int pageSize) 
    {
        // This class holds no fields of its own; every collaborator goes to the GenericSqlMapDao
        // setters.
        this.setSqlMapClient(sqlMapClient);        
        this.setLogger(logger);
        this.setConsoleLogger(consoleLogger);
        this.setMessagesHelper(cmaMessagesHelper);
        this.setPageSize(pageSize);
    }
    
    /* (non-Javadoc)
     * @see com.telrinia.cma.service.UIPropertyDAO#deleteAllUIPropertiesForRecipe(int)
     */
    
    public void deleteAllUIPropertiesForRecipe(int recipeId) throws GenericRepositoryException{
        try { 
            // Unlike the other methods, this one wraps SQL errors directly in
            // GenericRepositoryException. The error code is not mapped to a message.
            getSqlMapClient().delete("deleteAllUIPropertiesForRecipe", recipeId);
        } catch (SQLException e) {
            throw new GenericRepositoryException (e);
        }
    }

    /**
     * Creates a UIProperty within a transaction
     * @param property The UIProperty object to be persisted
     * @param deep not used
     * @throws GenericRepositoryException
     * @throws InvalidUIPropertyException
     */
    public void createPropertyWithinTransaction(UIProperty property, boolean deep) throws GenericRepositoryException, InvalidUIPropertyException {
        // No transaction is started here; the caller supplies it. A validation failure throws
        // InvalidUIPropertyException before the insert runs.
        try {
            validate(property);
            getSqlMapClient().insert("createUIProperty", property);

        } catch (SQLException e) {
            throwRelevantException(e);
        } 
        // TODO: Implement deep properly. Save all the child objects of this class
    }

    /**
     * Update a UIProperty object
     * @param property The UIProperty object which needs to be updated
     * @throws RepositoryException
     * @see com.telrinia.cma.service.UIPropertyDAO#updateUIPoperty(com.telrinia.cma.domain.UIProperty)
     */
    public void updateUIPoperty(UIProperty property) throws RepositoryException{
        
        try {
            // Validation runs first, so a null property fails there before getId is called.
            validate(property);
            
            if(property.getId() <= 0){
                throw new InvalidUIPropertyException(getMessagesHelper().getErrorMessage("uiproperty.id.required.error.message"));
            }
            
            getSqlMapClient().insert("updateUIProperty", property);

        } catch (SQLException e) {
            throwRelevantException(e);
        }         

    }

    /**
     * throwRelevantException analysis the error code and then based on the same throws the relevant exceptions
     * @param e SQLException which needs to be analyzed to find who is to be thrown the exception
     * @throws InvalidUIPropertyException
     * @throws GenericRepositoryException
     */
    private void throwRelevantException(SQLException e) throws InvalidUIPropertyException, GenericRepositoryException{
        // This method always throws. Recognised codes become InvalidUIPropertyException and all
        // others become GenericRepositoryException, with the SQLException kept as the cause.
        if(getMessagesHelper().isErrorCodeRecognized(e.getErrorCode())){
            throw new InvalidUIPropertyException(getMessagesHelper().getUIPropertyMessageForErrorCode(e.getErrorCode()), e);
        } else {
            throw new GenericRepositoryException(getMessagesHelper().getUIPropertyMessageForErrorCode(e.getErrorCode()), e);
        }
    }

    /**
     * Validates the UIProperty object 
     * @param uiProperty UIProperty which needs to be validated.
     * @throws InvalidUIPropertyException
     */
    private void validate(UIProperty uiProperty) throws InvalidUIPropertyException{
        if (uiProperty == null) {
            throw new InvalidUIPropertyException(getMessagesHelper().getErrorMessage("uiproperty.null.value.error.message"));
        }
        
        if(Util.isEmpty(uiProperty.getName())){
            throw new InvalidUIPropertyException(getMessagesHelper().getErrorMessage("uiproperty.no.name.value.error.message"));            
        }
        
        // Only 0 counts as a missing recipe id here; negative ids pass this check.
        if(uiProperty.getRecipeId() == 0){
            throw new InvalidUIPropertyException(getMessagesHelper().getErrorMessage("uiproperty.no.recipeid.value.error.message"));                        
        }

        if(Util.isEmpty(uiProperty.getOwnerId())){
            throw new InvalidUIPropertyException(getMessagesHelper().getErrorMessage("uiproperty.no.ownerid.value.error.message"));                        
        }
        
        // The value only has to be non-null. Unlike the name and the owner id, it is not checked
        // with Util.isEmpty.
        if(uiProperty.getValue() == null){
            throw new InvalidUIPropertyException(getMessagesHelper().getErrorMessage("uiproperty.no.prop.value.error.message"));                                    
        }

    }

    /** Get all the properties for a recipe.
     * @param condition UIPropertyCondition which specifies the condition to extract the list of UI properties.
     * @return List of UIProperty objects
     * @throws RepositoryException
     */
    public List<UIProperty> getPropertiesForRecipe(UIPropertyCondition condition) throws RepositoryException {
        
        List<UIProperty> list = null;
        try {
            
            // A null condition gives an empty map, so getUIProperty runs with no filters. recipeId
            // is added only when it is positive.
            HashMap parametersMap = getUIRecipeParametersMap(condition);
                                    
            list = getSqlMapClient().queryForList("getUIProperty", parametersMap);
        } catch (SQLException e) {
            throwRelevantException(e);
        }
        
        return list;
    }
    
    private HashMap getUIRecipeParametersMap(UIPropertyCondition condition) {
        // Extract out all the common parameters
        if (condition == null) {
            return new HashMap();
        }
        
        HashMap parametersMap = getParametersMap(condition);

        // Now add the set cond
        if (condition.getUiRecipeId() > 0) {
            parametersMap.put("recipeId", condition.getUiRecipeId());
        }
                        
        return parametersMap;
    }

    /** Get the properties for an asset id owned by a creative file recipe
     * @param assetId the integer id of the asset
     * @return List of UIProperty objects
     * @throws RepositoryException
     */
    public List<UIProperty> getUIPropertiesForAssetID(int assetId) throws RepositoryException {
        List<UIProperty> list = null;
        try {            
            list = getSqlMapClient().queryForList("getUIPropertiesForAssetId", assetId);
        } catch (SQLException e) {
            throwRelevantException(e);
        }
        
        return list;
    }

    /* (non-Javadoc)
     * @see com.telrinia.cma.service.UIPropertyDAO#getCreativeFileAssetIdForRecipe(int)
     */
    public int getCreativeFileAssetIdForRecipe(int recipeId) throws RepositoryException{
        int assetId = 0;
        try {
            Integer intObj = (Integer)getSqlMapClient().queryForObject("getCreativeFileAssetIdForRecipe", recipeId);
            // When no row is found, the result stays 0, so 0 means the recipe has no creative file
            // asset.
            if(intObj!=null){
                assetId = intObj.intValue();
            }
        } catch (SQLException e) {
            throwRelevantException(e);
        }
        return assetId;
    }

    /* (non-Javadoc)
     * @see com.telrinia.cma.service.UIPropertyDAO#deleteUIPropertyForAssetIds(java.util.List)
     */
    public void deleteUIPropertyForAssetIds(List<Integer> assetIds) throws RepositoryException{
        try{
            // A null or empty list returns without starting a batch.
            if(assetIds!=null && assetIds.size() > 0){
                getSqlMapClient().startBatch();
                for(Integer assetId : assetIds){
                    try{
                        // Deletes are queued and sent only at executeBatch. A failure here is
                        // wrapped once, then wrapped again by the outer catch, so the caller's
                        // RepositoryException has another RepositoryException as its cause.
                        getSqlMapClient().delete("deleteUIPropertyForAssetId", assetId);
                    } catch (Exception e) {
                        throw new RepositoryException(e);
                    }
                }
                getSqlMapClient().executeBatch();
            }
        }
        catch (Exception e){
            throw new RepositoryException(e);
        }
    }

}
