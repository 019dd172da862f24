/*
 * Reads recipes for export, either shallow through a partial-recipe statement or deep through a
 * full statement followed by one TSpec-info query per recipe. Lookups by name or id wrap the value
 * in a RecipeCondition, run the list query and keep the first row. The iterator form always uses
 * the shallow query and wraps the whole list, so every row is loaded before iteration starts. SQL
 * errors with a recognized code become InvalidRecipeException, the rest
 * GenericRepositoryException, both using the recipe message for that code.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidRecipeException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.Recipe;
import com.telrinia.cma.domain.RecipeTSpecInfo;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.misc.ResultIteratorImpl;
import com.telrinia.cma.service.ExportRecipeDAO;
import com.telrinia.cma.util.RecipeCondition;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *  This is the implementation for the ExportRecipeDAO 
 */
public class ExportRecipeDAOImpl extends GenericSqlMapDao implements ExportRecipeDAO
{
	
	/** Basic constructor
	 */
	public ExportRecipeDAOImpl(SqlMapClient sqlMapClient, Logger exportLogger,
			                     Logger console, CMAMessagesHelper messagesHelper,
			                     int pageSize){
		this.setSqlMapClient(sqlMapClient);
		this.setLogger(exportLogger);
		this.setConsoleLogger(console);
		this.setMessagesHelper(messagesHelper);
		this.setPageSize(pageSize);
	}
	
	
	/***************************************************************
	 * Getting individual_recipe
	 ***************************************************************
	 */
	public Recipe getRecipe(String name, boolean deep) throws RepositoryException{
		RecipeCondition condition = new RecipeCondition(name);
		return getRecipe(condition, deep);	
	}
	
	public Recipe getRecipe(int recipeId, boolean deep) throws RepositoryException{
		RecipeCondition condition = new RecipeCondition(recipeId);
		return getRecipe(condition, deep);
	}
	
	/**
	 * Returns null when nothing matches; with several matches only the first is returned.
	 */
	private Recipe getRecipe(RecipeCondition condition, boolean deep) throws RepositoryException {
		Recipe recipe = null;
		
		List<Recipe> list = getRecipes(condition, deep);
		if (list != null && list.size() > 0){
			recipe = list.get(0);
		}
		
		return recipe;
	}
	
	/* 
	 * deep means fully initiated and shallow means no TspecList
	 */
	@SuppressWarnings("unchecked")
	public List<Recipe> getRecipes(RecipeCondition condition, boolean deep) throws RepositoryException {
		
		List<Recipe> list = null;
		HashMap<String, Integer> parametersMap = getRecipeParametersMap(condition);
		
		try{
			// Deep mode adds one getRecipeTSpecResultForExport query per recipe returned, so n
			// recipes cost n+1 queries; the shallow branch never sets TSpec info.
			if(deep){
				list = (List<Recipe>)this.getSqlMapClient().queryForList("getRecipeForExport", parametersMap);
				
				// need to get TSpec list for each recipe
				if (list != null && list.size() > 0){
					for(Recipe recipe : list){
						int recipeId = recipe.getId();
						// The filter map is no longer needed after the main query, so the variable
						// is reused for a map holding only recipeId.
						parametersMap = new HashMap<String, Integer>();
						parametersMap.put("recipeId", recipeId);
						List<RecipeTSpecInfo> tspecList = (List<RecipeTSpecInfo>)this.getSqlMapClient().
											queryForList("getRecipeTSpecResultForExport", parametersMap);
						recipe.setTSpecInfo(tspecList);
					}
				}
			}
			else{
				list = (List<Recipe>)this.getSqlMapClient().queryForList("getPartialRecipeForExport", parametersMap);
			}
		}
		catch (SQLException e) {
			throwRelevantException(e);
		}
		
		return list;
	}
	
	private HashMap<String, Integer> getRecipeParametersMap(RecipeCondition condition){
		// A null condition gives an empty map; otherwise the ad pod id is added under the key
		// adpodId, and only when positive.
		if (condition == null) return new HashMap<String, Integer>();
		
		HashMap parametersMap = getParametersMap(condition);
		
		if (condition.getAdPodId() > 0){
			parametersMap.put("adpodId", condition.getAdPodId());
		}
		
		return parametersMap;
	}
	
	
	/***************************************************************
	 * Getting iterator
	 ***************************************************************
	 */
	public Iterator<Recipe> getRecipesIterator(RecipeCondition condition) throws RepositoryException{
		// Shallow load, so iterated recipes carry no TSpec info.
		List<Recipe> recipesList = this.getRecipes(condition, false);
		ResultIteratorImpl<Recipe> recipeIter = new ResultIteratorImpl<Recipe>(recipesList);
		return recipeIter;
	}
	
	/**
	 * Unlike the location DAO, unrecognized codes are thrown here directly as
	 * GenericRepositoryException rather than through the inherited handler.
	 */
	private void throwRelevantException(SQLException e) throws GenericRepositoryException, InvalidRecipeException{
		if (getMessagesHelper().isErrorCodeRecognized(e.getErrorCode())) {
			throw new InvalidRecipeException(getMessagesHelper().getRecipeMessageForErrorCode(e.getErrorCode()), e);
		}
		else{
			throw new GenericRepositoryException(getMessagesHelper().getRecipeMessageForErrorCode(e.getErrorCode()), e);
		}
	}

	@SuppressWarnings("unchecked")
	public List<RecipeTSpecInfo> getRecipeTSpecInfoMappings(int recipeId) throws RepositoryException {
		
		List<RecipeTSpecInfo> list = null;
		HashMap<String, Integer> parametersMap = new HashMap<String,Integer>();
		parametersMap.put("recipeId", recipeId);
		
		try{
			// Uses the getRecipeTSpecResult statement with the same recipeId key, not the
			// ForExport statement used by deep getRecipes.
			list = (List<RecipeTSpecInfo>)this.getSqlMapClient().
									queryForList("getRecipeTSpecResult", parametersMap);
		}
		catch (SQLException e){
			throwRelevantException(e);
	    }
		
		return list;
	}

}
