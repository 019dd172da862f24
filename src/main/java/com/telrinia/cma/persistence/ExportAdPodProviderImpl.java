/*
 * Gives export code one entry point to ad pod, test and recipe data by routing each call to one of
 * three DAOs held in fields. Each method touches exactly one DAO and adds no logic, so results,
 * nulls and RepositoryException or CMAConfigurationException pass through unchanged. The DAOs are
 * injected through setters after the no-argument constructor, and all three must be set before
 * use, since any method whose DAO is still null throws a NullPointerException. Several lookups
 * come in pairs, a List form and an Iterator form, both backed by the same DAO.
 */
package com.telrinia.cma.persistence;

import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.AdPodExternalVariableMapping;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.ExternalTargetingVariable;
import com.telrinia.cma.domain.GeoAdPodMapping;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.domain.Recipe;
import com.telrinia.cma.domain.RecipeTSpecInfo;
import com.telrinia.cma.domain.Test;
import com.telrinia.cma.service.ExportAdPodDAO;
import com.telrinia.cma.service.ExportAdPodProvider;
import com.telrinia.cma.service.ExportTestDAO;
import com.telrinia.cma.util.AdPodCondition;
import com.telrinia.cma.util.LocationCondition;
import com.telrinia.cma.util.RecipeCondition;
import com.telrinia.cma.util.TestCondition;
import com.telrinia.utils.Pair;

import java.util.Iterator;
import java.util.List;

public class ExportAdPodProviderImpl implements ExportAdPodProvider {
    /**
     * Serves ad pod reads, including geo mappings, locations, targeting variables and the recipes
     * linked to an ad pod.
     */
    private ExportAdPodDAOImpl exportAdPodDAOImpl;
    /**
     * Serves test reads, plus the default-recipe, unmapped-recipe, campaign and
     * active-optimization lookups below.
     */
    private ExportTestDAOImpl exportTestDAOImpl;
	/**
	 * Serves recipe reads and recipe TSpec mappings; unlike the other two DAOs it is not also
	 * exposed through an interface-typed getter.
	 */
	private ExportRecipeDAOImpl exportRecipeDAOImpl;

    public ExportAdPodDAOImpl getExportAdPodDAOImpl() {
		return exportAdPodDAOImpl;
	}

	public void setExportAdPodDAOImpl(ExportAdPodDAOImpl exportAdPodDAOImpl) {
		this.exportAdPodDAOImpl = exportAdPodDAOImpl;
	}

	public ExportTestDAOImpl getExportTestDAOImpl() {
		return exportTestDAOImpl;
	}

	public void setExportTestDAOImpl(ExportTestDAOImpl exportTestDAOImpl) {
		this.exportTestDAOImpl = exportTestDAOImpl;
	}

    public ExportAdPodProviderImpl()
    {
    }

    /**
     * Each pair pairs an ad pod with an OSpec as two Integer ids, filtered by the condition; the
     * order within each pair comes from the DAO.
     */
    public Iterator<Pair<Integer, Integer>> getAllAdPodOSpecMappings(AdPodCondition condition)
			throws RepositoryException {
		return exportAdPodDAOImpl.getAllAdPodOSpecMappings(condition);
	}

    public AdPod getAdPod(int adPodId) throws RepositoryException {
		return exportAdPodDAOImpl.getAdPod(adPodId);
	}

    /**
     * Iterator counterpart of getAdPods with the same condition; which form to use is up to the
     * caller.
     */
    public Iterator<AdPod> getAdPodsIterator(AdPodCondition condition) throws RepositoryException {
        return exportAdPodDAOImpl.getAdPodsIterator(condition);
	}

    public List<AdPod> getAdPods(AdPodCondition condition) throws RepositoryException {
		return exportAdPodDAOImpl.getAdPods(condition);
	}

    /**
     * Returns a single mapping for one type string and ad pod, whereas getGeoAdPodMappings returns
     * all of them for the pod.
     */
    public GeoAdPodMapping getGeoAdPodMapping(String type, int adPodId) throws RepositoryException {
		return exportAdPodDAOImpl.getGeoAdPodMapping(type, adPodId);
	}

	public List<GeoAdPodMapping> getGeoAdPodMappings(int adPodId) throws RepositoryException{
		return exportAdPodDAOImpl.getGeoAdPodMappings(adPodId);
	}

    public Test getTest(String name, boolean deep) throws RepositoryException {
        return exportTestDAOImpl.getTest(name, deep);
    }

    public Test getTest(int id, boolean deep) throws RepositoryException {
		return exportTestDAOImpl.getTest(id, deep);
	}

    public List<Test> getTests(TestCondition condition, boolean deep) throws RepositoryException {
		return exportTestDAOImpl.getTests(condition, deep);
	}

    public Iterator<Test> getTestsIterator(TestCondition condition) throws RepositoryException {
        return exportTestDAOImpl.getTestsIterator(condition);
    }

