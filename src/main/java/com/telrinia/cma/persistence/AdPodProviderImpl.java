/*
 * Presents one provider facade over five data-access objects: ad pods, tests, recipes, UI
 * properties and URL mappings. Callers reach all of them through one AdPodProvider reference.
 * Apart from the accessors and getExperience, each method makes exactly one call on one DAO,
 * passes its arguments unchanged and returns that call's result as is. The class keeps no state
 * besides the five DAO references, which are filled through setters; they must be set before any
 * forwarding method runs, because calling through an unset field throws NullPointerException. No
 * method catches or wraps exceptions, so each repository or validation exception a DAO raises
 * reaches the caller unchanged.
 */
package com.telrinia.cma.persistence;

import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidAdPodException;
import com.telrinia.cma.InvalidRecipeException;
import com.telrinia.cma.InvalidTestException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.AdPodExternalVariableMapping;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.EnvAdPodMapping;
import com.telrinia.cma.domain.Experience;
import com.telrinia.cma.domain.ExternalTargetingVariable;
import com.telrinia.cma.domain.GeoAdPodMapping;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.domain.Recipe;
import com.telrinia.cma.domain.RecipeTSpecInfo;
import com.telrinia.cma.domain.Test;
import com.telrinia.cma.domain.UIProperty;
import com.telrinia.cma.service.AdPodDAO;
import com.telrinia.cma.service.AdPodProvider;
import com.telrinia.cma.service.TestDAO;
import com.telrinia.cma.util.AdPodCondition;
import com.telrinia.cma.util.LocationCondition;
import com.telrinia.cma.util.RecipeCondition;
import com.telrinia.cma.util.TestCondition;
import com.telrinia.cma.util.UIPropertyCondition;
import com.telrinia.utils.Pair;

import java.util.Iterator;
import java.util.List;

public class AdPodProviderImpl implements AdPodProvider {
	/**
	 * Handles the ad pod, geo-mapping, location, targeting-variable, env-mapping and ad pod clone
	 * calls, and is also the object getAdPodDAO hands out.
	 */
	private AdPodDAOImpl adPodDAOImpl;
	/**
	 * Handles test reads and writes plus test-keyed lookups such as getAdPodForTest,
	 * getCampaignForTest, recipe weight updates and dirty flags; getTestDAO returns this same
	 * object.
	 */
	private TestDAOImpl testDAOImpl;
	/**
	 * Used for recipe create, read, update and delete, recipe clones, deleting all recipes of a
	 * test, and tSpec info lookups.
	 */
	private RecipeDAOImpl recipeDAOImpl;
	/**
	 * Handles UI property queries, updates and deletes, including the creative file asset id
	 * lookup for a recipe.
	 */
	private UIPropertyDAOImpl uiPropertyDAOImpl;
	/**
	 * Used only by deleteUrlAdPodMappingsForAdPod.
	 */
	private UrlDAOImpl urlDAOImpl;
	
	public UrlDAOImpl getUrlDAOImpl() {
		return urlDAOImpl;
	}

	/**
	 * Stores whatever is passed with no null check, so setting null makes
	 * deleteUrlAdPodMappingsForAdPod throw NullPointerException when called.
	 */
	public void setUrlDAOImpl(UrlDAOImpl urlDAOImpl) {
		this.urlDAOImpl = urlDAOImpl;
	}
	
	public AdPodDAOImpl getAdPodDAOImpl() {
		return adPodDAOImpl;
	}

	/**
	 * Replacing this reference also changes what getAdPodDAO returns, because both read the same
	 * field.
	 */
	public void setAdPodDAOImpl(AdPodDAOImpl adPodDAOImpl) {
		this.adPodDAOImpl = adPodDAOImpl;
	}

	public TestDAOImpl getTestDAOImpl() {
		return testDAOImpl;
	}

	/**
	 * getTestDAO reads the same field, so a later call here changes the object that method hands
	 * out.
	 */
	public void setTestDAOImpl(TestDAOImpl testDAOImpl) {
		this.testDAOImpl = testDAOImpl;
	}

