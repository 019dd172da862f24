package com.telrinia.cma.service;

import com.telrinia.cma.InvalidRecipeException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.Recipe;
import com.telrinia.cma.domain.RecipeTSpecInfo;
import com.telrinia.cma.util.RecipeCondition;

import java.util.Iterator;
import java.util.List;

/**
 * RecipeDAO - Interface for interacting with Recipe Data
 *             This defines all data methods available for the Recipe object
 */
public interface RecipeDAO {


    /**
     * Create, update, get and list take an isInternal flag, while getRecipesIterator and both
     * deletes take none.
     */
    public void createRecipe(Recipe recipe, boolean isInternal) throws  RepositoryException, InvalidRecipeException;

    public void updateRecipe(Recipe recipe, boolean isInternal) throws InvalidRecipeException, RepositoryException;

    public Recipe getRecipe(String recipeName, boolean isInternal) throws RepositoryException;

    /**
     * A null literal name resolves to the String overload. An Integer argument unboxes to this int
     * form.
     */
    public Recipe getRecipe(int recipeId, boolean isInternal) throws RepositoryException;

    public List<Recipe> getRecipes(RecipeCondition condition, boolean isInternal) throws RepositoryException;

    public Iterator<Recipe> getRecipesIterator(RecipeCondition condition) throws RepositoryException;

    public void deleteRecipe(int recipeId) throws RepositoryException;

    public void deleteRecipe(String name) throws RepositoryException;

    /**
     * Takes only a test id, so it acts on every recipe matched by that id rather than one recipe.
     */
    public void deleteAllRecipesForTestId(int testId) throws RepositoryException;

    /*
     * given a recipe and a testid return a clone of the recipe that belongs to the test with testId
     */
    public Recipe getClone(Recipe originalRecipe, int clonedAdPodId) throws RepositoryException;

    /*
     * given a recipe return a clone of the recipe that contains all children objects
     */
    public Recipe getClone(Recipe originalRecipe) throws RepositoryException;

    /**
     * Returns a list keyed by recipe id, so one recipe can map to several entries.
     */
    public List<RecipeTSpecInfo> getRecipeTSpecInfoMappings(int recipeId) throws RepositoryException;

}
