/*
 * Stores, reads and deletes recipes through an iBATIS SqlMapClient, turning each SQLException into
 * an InvalidRecipeException when the messages helper recognizes its error code and into a
 * GenericRepositoryException otherwise. The public createRecipe and updateRecipe start, commit and
 * end a transaction around their WithinTransaction counterparts, which a caller already inside a
 * transaction can call directly. With deep set, a write also replaces the recipe's UI properties
 * through the shared UIPropertyDAOImpl and writes its TSpec mappings in a batch, where a mapping
 * without a TSpec id is resolved from the source recipe's mappings. Deep reads attach each
 * recipe's TSpec mappings with one extra query per recipe, and getClone builds a copy, persists it
 * and reloads it.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.CMAFactory;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidRecipeException;
import com.telrinia.cma.InvalidTestException;
import com.telrinia.cma.InvalidUIPropertyException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.Recipe;
import com.telrinia.cma.domain.RecipeTSpecInfo;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.cma.domain.UIProperty;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.misc.ResultIteratorImpl;
import com.telrinia.cma.service.AdPodProvider;
import com.telrinia.cma.service.RecipeDAO;
import com.telrinia.cma.util.RecipeCondition;
import com.telrinia.cma.util.Util;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class RecipeDAOImpl extends GenericSqlMapDao implements
		RecipeDAO {

	/**
	 * Writes the recipe's UI properties during deep create and update; those calls are made while
	 * the transaction opened by this class is still open.
	 */
	private UIPropertyDAOImpl uiPropertyDAOImpl;
	
	/**
	 * All collaborators are injected; the loggers, messages helper and page size are handed to the
	 * GenericSqlMapDao setters.
	 */
	public RecipeDAOImpl(SqlMapClient sqlMapClient, UIPropertyDAOImpl uiPropertyDAOImpl, Logger logger, Logger consoleLogger, CMAMessagesHelper cmaMessagesHelper, int pageSize)
	{
        setSqlMapClient(sqlMapClient);
        this.uiPropertyDAOImpl = uiPropertyDAOImpl;
		setLogger(logger);
		setConsoleLogger(consoleLogger);
		setMessagesHelper(cmaMessagesHelper);
		setPageSize(pageSize);
	}

	public void createRecipe(Recipe recipe, boolean deep) throws RepositoryException, InvalidRecipeException {
		try {
			// endTransaction in the finally block runs whether or not commitTransaction was
			// reached, so a failure part way through ends the transaction without committing it.
			getSqlMapClient().startTransaction();
			createRecipeWithinTransaction(recipe, deep);
			getSqlMapClient().commitTransaction();
		} 
		catch(SQLException e) {
            // throwRelevantException always throws, so the exception is translated rather than
            // swallowed.
            throwRelevantException(e);
		} 
		finally
		{
			try	{
				getSqlMapClient().endTransaction();
			} catch (SQLException e) {
	            // An exception thrown here replaces any exception already propagating from the try
	            // or catch blocks above.
	            throwRelevantException(e);
			}
		}
	}
	
	public void createRecipeWithinTransaction(Recipe recipe, boolean deep) 
			throws GenericRepositoryException, InvalidRecipeException {
		// Rejects a null recipe, an empty name or an ad pod id that is not positive before
		// anything is written.
		validate(recipe);
		try {
			// recipe.getId() is read right after this insert, so the properties and mappings below
			// use whatever id the mapped statement leaves on the recipe.
			getSqlMapClient().insert("createRecipe", recipe);
			if(deep) {
				List<UIProperty> properties = recipe.getProperties();
				if(properties != null) {
					int recipeId = recipe.getId();
					String ownerId = recipe.getOwnerId();
					for(int i = 0; i < properties.size(); i++) {
						UIProperty property = properties.get(i);
						property.setRecipeId(recipeId);
						property.setOwnerId(ownerId);
						String propValue = property.getValue();
						//Replace the recipe id placeholder in property values that reference this recipe.
						if(propValue.contains("@@RECIPE_ID@@")) {
							// The pattern has no regex metacharacters, so replaceAll acts as a
							// literal replace; with recipe id 42, a value "show?r=@@RECIPE_ID@@"
							// becomes "show?r=42".
							propValue = propValue.replaceAll("@@RECIPE_ID@@", recipeId + "");
							property.setValue(propValue);
						}
						// The deep flag is passed on, so the property DAO applies the same depth
						// to its own children.
						uiPropertyDAOImpl.createPropertyWithinTransaction(property, deep);
					}
				}
				//Map the TSpecs for the recipe
				List<RecipeTSpecInfo> tspecInfoList = recipe.getTSpecInfo();
				// TSpec mappings are written only in deep mode and only when the list has at least
				// one entry.
				if((tspecInfoList != null) && (tspecInfoList.size() > 0)){
					createRecipeTSpecMappings(recipe,tspecInfoList);
				}
			}
		} 
		catch (SQLException e) {
            throwRelevantException(e);
		}
		catch(InvalidUIPropertyException e)
		{
			// A property validation failure is reported as a recipe validation failure, keeping
			// the original as the cause.
			throw new InvalidRecipeException(e.getMessage(),e);
		}
		catch(RepositoryException e)
		{
			throw new GenericRepositoryException(e);
		}
	}
	
	public void updateRecipe(Recipe recipe, boolean deep) 
			throws RepositoryException, InvalidTestException {
		try {
			getSqlMapClient().startTransaction();
			updateRecipeWithinTransaction(recipe, deep);
			if(deep){
				//Now deal with the recipe TSpec mappings specified for this recipe 
				//Delete the old mappings
				int recipeId = recipe.getId();
				// All old mappings are deleted before the new list is inserted, so the stored
				// mappings end up equal to the recipe's current list; an empty or null list leaves
				// the recipe with none.
				deleteAllRecipeTSpecMappingsForRecipe(recipeId);
				//Create the new mappings
				List<RecipeTSpecInfo> tspecInfoList = recipe.getTSpecInfo();
				if((tspecInfoList != null) && (tspecInfoList.size() > 0)){
					createRecipeTSpecMappings(recipe,tspecInfoList);
				}
			}
			getSqlMapClient().commitTransaction();
		} 
		catch(SQLException e) {
            throwRelevantException(e);
		}
		catch(Exception e) {
			throw new RepositoryException(e);
		}
		finally
		{
			try	{
				getSqlMapClient().endTransaction();
			} catch (SQLException e) {
	            throwRelevantException(e);
			}
		}
	}
	private void deleteAllRecipeTSpecMappingsForRecipe(int recipeId) throws InvalidRecipeException, GenericRepositoryException {
		try 
		{
			getSqlMapClient().delete("deleteAllRecipeTSpecMappings", recipeId);
		} 
		catch (SQLException e) {
            throwRelevantException(e);
		}
	}
	private void createRecipeTSpecMappings(Recipe recipe,List<RecipeTSpecInfo> recipeTSpecMapping) throws RepositoryException{
		//Now add the TSpec mappings contained in the recipe
		if((recipeTSpecMapping != null) && (recipeTSpecMapping.size() > 0)){
			try 
			{
				// Inserts between startBatch and executeBatch are queued and sent together when
				// executeBatch runs.
				getSqlMapClient().startBatch();
				int recipeId = recipe.getId();
				int srcRecipeId = recipe.getSrcRecipeId();
				String ownerId = recipe.getOwnerId();
				// Holds only the TSpec ids resolved in this call, so two unresolved mappings in
				// the same list are not given the same TSpec; ids already set on mappings are not
				// added.
				List<Integer> mappedTSpecIds = new ArrayList<Integer>();
				for(int i = 0; i < recipeTSpecMapping.size(); i++) {
					//Set the recipe id and owner on the mapping and create it
					RecipeTSpecInfo mapping = recipeTSpecMapping.get(i);
					mapping.setRecipeId(recipeId);
					mapping.setOwnerId(ownerId);
					if(mapping.getTspecId() <= 0){
						//The mapping has no valid TSpec id, so look for a TSpec of the recipe's ad pod
						//whose src tspec id is mapped in the src recipe, and that is not yet
						//mapped for this recipe.
						Integer[] tSpecReturn = getNewTSpecIdToMap(recipe,srcRecipeId,mappedTSpecIds );
						int tSpecId = tSpecReturn[0];
						int numProds = tSpecReturn[1];
						// When no TSpec is found the id stays at zero or below, and the validation
						// in createRecipeTSpecMappingWithinTransaction then rejects the mapping,
						// which lands in the catch below.
						if(tSpecId > 0){
							mapping.setTspecId(tSpecId);
							mapping.setNumProducts(numProds);
							mappedTSpecIds.add(new Integer(tSpecId));
						}
					}
					createRecipeTSpecMappingWithinTransaction(mapping);
				}
				getSqlMapClient().executeBatch();
			} 
			catch(SQLException e) 
			{
	            throwRelevantException(e);
			}
			catch(Exception e) {
				// Non-SQL exceptions are wrapped in a SQLException so they pass through the same
				// translation; a SQLException built from a cause carries error code 0.
				throwRelevantException(new SQLException(e));
			}
		}
	}
	/**
	 * Returns a pair {TSpec id, number of products}, or {-1, -1} when nothing matches. It walks
	 * the TSpecs of the new recipe's ad pod in order and, for each with a positive source TSpec
	 * id, searches the source recipe's mappings for that id. Example: new TSpec 31 has source
	 * TSpec 12 and the source recipe maps TSpec 12 with 5 products, so {31, 5} is returned; once
	 * 31 is in alreadyMappedTSpecIds, later calls skip it.
	 */
	private Integer[] getNewTSpecIdToMap(Recipe newRecipe,int srcRecipeId,List<Integer> alreadyMappedTSpecIds) throws RepositoryException,CMAConfigurationException {
		//get the list of tspecs from the ad pod of the new recipe
		int adpodId = newRecipe.getAdpodId();
		AdPodProvider adPodProvider =  CMAFactory.getInstance().getAdPodProvider();
		AdPod newAdPod = adPodProvider.getAdPod(adpodId,true);
		//now lets get the ospec for this adpod
		OSpec ospec = newAdPod.getOspec();
		List<TSpec> tspecs = ospec.getTspecs();
		if(tspecs != null) {
			for (TSpec spec : tspecs) {
				int srcTSpecId = spec.getSrcTSpecId();
				//if the src tspec id is good needed information exists to do the re-mapping
				if (srcTSpecId > 0){
					//now lets load the src recipe
					Recipe oldRecipe = adPodProvider.getRecipe(srcRecipeId,true);
					if(oldRecipe != null){
						List<RecipeTSpecInfo> oldRecipeTSpecMappings = oldRecipe.getTSpecInfo();
						if(oldRecipeTSpecMappings != null){
							for (RecipeTSpecInfo oldMappingInfo : oldRecipeTSpecMappings) {
								int oldTSpecId = oldMappingInfo.getTspecId();
								int oldNumProds = oldMappingInfo.getNumProducts();
								if(oldTSpecId == srcTSpecId){
									int tSpecIdToReturn = spec.getId();
									// The first unmapped match is returned, so TSpec order in the
									// OSpec decides which one is chosen.
									if(!alreadyMappedTSpecIds.contains(new Integer(tSpecIdToReturn))){
										Integer[] returnArr = new Integer[]{new Integer(tSpecIdToReturn),new Integer(oldNumProds)};
										return returnArr;
									}
								}
							}
						}
					}
				}
			}
		}
		// The -1 id fails the positive check in createRecipeTSpecMappings, leaving the mapping
		// unchanged.
		return new Integer[]{-1,-1};
	}
	
	private void createRecipeTSpecMappingWithinTransaction(RecipeTSpecInfo recipeTSpecMapping) throws RepositoryException {
		validate(recipeTSpecMapping);
		try {
			// Inside createRecipeTSpecMappings this insert is queued in the open batch rather than
			// run at once.
			getSqlMapClient().insert("createRecipeTSpecMapping", recipeTSpecMapping);

		} catch (SQLException e) {
            throwRelevantException(e);
		}
	}


	public void updateRecipeWithinTransaction(Recipe recipe, boolean deep)
			throws InvalidRecipeException, RepositoryException {
		validate(recipe);
		// An update additionally needs a positive id to identify the stored row.
		if(recipe.getId() <= 0) {
			throw new InvalidRecipeException(
					getMessagesHelper()
					.getErrorMessage("recipe.id.required.error.message"));
		}
		try	{
			getSqlMapClient().update("updateRecipe", recipe);
			if(deep) {
				List<UIProperty> properties = recipe.getProperties();
				//First delete all the properties for this recipe and then 
				//create the new ones along with the updated recipe.
				int recipeId = recipe.getId();
				//Delete all the properties for this recipe first
				uiPropertyDAOImpl.deleteAllUIPropertiesForRecipe(recipeId);
				if(properties != null) {
					String ownerId = recipe.getOwnerId();
					// Clears the iBATIS data caches of this client before the properties are
					// inserted again.
					getSqlMapClient().flushDataCache();
					for(int i = 0; i < properties.size(); i++) {
						UIProperty property = properties.get(i);
						property.setRecipeId(recipeId);
						property.setOwnerId(ownerId);
						// Unlike creation, property values are stored as given, with no recipe id
						// placeholder replacement.
						uiPropertyDAOImpl.createPropertyWithinTransaction(property, deep);
					}
				}
			}
		} 	
		catch (SQLException e) {
            throwRelevantException(e);
		} 
		catch(InvalidUIPropertyException e) {
			throw new InvalidRecipeException(e.getMessage(),e);
		}
	}

	public void deleteRecipe(int id) throws RepositoryException {
		try {
			getSqlMapClient().delete("deleteRecipeById", id);
		} catch (SQLException e) {
            throwRelevantException(e);
		}
	}
	
	public void deleteRecipe(String name) throws RepositoryException {
		try {
			getSqlMapClient().delete("deleteRecipeByName", name);
		} catch (SQLException e) {
            throwRelevantException(e);
		}
	}

	public Recipe getRecipe(String name, boolean deep) throws RepositoryException {
		RecipeCondition condition = new RecipeCondition(name);
		return getRecipe(condition, deep);
	}
	
	public Recipe getRecipe(int recipeId, boolean deep) throws RepositoryException {
		RecipeCondition condition = new RecipeCondition(recipeId);
		return getRecipe(condition, deep);
	}
	
	/**
	 * Returns the first recipe matching the condition, or null when the query finds none.
	 */
	private Recipe getRecipe(RecipeCondition condition, boolean deep) throws RepositoryException {
		Recipe recipe = null;
		List<Recipe> list = getRecipes(condition, deep);
		if(list != null && list.size() > 0) {
			recipe = list.get(0);
		}
		return recipe;
	}
	
	public List<Recipe> getRecipes(RecipeCondition condition, boolean deep) throws RepositoryException {
		List<Recipe> list = null;
		HashMap<String, Integer> parametersMap = getRecipeParametersMap(condition);
		try {
			if(deep) {
				// The deep query fills each recipe, and the loop below adds its TSpec mappings
				// with one query per recipe.
				list = getSqlMapClient().queryForList("getRecipe", parametersMap);
				if(list != null && list.size() > 0) {
					//For each of the recipes, populate the list of TSpec mappings corresponding to the recipe.
					Iterator<Recipe> iter = list.iterator();
					while(iter.hasNext()) {
						Recipe recipe = iter.next();
						//Get all the TSpec mappings for this recipe
						int recipeId = recipe.getId();
						// A fresh map is used so the mapping query receives only the recipe id,
						// not the original search conditions.
						parametersMap = new HashMap();
						parametersMap.put("recipeId", recipeId);
						List<RecipeTSpecInfo> tspecList = getSqlMapClient().queryForList("getRecipeTSpecResult", parametersMap);
						recipe.setTSpecInfo(tspecList);
					}
				}
			}
			else {
				// Shallow reads use the partial statement and leave the TSpec mappings unset.
				list = getSqlMapClient().queryForList("getPartialRecipe", parametersMap);
			}
		} catch (SQLException e) {
			throwRelevantException(e);
		}
		return list;	
	}

	private HashMap<String, Integer> getRecipeParametersMap(RecipeCondition condition) 
	{
		// A null condition yields an empty map, so no filter parameters are passed to the query.
		if(condition == null) {
			return new HashMap<String, Integer>();
		}
    	HashMap parametersMap = getParametersMap(condition);
    	// The ad pod filter is added only for a positive id; zero or a negative id means no ad pod
    	// filter.
    	if(condition.getAdPodId() > 0) {
    		parametersMap.put("adpodId", condition.getAdPodId());
    	}
    	return parametersMap;
	}
	
	public Iterator<Recipe> getRecipesIterator(RecipeCondition condition) throws RepositoryException {
		// The iterator is built from a shallow read, so its recipes carry no TSpec mappings.
		List<Recipe> recipesList = getRecipes(condition, false);
		ResultIteratorImpl<Recipe> recipeIter = new ResultIteratorImpl<Recipe>(recipesList);
		return recipeIter;
	}
	
	private void validate(Recipe recipe) throws InvalidRecipeException {
		if(recipe == null) {
			throw new InvalidRecipeException(
					getMessagesHelper()
					.getErrorMessage("recipe.null.value.error.message"));
		}
		if(Util.isEmpty(recipe.getName())) {
			throw new InvalidRecipeException(
					getMessagesHelper()
					.getErrorMessage("recipe.no.name.value.error.message"));
		}
		if(recipe.getAdpodId() <= 0) {
			throw new InvalidRecipeException(
				"Recipe does not have a valid AdPod Id.");
		}
	}
	
	private void validate(RecipeTSpecInfo mapping) throws InvalidRecipeException {
		if(mapping == null) {
			throw new InvalidRecipeException(
					getMessagesHelper()
					.getErrorMessage("recipe.null.value.error.message"));
		}
		if(mapping.getRecipeId() <= 0) {
			throw new InvalidRecipeException(
			"Invalid RecipeId set in the mapping");
		}
		// A mapping must have a positive TSpec id by the time it is inserted;
		// createRecipeTSpecMappings tries to resolve one first.
		if(mapping.getTspecId() <= 0) {
			throw new InvalidRecipeException(
			"Invalid TSpecId set in the mapping");
		}
	}
	
	/**
	 * Always throws: recognized error codes become InvalidRecipeException and all others
	 * GenericRepositoryException, both with the recipe message looked up for that code.
	 */
	private void throwRelevantException(SQLException e)
			throws GenericRepositoryException, InvalidRecipeException
			{
			if(getMessagesHelper().isErrorCodeRecognized(e.getErrorCode()))
			{
				throw new InvalidRecipeException(getMessagesHelper().getRecipeMessageForErrorCode(e
						.getErrorCode()), e);
			}
			else
			{
				throw new GenericRepositoryException(getMessagesHelper().getRecipeMessageForErrorCode(e
						.getErrorCode()), e);
			}
		}

	public void deleteAllRecipesForTestId(int testId) throws RepositoryException {
		try	{
			getSqlMapClient().delete("deleteRecipesForTestId", testId);
		} catch (SQLException e) {
            throwRelevantException(e);
		}
	}

	public Recipe getClone(Recipe recipe) throws RepositoryException {
		// -1 means the clone keeps the source recipe's ad pod.
		return getClone(recipe, -1);
	}

	public Recipe getClone(Recipe recipe, int clonedAdPodId) throws RepositoryException {
		// The clone starts with weight 0, is not a winning recipe, has a "Copy of " name, and
		// records the source recipe's id as its source id.
		Recipe recipeClone = new Recipe();	//Create an empty recipe
		if(clonedAdPodId != -1)
		{
			recipeClone.setAdpodId(clonedAdPodId);	//Set the id of the cloned AdPod
		}
		else
		{
			recipeClone.setAdpodId(recipe.getAdpodId());	//Same as the src recipe
		}
		recipeClone.setName("Copy of " + recipe.getName());	//Set the name appropriately
		recipeClone.setOwnerId(recipe.getOwnerId());
		recipeClone.setWeight(0.0);		//By default assign the weight as 0
		recipeClone.setSrcRecipeId(recipe.getId());	//Make it a copy
		recipeClone.setWinningRecipe(false);	//By default not the winning recipe
		recipeClone.setDescription(recipe.getDescription());	//Same as the original recipe
		recipeClone.setDesign(recipe.getDesign());	//Same as the original recipe

		List<UIProperty> properties = recipe.getProperties();
		if(properties != null) {
			List<UIProperty> propertiesClone = new ArrayList<UIProperty>();
			for(int j = 0; j < properties.size(); j++) {
				UIProperty property = properties.get(j);
				// The source recipe's own UIProperty objects are reused with their id set to -1,
				// so the source recipe's list sees the same change and, after creation, the
				// clone's recipe id and owner.
				property.setId(-1);
				propertiesClone.add(property);
			}
			recipeClone.setProperties(propertiesClone);
		}
		
		List<RecipeTSpecInfo> tspecInfoList = recipe.getTSpecInfo();
		if((tspecInfoList != null) && (tspecInfoList.size() > 0)){
			List<RecipeTSpecInfo> tSpecInfoListToClone = new ArrayList<RecipeTSpecInfo>();
			for(RecipeTSpecInfo recipeTSpecInfo : tspecInfoList){
				// The mapping objects are also shared with the source; their TSpec ids are kept,
				// so only mappings whose TSpec id is already zero or below are resolved again
				// during creation.
				recipeTSpecInfo.setId(-1);
				recipeTSpecInfo.setRecipeId(-1);
				tSpecInfoListToClone.add(recipeTSpecInfo);
			}
			recipeClone.setTSpecInfo(tSpecInfoListToClone);
		}

		// Deep creation runs in its own transaction; the recipe is then reloaded deeply so the
		// returned object reflects the stored rows, including the new mappings.
		createRecipe(recipeClone, true);
		recipeClone = getRecipe(recipeClone.getId(), true);
		return recipeClone;
	}

	public List<RecipeTSpecInfo> getRecipeTSpecInfoMappings(int recipeId) throws RepositoryException {
		List<RecipeTSpecInfo> list = null;
		HashMap<String, Integer> parametersMap = new HashMap<String, Integer>();
		parametersMap.put("recipeId", recipeId);
		try {
			// Reads the mappings of one recipe with the same statement that deep reads use.
			list = getSqlMapClient().queryForList("getRecipeTSpecResult", parametersMap);
		} catch (SQLException e) {
			throwRelevantException(e);
		}
		return list;	

	}
}