	@Override
	public void createAdPod(AdPod adPod, boolean deep)
			throws RepositoryException, InvalidAdPodException {
		// The deep flag goes through untouched; whether related objects are also written is
		// decided inside the DAO.
		adPodDAOImpl.createAdPod(adPod, deep);
	}

	@Override
	public void deleteAdPod(int adPodId) throws RepositoryException, CMAConfigurationException {
		// The one-argument and two-argument deleteAdPod overloads call the matching DAO overloads,
		// so any difference in behaviour between them lives in the DAO.
		adPodDAOImpl.deleteAdPod(adPodId);
	}
	
	@Override
	public void deleteAdPod(int adPodId, boolean deep)
	throws RepositoryException, CMAConfigurationException {
		adPodDAOImpl.deleteAdPod(adPodId, deep);
	}

	public Iterator<Pair<Integer, Integer>> getAllAdPodOSpecMappings(
			AdPodCondition condition) throws RepositoryException {
		// Hands back the DAO's iterator of integer pairs itself; this method neither reads nor
		// buffers it.
		return adPodDAOImpl.getAllAdPodOSpecMappings(condition);
	}

	@Override
	public void deleteGeoAdPodMapping(String type, int adPodId)
			throws RepositoryException {
		adPodDAOImpl.deleteGeoAdPodMapping(type, adPodId);
	}

	@Override
	public void deleteAllGeoAdPodMappings(int adPodId)
			throws RepositoryException {
		adPodDAOImpl.deleteAllGeoAdPodMappings(adPodId);
	}

	@Override
	public void deleteTest(String name) throws RepositoryException {
		testDAOImpl.deleteTest(name);
	}

	@Override
	public void deleteTest(int id) throws RepositoryException {
		testDAOImpl.deleteTest(id);
	}

	@Override
	public AdPod getAdPod(int adPodId, boolean deep)
			throws RepositoryException {
		// Returns whatever the DAO yields for the id, null included, since no result is checked
		// here.
		return adPodDAOImpl.getAdPod(adPodId, deep);
	}

	@Override
	public Iterator<AdPod> getAdPodsIterator(AdPodCondition condition)
			throws RepositoryException {
		// The iterator form and the list forms below call different DAO methods, and each returns
		// the DAO's result object as it was built.
		return adPodDAOImpl.getAdPodsIterator(condition);
	}

	@Override
	public List<AdPod> getAdPods(AdPodCondition condition) throws RepositoryException {
		return adPodDAOImpl.getAdPods(condition);
	}
	@Override
	public List<AdPod> getAdPods(AdPodCondition condition, boolean deep) 
			throws RepositoryException {
		return adPodDAOImpl.getAdPods(condition, deep);
	}
	
	@Override
	public void createGeoAdPodMapping(GeoAdPodMapping geoAdPodMapping)
			throws RepositoryException {
		adPodDAOImpl.createGeoAdPodMapping(geoAdPodMapping);
	}

	@Override
	public void createGeoAdPodMappings(List<GeoAdPodMapping> geoAdpodMappings)
			throws RepositoryException {
		// The whole list goes in one DAO call; an empty or null list is passed on as is, so how it
		// is handled depends on the DAO.
		adPodDAOImpl.createGeoAdPodMappings(geoAdpodMappings);
	}

	@Override
	public GeoAdPodMapping getGeoAdPodMapping(String type, int adPodId)
			throws RepositoryException {
		return adPodDAOImpl.getGeoAdPodMapping(type, adPodId);
	}

	@Override
	public List<GeoAdPodMapping> getGeoAdPodMappings(int adPodId)
			throws RepositoryException {
		return adPodDAOImpl.getGeoAdPodMappings(adPodId);
	}

	@Override
	public void createTest(Test test, boolean deep) throws RepositoryException, CMAConfigurationException {
		testDAOImpl.createTest(test, deep);
	}

	@Override
	public void updateTest(Test test, boolean deep)
			throws GenericRepositoryException, InvalidTestException {
		// Only GenericRepositoryException and InvalidTestException are declared, so the DAO's
		// updateTest can throw no other checked exception through this path.
		testDAOImpl.updateTest(test, deep);
	}

