package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.UIProperty;
import com.telrinia.cma.util.UIPropertyCondition;

import java.util.List;

/**
 *  DAO to get and update UIProperties
 */
public interface UIPropertyDAO {


       // Get the uiproperties for a given recipe and its tspec
       public List<UIProperty> getPropertiesForRecipe (UIPropertyCondition iCondition) throws RepositoryException;

       /**
        * Looks up by a single asset id, while deleteUIPropertyForAssetIds takes a list of asset
        * ids.
        */
       public List<UIProperty> getUIPropertiesForAssetID(int assetId) throws RepositoryException ;

       // update the given uiproperty
       public void updateUIPoperty(UIProperty uiProperty) throws RepositoryException;

        //get the creative file asset id for the recipe
	   public int getCreativeFileAssetIdForRecipe(int recipeId) throws RepositoryException	;

      //delete uiproperties for given assetids
	  public void deleteUIPropertyForAssetIds(List<Integer> assetIds) throws RepositoryException ;
}
