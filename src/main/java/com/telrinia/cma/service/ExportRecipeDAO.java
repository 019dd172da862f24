package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.Recipe;
import com.telrinia.cma.domain.RecipeTSpecInfo;
import com.telrinia.cma.util.RecipeCondition;

import java.util.Iterator;
import java.util.List;

/**
 * Recipe DAO
 */
public interface ExportRecipeDAO {
    /**
     * Get a recipe specified by name. NB: The name of a recipe is unique in each
     * context. If however a recipe has a unit test running, then there would be multiple
     * recipes with this name (one would be the default recipe).
     * If the name is "null" then the default recipe is returned.
     * If the name is "not null" and there is no match then an exception throws.
     * NOTE: The catmapping would contain all the information required to build the ecommerce urls
     * @param recipeName Name of the recipe
     * @param getSpecInfo do you want to fetch the tspecs of the recipe
     * @return the recipe
     * @throws RepositoryException
     */
    public  Recipe getRecipe(String recipeName, boolean getSpecInfo) throws RepositoryException;

    /**
     * Get a recipe by id
     *
     * @param recipeId
     * @return the recipe without catalog mappings
     * @throws RepositoryException
     */
    public  Recipe getRecipe(int recipeId, boolean getSpecInfo) throws RepositoryException;


    /**
     *
     * @param recipeCondition
     * @param getSpecInfo
     * @return
     * @throws RepositoryException
     */
    public  List<Recipe> getRecipes(RecipeCondition recipeCondition, final boolean getSpecInfo)  throws RepositoryException;

    /**
     *
     * @param recipeCondition
     * @return
     * @throws RepositoryException
     */
    public  Iterator<Recipe> getRecipesIterator(RecipeCondition recipeCondition)  throws RepositoryException;

     /**
      * Reads the tspec info mappings for one recipe id and takes no getSpecInfo flag.
      * getRecipesIterator also lacks that flag, so only the two getRecipe overloads and getRecipes
      * let the caller choose whether to fetch spec info.
      */
     public  List<RecipeTSpecInfo> getRecipeTSpecInfoMappings(int recipeId) throws RepositoryException;
}