	@Override
	public Test getTest(String name, boolean deep)
			throws RepositoryException {
		return testDAOImpl.getTest(name, deep);
	}

	@Override
	public Test getTest(int id, boolean deep) throws RepositoryException {
		return testDAOImpl.getTest(id, deep);
	}

	@Override
	public List<Test> getTests(TestCondition condition, boolean deep)
			throws RepositoryException {
		return testDAOImpl.getTests(condition, deep);
	}

	@Override
	public Iterator<Test> getTestsIterator(TestCondition condition)
			throws RepositoryException {
		return testDAOImpl.getTestsIterator(condition);
	}

	@Override
	public void updateAdPod(AdPod adPod, boolean deep)
			throws RepositoryException, InvalidAdPodException {
		adPodDAOImpl.updateAdPod(adPod, deep);
	}

    @Override
    public AdPodDAO getAdPodDAO() {
        // Returns the concrete field typed as the interface, the same reference getAdPodDAOImpl
        // returns, so callers share that object.
        return adPodDAOImpl;
    }

    @Override
    public TestDAO getTestDAO() {
        return testDAOImpl;
    }

	public RecipeDAOImpl getRecipeDAOImpl() {
		return recipeDAOImpl;
	}

	public void setRecipeDAOImpl(RecipeDAOImpl recipeDAOImpl) {
		this.recipeDAOImpl = recipeDAOImpl;
	}
	@Override
	public void createRecipe(Recipe recipe, boolean deep) throws RepositoryException, InvalidRecipeException {
		recipeDAOImpl.createRecipe(recipe, deep);
	}

	@Override
	public void deleteRecipe(int id) throws RepositoryException {
		recipeDAOImpl.deleteRecipe(id);	
	}

	@Override
	public void deleteRecipe(String name) throws RepositoryException {
		recipeDAOImpl.deleteRecipe(name);	
	}

	@Override
	public Recipe getRecipe(String name, boolean deep) throws RepositoryException {
		return recipeDAOImpl.getRecipe(name, deep);
	}

	@Override
	public Recipe getRecipe(int recipeId, boolean deep) throws RepositoryException {
		return recipeDAOImpl.getRecipe(recipeId, deep);
	}


	@Override
	public List<Recipe> getRecipes(RecipeCondition condition, boolean deep)	throws RepositoryException {
		return recipeDAOImpl.getRecipes(condition, deep);
	}

	@Override
	public Iterator<Recipe> getRecipesIterator(RecipeCondition condition) throws RepositoryException {
		return recipeDAOImpl.getRecipesIterator(condition);
	}

	@Override
	public void updateRecipe(Recipe recipe, boolean deep) throws InvalidRecipeException, RepositoryException {
		recipeDAOImpl.updateRecipe(recipe, deep);
	}
	
	@Override
	public Test getDefaultRecipeForAdPod(TestCondition condition)
			throws RepositoryException {
		// The result type is Test, and it comes from the test DAO rather than the recipe DAO,
		// selected by the given condition.
		return testDAOImpl.getDefaultRecipeForAdPod(condition);
	}

	public UIPropertyDAOImpl getUiPropertyDAOImpl() {
		return uiPropertyDAOImpl;
	}

	public void setUiPropertyDAOImpl(UIPropertyDAOImpl uiPropertyDAO) {
		this.uiPropertyDAOImpl = uiPropertyDAO;
	}

	@Override
	public List<UIProperty> getPropertiesForRecipe(UIPropertyCondition condition)throws RepositoryException {
		return uiPropertyDAOImpl.getPropertiesForRecipe(condition);
	}

	@Override
	public void deleteAllRecipesForTestId(int testId) throws RepositoryException {
		// Routed to the recipe DAO although it is keyed by a test id.
		recipeDAOImpl.deleteAllRecipesForTestId(testId);
	}

	@Override
	public AdPod getAdPodForTest(int testId) throws RepositoryException {
		// Lookups keyed by test id, this one and getCampaignForTest, both go through the test DAO.
		return testDAOImpl.getAdPodForTest(testId);
	}

	@Override
	public Campaign getCampaignForTest(int testId) throws RepositoryException {		
		return testDAOImpl.getCampaignForTest(testId);
	}

