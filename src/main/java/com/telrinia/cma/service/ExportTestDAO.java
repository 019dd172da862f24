package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.Recipe;
import com.telrinia.cma.domain.Test;
import com.telrinia.cma.util.TestCondition;

import java.util.Iterator;
import java.util.List;

/**
 * Services For Test Export Entities
 *
 */
public interface ExportTestDAO {

    /**
     * Get a test specified by name
     *
     * @param name the name of the test
     * @return the test
     * @throws RepositoryException  if test name does not exist.
     */
    public  Test getTest(String name, boolean includeHistoricalInfo) throws RepositoryException;

    /**
     * Get a test specified by id.
     * @param id
     * @param includeHistoricalInfo
     * @return
     * @throws RepositoryException
     */
    public  Test getTest(int id, boolean includeHistoricalInfo) throws RepositoryException;


    /**
     * Get the list of tests with the AdPodId set on each.
     * @param condition
     * @param includeHistoricalInfo
     * @return
     * @throws RepositoryException
     */
    public List<Test> getTests(TestCondition condition, boolean includeHistoricalInfo)  throws RepositoryException;
    /**
     * The Iterator form takes no includeHistoricalInfo flag, unlike getTests.
     */
    public Iterator<Test> getTestsIterator(TestCondition condition)  throws RepositoryException;
    /**
     * Returns a Test, selected by a TestCondition, although the name speaks of a default recipe.
     */
    public  Test getDefaultRecipeForAdPod(TestCondition condition) throws RepositoryException;
    /**
     * The owning AdPod and Campaign are each resolved from a test id in a separate call.
     */
    public AdPod getAdPodForTest(int testId) throws RepositoryException;
    public Campaign getCampaignForTest(int testId) throws RepositoryException;
    /**
     * Takes no condition, so which tests are returned is set entirely by the implementation.
     */
    public List<Test> getActiveTestsForOptimization() throws RepositoryException;
    public List<Recipe> getTestUnmappedRecipesForAdPod(int adpodId) throws RepositoryException;
}
