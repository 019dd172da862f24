package com.telrinia.cma.service;

import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.InvalidTestException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.Recipe;
import com.telrinia.cma.domain.Test;
import com.telrinia.cma.util.TestCondition;

import java.util.Iterator;
import java.util.List;

/**
 * Create, update, get and list take an isInternal flag. The iterator, deletes and clone take none.
 */
public interface TestDAO {
    public void createTest(Test cc, boolean isInternal) throws RepositoryException, CMAConfigurationException, InvalidTestException;

    public void updateTest(Test cc, boolean isInternal) throws InvalidTestException, RepositoryException;

    public Test getTest(String name, boolean isInternal) throws RepositoryException;

    /**
     * A null literal name resolves to the String overload. An Integer argument unboxes to this int
     * form.
     */
    public Test getTest(int id, boolean isInternal) throws RepositoryException;

    public List<Test> getTests(TestCondition condition, boolean isInternal) throws RepositoryException;

    public Iterator <Test> getTestsIterator(TestCondition condition) throws RepositoryException;

    public void deleteTest(int id) throws RepositoryException;

    public void deleteTest(String name) throws RepositoryException;

    //returns the default recipe for a particular adpod.
    public Test getDefaultRecipeForAdPod(TestCondition condition) throws RepositoryException;

    // An AdPod can belong to only one test
    public AdPod getAdPodForTest(int testId) throws RepositoryException;

    //a test can only belong to one campaign
    //This function will take a test id and return the campaign to which the test belongs
    public Campaign getCampaignForTest(int testId) throws RepositoryException;

    /*
    * a test is given and nothing else
    * a copy of that test and all the child objects is returned
    */
    public Test getClone(Test originalTest) throws RepositoryException;
    // handle recipe weights
    public List<Test> getActiveTestsForOptimization() throws RepositoryException;
    /**
     * The list and single-Test overloads both declare only RepositoryException.
     */
    public void updateRecipeWeightToRecommendedWeight(List<Test> tests) throws RepositoryException;
    public void updateRecipeWeightToRecommendedWeight(Test test) throws RepositoryException;

    /*
     * given an adpod return a list of all the unmapped recipes for this adpod
     */
    public List<Recipe> getTestUnmappedRecipesForAdPod(int adPodId) throws RepositoryException;

    /**
     * The flag can be set by explicit id and value, or through the Test overload below.
     */
    public void updateTestDirtyFlag(int testId, boolean dirtyFlag) throws RepositoryException;

    public void updateTestDirtyFlag(Test test) throws RepositoryException;
}