	@Override
	public List<Recipe> getRecipesForAdPod(int adPodId) throws RepositoryException{
		// Recipes of an ad pod come from the ad pod DAO here, while getTestUnmappedRecipesForAdPod
		// below uses the test DAO for the same id type.
		return adPodDAOImpl.getRecipesForAdPod(adPodId);
	}
	
	@Override
	public AdPod getClone(AdPod adPod, boolean cloneTests) throws RepositoryException, CMAConfigurationException{		
		// The getClone overloads split by argument type: ad pod clones go to the ad pod DAO,
		// whether passed as an object or an id; a Test clone goes to the test DAO; Recipe clones
		// go to the recipe DAO.
		return adPodDAOImpl.getClone(adPod, cloneTests);
	}
	@Override
	public AdPod getClone(int adPodId, boolean cloneTests) throws RepositoryException, CMAConfigurationException{
		return adPodDAOImpl.getClone(adPodId, cloneTests);

	}
	@Override
	public Test getClone(Test test) throws RepositoryException{		
		return testDAOImpl.getClone(test);
	}
	@Override
	public Recipe getClone(Recipe recipe, int clonedAdPodId)throws RepositoryException {
		// The int is passed on as the DAO's clonedAdPodId argument; the one-argument overload
		// below supplies none.
		return recipeDAOImpl.getClone(recipe, clonedAdPodId);
	}

	@Override
	public Recipe getClone(Recipe recipe)  throws RepositoryException {
		return recipeDAOImpl.getClone(recipe);
	}

	@Override
	public AdPod getCompleteDetailsForAdPod(int adpodId) throws RepositoryException, CMAConfigurationException {
		// The three detail reads (complete, complete for export, and with test-recipe mappings)
		// each map to the same-named DAO method and may throw CMAConfigurationException from it.
		return adPodDAOImpl.getCompleteDetailsForAdPod(adpodId);
	}

	@Override
	public AdPod getCompleteDetailsForAdPodExport(int adpodId) throws RepositoryException, CMAConfigurationException {
		return adPodDAOImpl.getCompleteDetailsForAdPodExport(adpodId);
	}

	@Override
	public AdPod getAdpodWithTestRecipeMappings(int adpodId) throws RepositoryException, CMAConfigurationException {
		return adPodDAOImpl.getAdpodWithTestRecipeMappings(adpodId);
	}

	@Override
	public void deleteUrlAdPodMappingsForAdPod(int adPodId) throws RepositoryException {
		urlDAOImpl.deleteUrlAdPodMappingsForAdPod(adPodId);
	}

	@Override
	public AdPod createAdPodWithTargetingInfo(AdPod adpod) throws RepositoryException, CMAConfigurationException {
		// Returns the DAO's AdPod result rather than the argument; whether they are the same
		// object is up to the DAO.
		return adPodDAOImpl.createAdPodWithTargetingInfo(adpod);
	}

	@Override
	public AdPod updateAdPodWithTargetingInfo(AdPod adpod) throws RepositoryException, CMAConfigurationException {
		return  adPodDAOImpl.updateAdPodWithTargetingInfo(adpod);
	}

	@Override
	public List<Location> getLocationsForAdPod(int adPodId) throws RepositoryException {
		return adPodDAOImpl.getLocationsForAdPod(adPodId);
	}
	
	@Override
	public List<Location> getLocationsForAdPod(LocationCondition condition) throws RepositoryException {
		// Location lookup works by ad pod id or by condition; both variants call the ad pod DAO
		// overload of the same name.
		return adPodDAOImpl.getLocationsForAdPod(condition);
	}

	
	@Override
	public List<RecipeTSpecInfo> getRecipeTSpecInfoMappings(int recipeId) throws RepositoryException {
		return recipeDAOImpl.getRecipeTSpecInfoMappings(recipeId);
	}

	@Override
	public List<AdPodExternalVariableMapping> getMappedTargetingVariablesForAdPod(int adPodId)  throws RepositoryException{
		return adPodDAOImpl.getMappedTargetingVariablesForAdPod(adPodId);
	}