	/**
	 * Exposes the same instance held in exportAdPodDAOImpl, typed as the ExportAdPodDAO interface.
	 */
	public ExportAdPodDAO getAdPodDAO() {
		return exportAdPodDAOImpl;
	}

	/**
	 * Exposes the same instance held in exportTestDAOImpl, typed as the ExportTestDAO interface.
	 */
	public ExportTestDAO getExportTestDAO() {
		return exportTestDAOImpl;
	}

	public ExportRecipeDAOImpl getExportRecipeDAOImpl() {
		return exportRecipeDAOImpl;
	}

	public void setExportRecipeDAOImpl(ExportRecipeDAOImpl exportRecipeDAOImpl) {
		this.exportRecipeDAOImpl = exportRecipeDAOImpl;
	}

	public Recipe getRecipe(String name, boolean deep) throws RepositoryException{
		return exportRecipeDAOImpl.getRecipe(name, deep);
	}

	public Recipe getRecipe(int recipeId, boolean deep) throws RepositoryException {
		return exportRecipeDAOImpl.getRecipe(recipeId, deep);
	}

	public List<Recipe> getRecipes(RecipeCondition condition, boolean deep) throws RepositoryException {
		return exportRecipeDAOImpl.getRecipes(condition, deep);
	}

    public Iterator<Recipe> getRecipesIterator(RecipeCondition condition) throws RepositoryException {
        return exportRecipeDAOImpl.getRecipesIterator(condition);
    }

    /**
     * Answered by the test DAO and returned as a Test, keyed by a TestCondition rather than an ad
     * pod id.
     */
    public Test getDefaultRecipeForAdPod(TestCondition condition) throws RepositoryException {
        return exportTestDAOImpl.getDefaultRecipeForAdPod(condition);
    }

	public AdPod getAdPodForTest(int testId) throws RepositoryException {
		return exportTestDAOImpl.getAdPodForTest(testId);
	}

	/**
	 * Goes to the ad pod DAO, while getTestUnmappedRecipesForAdPod goes to the test DAO, so the
	 * two ad pod recipe lookups use different DAOs.
	 */
	public List<Recipe> getRecipesForAdPod(int adPodId) throws RepositoryException {
        return exportAdPodDAOImpl.getRecipesForAdPod(adPodId);
	}

	public Campaign getCampaignForTest(int testId) throws RepositoryException {
		return exportTestDAOImpl.getCampaignForTest(testId);
	}

	/**
	 * This and the next two methods differ only in which DAO method is called, and so in which
	 * details the DAO fills in; all three may also throw CMAConfigurationException.
	 */
	public AdPod getCompleteDetailsForAdPod(int adpodId) throws RepositoryException, CMAConfigurationException {
        return exportAdPodDAOImpl.getCompleteDetailsForAdPod(adpodId);
	}

	public AdPod getCompleteDetailsForAdPodExport(int adpodId) throws RepositoryException, CMAConfigurationException {
        return exportAdPodDAOImpl.getCompleteDetailsForAdPodExport(adpodId);
	}

	public AdPod getAdpodWithTestRecipeMappings(int adpodId) throws RepositoryException, CMAConfigurationException {
        return exportAdPodDAOImpl.getAdpodWithTestRecipeMappings(adpodId);
	}

	@Override
	public List<Location> getLocationsForAdPod(int adPodId) throws RepositoryException {
		return exportAdPodDAOImpl.getLocationsForAdPod(adPodId);
	}

	/**
	 * Overload that filters by a LocationCondition instead of a single ad pod id; both go to the
	 * same ad pod DAO.
	 */
	@Override
	public List<Location> getLocationsForAdPod(LocationCondition condition)
			throws RepositoryException {
		return exportAdPodDAOImpl.getLocationsForAdPod(condition);
	}

	public List<RecipeTSpecInfo> getRecipeTSpecInfoMappings(int recipeId) throws RepositoryException {
		return exportRecipeDAOImpl.getRecipeTSpecInfoMappings(recipeId);
	}

	@Override
	public List<AdPodExternalVariableMapping> getMappedTargetingVariablesForAdPod(
			int adPodId) throws RepositoryException {
		return exportAdPodDAOImpl.getMappedTargetingVariablesForAdPod(adPodId);
	}

	@Override
	public List<ExternalTargetingVariable> getAllExternalTargetingVariables() throws RepositoryException
	{
		return exportAdPodDAOImpl.getAllExternalTargetingVariables();
	}

	/**
	 * Takes no filter; which tests count as active for optimization is decided by the test DAO.
	 */
	public List<Test> getActiveTestsForOptimization() throws RepositoryException
	{
		return exportTestDAOImpl.getActiveTestsForOptimization();
	}

    public List<Recipe> getTestUnmappedRecipesForAdPod(int adPodId) throws RepositoryException
    {
        return exportTestDAOImpl.getTestUnmappedRecipesForAdPod(adPodId);
    }
}