	@Override
	public List<ExternalTargetingVariable> getAllExternalTargetingVariables()  throws RepositoryException{
		return adPodDAOImpl.getAllExternalTargetingVariables();
	}

	@Override
	public List<Test> getActiveTestsForOptimization()  throws RepositoryException{
		return testDAOImpl.getActiveTestsForOptimization();
	}

	@Override
	public void updateRecipeWeightToRecommendedWeight(List<Test> testList) throws RepositoryException {
		// The list and single-test overloads call the matching DAO overloads; this class does not
		// loop over the list itself.
		testDAOImpl.updateRecipeWeightToRecommendedWeight(testList);
	}
	
	@Override
	public void updateRecipeWeightToRecommendedWeight(Test test) throws RepositoryException {
		testDAOImpl.updateRecipeWeightToRecommendedWeight(test);
	}

	@Override
	public List<Recipe> getTestUnmappedRecipesForAdPod(int adPodId) throws RepositoryException {
		return testDAOImpl.getTestUnmappedRecipesForAdPod(adPodId);
	}

	
	@Override
	public List<UIProperty> getUIPropertiesForAssetID(int assetId) throws RepositoryException {
		return uiPropertyDAOImpl.getUIPropertiesForAssetID(assetId);
	}

	@Override
	public void updateUIPoperty(UIProperty property)  throws RepositoryException{
		// Writes the given property through the UI property DAO; nothing is returned, so failure
		// shows only as a RepositoryException.
		uiPropertyDAOImpl.updateUIPoperty(property);		
	}

	
	@Override
	public int getCreativeFileAssetIdForRecipe(int recipeId) throws RepositoryException {
		// The int asset id comes straight from the DAO; this method does not interpret or check
		// the value.
		return uiPropertyDAOImpl.getCreativeFileAssetIdForRecipe(recipeId);
	}

	
	@Override
	public void deleteUIPropertyForAssetIds(List<Integer> assetIds) throws RepositoryException {
		 // The id list is forwarded in one call, so how a batch or empty list is deleted is
		 // whatever the DAO does with it.
		 uiPropertyDAOImpl.deleteUIPropertyForAssetIds(assetIds);		
	}

	
	@Override
	public void updateTestDirtyFlag(int testId, boolean flag) throws RepositoryException {
		// Both dirty-flag overloads, by id plus an explicit flag or by Test object, call the
		// matching DAO overloads.
		testDAOImpl.updateTestDirtyFlag(testId, flag);		
	}

	
	@Override
	public void updateTestDirtyFlag(Test test)throws RepositoryException {
		testDAOImpl.updateTestDirtyFlag(test);		
	}

	
	@Override
	public void updateAdpodName(AdPod adpod) throws RepositoryException {
		adPodDAOImpl.updateAdpodName(adpod);		
	}

	
	@Override
	public void updateGeoAdPodMapping(String type, GeoAdPodMapping geoAdPodMapping)  throws RepositoryException{
		adPodDAOImpl.updateGeoAdPodMapping(type, geoAdPodMapping);		
	}

	
	@Override
	public Experience getExperience() throws RepositoryException {
		// Not supported here: every call throws UnsupportedOperationException, an unchecked
		// exception that sits outside the declared RepositoryException.
		throw new UnsupportedOperationException("Method getExperience() not implemented!");
	}

	
	@Override
	public void updateAdPodExperienceId(AdPod adpod) throws RepositoryException {
		adPodDAOImpl.updateAdPodExperienceId(adpod);		
	}

        @Override
        public void updateExperienceWeight(int adPodExperienceLocationMappingId, double experienceWeight) throws RepositoryException {
                // The mapping id and weight go through unchanged; this method does no range or
                // sign check on the weight.
                adPodDAOImpl.updateExperienceWeight(adPodExperienceLocationMappingId, experienceWeight);
        }

	@Override
	public void createAdPodEnvMapping(EnvAdPodMapping envAdPodMapping)
			throws RepositoryException {
		// Like the other write methods here, env mapping creation returns nothing, so a failure
		// shows only as a RepositoryException from the DAO.
		adPodDAOImpl.createAdPodEnvMapping(envAdPodMapping);	
	}

}
