package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidTestException;
import com.telrinia.cma.InvalidTestRecipeMappingException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.Recipe;
import com.telrinia.cma.domain.Test;
import com.telrinia.cma.domain.TestRecipeMapping;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.misc.ResultIteratorImpl;
import com.telrinia.cma.service.TestDAO;
import com.telrinia.cma.util.TestCondition;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * DAO access object for persisting and retrieving Tests
 */
public class TestDAOImpl extends GenericSqlMapDao implements TestDAO {
    
    /**
     * The constructor
     * @param sqlMapClient The SqlMapClient
     * @param logger Log4j logger
     * @param consoleLogger Used for console output
     * @param cmaMessagesHelper MessageHelper
     */
    public TestDAOImpl(SqlMapClient sqlMapClient,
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
     * @see com.telrinia.cma.service.TestDAO#createTest(com.telrinia.cma.domain.Test, boolean)
     */
    public void createTest(Test test, boolean deep) throws RepositoryException
    {
        // The test insert, its mapping inserts and the weight updates commit together or not at
        // all. If commitTransaction is not reached, endTransaction in the finally block ends the
        // transaction without committing.
        try {
            getSqlMapClient().startTransaction();
            createTestWithinTransaction(test);
            getSqlMapClient().commitTransaction();
        } catch (SQLException e) {
            throwRelevantException(e);
        } finally {
            // If endTransaction also throws, that exception replaces any exception raised in the
            // try block, so the caller sees only the later one.
            try {
                getSqlMapClient().endTransaction();
            } catch (SQLException e) {
                throwRelevantException(e);
            }
        }
    }

    /**
     * Creates a new test within a transaction
     * @param test Test object to create
     * @throws RepositoryException
     */
    public void createTestWithinTransaction(Test test) throws RepositoryException{
        // Validation runs before any statement, so a null or incomplete test never reaches the
        // database.
        validate(test);
        
        try {
            // This insert must come before the mappings, because each mapping copies test.getId()
            // from the test.
            getSqlMapClient().insert("createTest", test);
            
            // If need be add test-recipe mappings & then set relevant weights
            List<TestRecipeMapping> testRecipeMappings = test.getTestRecipeMappings();
            
            // A null list skips both the mappings and the weight update. An empty list passes this
            // check, but no mapping is inserted and the weight batch runs with nothing queued.
            if (testRecipeMappings != null) {
                createTestRecipeMappings(test, testRecipeMappings);
                // This will update the weight and setup the interval for all the recipes that have so far been mapped to the Test
                updateRecipeWeight(test);
            }
            
        } catch (SQLException e) {
            throwRelevantException(e);
        }
    }
    
    /**
     * Updates the Recipe Weight for all the Recipes associated with the given Test.
     * @param test Test object which needs to have it's Recipes recalculated.
     * @throws GenericRepositoryException
     * @throws RepositoryException
     */
    private void updateRecipeWeight(Test test) throws GenericRepositoryException, RepositoryException{
        
        // A null test is ignored silently rather than rejected.
        if(test == null){
            return;
        }

        try {
            // The weight updates run as a second batch, after the mapping batch has been executed,
            // so the mapping rows they update already exist.
            getSqlMapClient().startBatch();
            List<TestRecipeMapping> testRecipeMappings = test.getTestRecipeMappings();
            
            // With a null or empty list, the batch is still started and executed with no
            // statements in it.
            if(null != testRecipeMappings && testRecipeMappings.size() > 0){
                for(TestRecipeMapping testRecipeMapping : testRecipeMappings){
                    //Now recalculate the Recipe weight & insert into database
                    updateRecipeWeight(testRecipeMapping);
                } 
            }
            getSqlMapClient().executeBatch();
        } catch (SQLException e) {
            throwRelevantException(e);
        }

    }
    
    /* (non-Javadoc)
     * @see com.telrinia.cma.service.TestDAO#updateTest(com.telrinia.cma.domain.Test, boolean)
     */
    public void updateTest(Test test, boolean deep) throws GenericRepositoryException, InvalidTestException {
        // Like createTest, the test update and, when deep is true, the replacement of its mappings
        // commit as one unit.
        try {
            getSqlMapClient().startTransaction();
            updateTestWithinTransaction(test, deep);
            getSqlMapClient().commitTransaction();
        } catch (SQLException e) {
            throwRelevantException(e);
        } finally {
            try {
                getSqlMapClient().endTransaction();
            } catch (SQLException e) {
                throwRelevantException(e);
            }
        }
    }
    
    /**
     * Updates a Test
     * @param test Test object to update
     * @param deep If true then recursively updates
     * @throws InvalidTestException
     * @throws GenericRepositoryException
     */
    private void updateTestWithinTransaction(Test test, boolean deep) throws InvalidTestException, GenericRepositoryException {
        validate(test);
        
        // Check id defined
        if (test.getId() <= 0) {
            // Ids of zero or below count as unset, so an update needs a positive id.
            throw new InvalidTestException(getMessagesHelper().getErrorMessage("test.id.required.error.message"));
        }
        
        try {
            getSqlMapClient().update("updateTest", test);

            // When deep is false, only the test row is updated and its existing mappings stay
            // untouched.
            if (deep) {
                // Create or update all Test Recipe Mappings & recursively set their weights
                int testId = test.getId();
                // Mappings are replaced, not merged. Any mapping missing from the list is removed,
                // and a null list leaves the test with no mappings at all.
                deleteAllTestRecipeMappingsForTest(testId); // Delete all mappings and re-create
                
                List<TestRecipeMapping> testRecipeMappings = test.getTestRecipeMappings();
                      
                if (testRecipeMappings != null) {
                    createTestRecipeMappings(test, testRecipeMappings);
                    // This will update the weight and setup the interval for all the recipes that have so far been mapped to the Test
                    updateRecipeWeight(test);                        
                }
            }
            
        } catch (SQLException e) {
            throwRelevantException(e);
        }
    
        catch (RepositoryException e) {
            // A RepositoryException raised by the mapping steps in the try block is rewrapped to
            // fit this method's throws clause. The original is kept as the cause.
            throw new InvalidTestException(e.getMessage(), e);
        }
    }
    
    /**
     * Validates the elements of the Test Recipe Mapping object 
     * @param testRecipeMapping Test Recipe Mapping which needs to be validated.
     * @throws InvalidTestRecipeMappingException 
     */
    private void validate(TestRecipeMapping testRecipeMapping) throws InvalidTestRecipeMappingException{
        // Check Test recipe mapping not null
        if (testRecipeMapping == null) {
            // This check runs after createTestRecipeMapping has already dereferenced the mapping,
            // so a null entry in the list fails before this point.
            throw new InvalidTestRecipeMappingException(getMessagesHelper().getErrorMessage("testrecipemapping.null.value.error.message"));
        }

        // Check owner id defined
        if (isEmpty(testRecipeMapping.getOwnerId())) {
            throw new InvalidTestRecipeMappingException(getMessagesHelper().getErrorMessage("testrecipemapping.no.ownerid.value.error.message"));
        }

        // Check pod id defined
        if (isEmpty(testRecipeMapping.getAdPodId() + "")) {
            throw new InvalidTestRecipeMappingException(getMessagesHelper().getErrorMessage("testrecipemapping.no.adpodid.value.error.message"));
        }
        
        // Check recipe id defined
        if (isEmpty(testRecipeMapping.getRecipeId() +"")) {
            throw new InvalidTestRecipeMappingException(getMessagesHelper().getErrorMessage("testrecipemapping.no.recipeidd.value.error.message"));
        }
        // Check test id defined
        if (isEmpty(testRecipeMapping.getTestId() +"")) {
            throw new InvalidTestRecipeMappingException(getMessagesHelper().getErrorMessage("testrecipemapping.no.testid.value.error.message"));
        } 
    }
    
    /**
     * Creates one test recipe mapping into the database 
     * @param test Test for which mapping is established
     * @param testRecipeMapping The recipe mapping object to create
     * @throws RepositoryException
     */
    private void createTestRecipeMapping(Test test, TestRecipeMapping testRecipeMapping) throws RepositoryException{
        // The test id, pod id and owner id always come from the test and overwrite whatever the
        // caller set. The mapping objects in the test's own list are changed in place.
        testRecipeMapping.setTestId(test.getId());
        testRecipeMapping.setAdPodId(test.getAdPodId());
        testRecipeMapping.setOwnerId(test.getOwnerId());
        
        // Validate test recipe mapping
        validate(testRecipeMapping);
        try {
            getSqlMapClient().insert("createTestRecipeMapping", testRecipeMapping);
        } catch (SQLException e) {
            throwRelevantException(e);
        }
    }
    
    /**
     * Creates the given list of mappings into the database
     * @param test Test for which mappings are to be created
     * @param testRecipeMappings List of test recipe mapping to be created
     * @throws RepositoryException
     */
    private void createTestRecipeMappings(Test test, List<TestRecipeMapping> testRecipeMappings) throws RepositoryException{
        
        //No need to hit the DB for NO operation
        if(testRecipeMappings == null || testRecipeMappings.size() <=0){
            // A null or empty list returns before a batch is started.
            return;
        }

        try {
            // Inserts are queued until executeBatch. If any mapping fails validation, this method
            // throws before executeBatch, so the queued inserts are not sent here.
            getSqlMapClient().startBatch();
            for (int i = 0; i < testRecipeMappings.size(); i++) {
                TestRecipeMapping mapping = testRecipeMappings.get(i);
                createTestRecipeMapping(test, mapping);
            }

            getSqlMapClient().executeBatch();
        } catch (SQLException e) {
            throwRelevantException(e);
        }
    }
    
    /**
     * Delete all recipe mappings for the test which is asked to be recalculated.
     * @param testId Test ID that is to be recalculated
     * @throws InvalidTestException
     * @throws GenericRepositoryException
     */
    private void deleteAllTestRecipeMappingsForTest(int testId) throws InvalidTestException, GenericRepositoryException{
        
        try {
            getSqlMapClient().delete("deleteAllTestRecipeMappings", testId);

        } catch (SQLException e) {
            throwRelevantException(e);
        }
    }
    
    /* (non-Javadoc)
     * @see com.telrinia.cma.service.TestDAO#deleteTest(java.lang.String)
     */
    public void deleteTest(String name) throws RepositoryException {
        try {
            getSqlMapClient().delete("deleteTestByName", name);
        } catch (SQLException e) {
            throwRelevantException(e);
        }
    }

    
    /* (non-Javadoc)
     * @see com.telrinia.cma.service.TestDAO#deleteTest(int)
     */
    public void deleteTest(int id) throws RepositoryException {
        try {
            getSqlMapClient().delete("deleteTestById", id);
        } catch (SQLException e) {
            throwRelevantException(e);
        }
    }
    
    /* (non-Javadoc)
     * @see com.telrinia.cma.service.TestDAO#getTest(java.lang.String, boolean)
     */
    public Test getTest(String name, boolean deep) throws RepositoryException {
        TestCondition condition = new TestCondition(name);

        return getTest(condition, deep);
    }

    /* (non-Javadoc)
     * @see com.telrinia.cma.service.TestDAO#getTest(int, boolean)
     */
    public Test getTest(int testId, boolean deep) throws RepositoryException {
        TestCondition condition = new TestCondition(testId);

        return getTest(condition, deep);
    }
    
    /**
     * Retrieve Test based on a condition.
     * @param condition TestCondition object used to get a Test
     * @param deep recursively retrieves Recipes 
     * @return Test object retrieved from the database
     * @throws RepositoryException
     */
    private Test getTest(TestCondition condition, boolean deep) throws RepositoryException {
        
        Test test = null;
        // If several tests match, the first row returned wins. The result is null when nothing
        // matches or the condition is null.
        List<Test> list = this.getTests(condition, deep);

        if(list != null && list.size() >0){
            test = list.get(0);
        }
        
        return test;
    }
    
    /* (non-Javadoc)
     * @see com.telrinia.cma.service.TestDAO#getAdPodForTest(int)
     */
    public AdPod getAdPodForTest(int testId) throws RepositoryException {
        AdPod adPodForTest = null;
        
        try {
            // The key "testId" must match the parameter name used by the mapped statement.
            HashMap map = new HashMap();
            map.put("testId", testId);
            adPodForTest = (AdPod) getSqlMapClient().queryForObject("getAdPodForTestId", map);
        } catch (SQLException e) {
            throwRelevantException(e);
        }
        
        return adPodForTest;
    }
    
    /* (non-Javadoc)
     * @see com.telrinia.cma.service.TestDAO#getCampaignForTest(int)
     */
    public Campaign getCampaignForTest(int testId) throws RepositoryException {
        Campaign campaignForTest = null;
        
        try {
            // The key "testId" must match the parameter name used by the mapped statement.
            HashMap map = new HashMap();
            map.put("testId", testId);
            campaignForTest = (Campaign) getSqlMapClient().queryForObject("getCampaignForTestId", map);
        } catch (SQLException e) {
            throwRelevantException(e);
        }
        
        return campaignForTest;
    }
    
    public List<Test> getTests(TestCondition condition) throws RepositoryException {
        // By default if a condition is specified, only the test and the associated adpod specified should
        // get extracted. Hence the default deep value = false
        return this.getTests(condition, false);
    }

    /* (non-Javadoc)
     * @see com.telrinia.cma.service.TestDAO#getTests(com.telrinia.cma.util.TestCondition, boolean)
     */
    public List<Test> getTests(TestCondition condition, boolean deep) throws RepositoryException {
        // A null condition yields null, not an empty list.
        if (condition == null) {
            return null;
        }
        
        // adPodId is added only when it is positive, so 0 or a negative id means no filter on the
        // pod.
        HashMap parametersMap = getTestParametersMap(condition);

        // Now add the set cond
        if (condition.getAdPodId() > 0) {
            parametersMap.put("adPodId", condition.getAdPodId());
        }
        
        List<Test> list = null;

        try {
            // deep chooses between two mapped statements, getTest and getPartialTest, rather than
            // loading children in Java.
            if(deep){
                list = getSqlMapClient().queryForList("getTest", parametersMap);
            } else {
                list = getSqlMapClient().queryForList("getPartialTest", parametersMap);
            }
        } catch (SQLException e) {
            throwRelevantException(e);
        }
        
        return list;
    }
    
    /* (non-Javadoc)
     * @see com.telrinia.cma.service.TestDAO#getTestsIterator(com.telrinia.cma.util.TestCondition)
     */
    public Iterator<Test> getTestsIterator(TestCondition condition) throws RepositoryException {
        List<Test> testsList = getTests(condition);
        return new ResultIteratorImpl<Test>(testsList);
    }
    
    private HashMap getTestParametersMap(TestCondition condition) {
        if (condition == null) {
            // The null case returns an empty map, so no filter is applied.
            return new HashMap();
        }
        
        HashMap parametersMap = getParametersMap(condition);

        // Now add the set cond
        if (condition.getState() > -1){
            parametersMap.put("status", condition.getState());
        }
        if (condition.getType() > -1){
            parametersMap.put("type", condition.getType());
        }
                
        return parametersMap;
    }

    /**
     * Validates a Test object 
     * @param test Test object to validate
     * @throws InvalidTestException
     */
    private void validate(Test test) throws InvalidTestException {
        // Check test not null
        if (test == null) {
            throw new InvalidTestException(getMessagesHelper().getErrorMessage("test.null.value.error.message"));
        }

        // Check name defined
        if (isEmpty(test.getName())) {
            throw new InvalidTestException(getMessagesHelper().getErrorMessage("test.no.name.value.error.message"));
        }
        
        // Check owner id defined
        if (isEmpty(test.getOwnerId())) {
            throw new InvalidTestException(getMessagesHelper().getErrorMessage("test.no.ownerid.value.error.message"));
        }
        // Check startdate
        if (test.getStartDate() == null){
            throw new InvalidTestException(getMessagesHelper().getErrorMessage("test.no.startdate.value.error.message"));
        }
        if (test.getEndDate() == null){
            throw new InvalidTestException(getMessagesHelper().getErrorMessage("test.no.enddate.value.error.message"));
        }
        if (test.getAdPodId() <= 0){
            throw new InvalidTestException(getMessagesHelper().getErrorMessage("test.no.adpodid.value.error.message"));
        }

    }

    /**
     * Is the string passed in null or empty
     * @param str the String to be tested
     * @return boolean true if string is null or empty, false otherwise
     */
    private boolean isEmpty(String str) {
        if ( (str == null) || (str.length() == 0) ) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * throwRelevantException analysis the error code and then based on the same throws the relevant exceptions
     * @param e SQLException object which is analyzed to find the error 
     * @throws GenericRepositoryException
     * @throws InvalidTestException
     */
    private void throwRelevantException(SQLException e)throws GenericRepositoryException, InvalidTestException {
        // This method always throws and never returns normally. Codes the messages helper
        // recognises become InvalidTestException; all others become GenericRepositoryException.
        // Both keep the SQLException as the cause.
        if(getMessagesHelper().isErrorCodeRecognized(e.getErrorCode())){
            throw new InvalidTestException(getMessagesHelper().getTestMessageForErrorCode(e.getErrorCode()), e);
        } else {
            throw new GenericRepositoryException(getMessagesHelper().getTestMessageForErrorCode(e.getErrorCode()), e);
        }
    }
    
    /**
     * Retrieves the Test, with all children extracted, for the given condition
     * @param condition Test Condition
     * @return the Test matching the given condition
     * @throws RepositoryException
     * @see com.telrinia.cma.service.TestDAO#getDefaultRecipeForAdPod(com.telrinia.cma.util.TestCondition)
     */
    public Test getDefaultRecipeForAdPod(TestCondition condition) throws RepositoryException {
        // First get the test with all children extracted
        return getTest(condition, true);
    }

    /**
     * Returns a copy of the given test, but with a different name and id. Also, the status is
     * set back to 0
     * @param test the original test
     * @return the copied test
     * @throws RepositoryException
     */
    public Test getClone(Test test) throws RepositoryException {
        //Simply change the name of the Test to "Copy of " + orginal name
        test.setName("Copy of " + test.getName());
        
        //We set the id to -1 before creating the new test
        test.setId(-1);
        
        // if the test id is specified in the test recipe mapping, then this will overwrite
        // the mapping to the cloned test, so remove it
        test.setTestRecipeMappings(null);
        
        // Set status of the test to 0
        test.setStatus(0);
        
        // This will create a new record in the database
        this.createTest(test, false);
        
        // Just read the test we've just created from the database, to ensure any Id's in the object
        // properties are set up correctly
        test = getTest(test.getId(), true);
        
        // The argument object itself is renamed, given id -1, stripped of its mappings and
        // persisted, so the caller's instance now describes the clone. The clone is created with
        // no mappings, so no recipe weights are set for it.
        return test;
    }
    
    /**
     * Returns a list of active tests ready for optimization calculations.
     * @return list of Tests eligible for optimization.
     * @throws RepositoryException
     */
    public List<Test> getActiveTestsForOptimization() throws RepositoryException {
        ArrayList<Test> testList = null;        
        
        try {
            testList = (ArrayList<Test>) getSqlMapClient().queryForList("getActiveTestsForOptimization");
        } catch (SQLException e) {
            throwRelevantException(e);
        }
        return testList;
    }
    
    /**
     * This method will set the recipe weight to the recommended recipe weight from interval table for the list of tests
     * @param testList list of tests for which the recipe weights has to be set to recommended value
     * @throws RepositoryException
     */
    public void updateRecipeWeightToRecommendedWeight(List<Test> testList) throws RepositoryException {
        // No transaction is started here, and each test's batch is executed in turn. If a later
        // test fails, the updates for earlier tests have already been sent.
        for(Test test : testList){
            updateRecipeWeightToRecommendedWeight(test);
        }
    }
    /**
     * This method will set the recipe weight to the recommended recipe weight from interval table for the test
     * @param test the test for which the recipe weights has to be set to recommended value
     * @throws RepositoryException
     */
    public void updateRecipeWeightToRecommendedWeight(Test test) throws RepositoryException {
        // Iterate thru each testRecipeMapping and for each one get the recommended recipe weight
        // and update the testRecipeMapping table with this weight
        try {
            // For each mapping, the mapping update is queued before its weight update. isAutoPilot
            // gates only the weight update, so the mapping update is queued in every case.
            getSqlMapClient().startBatch();
            List<TestRecipeMapping> testRecipeMappings = test.getTestRecipeMappings();
            
            if(null != testRecipeMappings && testRecipeMappings.size() > 0){
                for(TestRecipeMapping testRecipeMapping : testRecipeMappings){
                    //Update the testRecipeMapping with the current status for the mapping record
                    updateTestRecipeMapping(testRecipeMapping);
                    
                    //If autopilot is on then only update the recipe weights to recommended values 
                    if(test.isAutoPilot()){
                        //Now recalculate the Recipe weight & insert into database
                        updateRecipeWeightToRecommendedWeight(testRecipeMapping);                        
                    }                    
                } 
            }
            getSqlMapClient().executeBatch();
        } catch (SQLException e) {
            throwRelevantException(e);
        }

    }
    
    /**
     * Updates the Recipe Weight for the given Recipe.
     * @param testRecipeMapping the testRecipeMapping object for which the weight has to be updated.
     * @throws RepositoryException
     */
    private void updateRecipeWeightToRecommendedWeight(TestRecipeMapping testRecipeMapping) throws RepositoryException{
        try {
            getSqlMapClient().update("updateRecipeWeightToRecommendedWeight", testRecipeMapping);            
        } catch (SQLException e) {
            throwRelevantException(e);
        }
    }
    
    /**
     * Updates the Recipe Weight for the given Recipe.
     * @param testRecipeMapping the testRecipeMapping object for which the weight has to be updated.
     * @throws RepositoryException
     */
    private void updateRecipeWeight(TestRecipeMapping testRecipeMapping) throws RepositoryException{
        try {
            getSqlMapClient().update("updateRecipeWeight", testRecipeMapping);            
        } catch (SQLException e) {
            throwRelevantException(e);
        }
    }

    /**
     * Updates the given testRecipeMapping table for this record
     * @param testRecipeMapping the testRecipeMapping object which need to be updated.
     * @throws RepositoryException
     */
    private void updateTestRecipeMapping(TestRecipeMapping testRecipeMapping) throws RepositoryException{
        try {
            getSqlMapClient().update("updateTestRecipeMapping", testRecipeMapping);            
        } catch (SQLException e) {
            throwRelevantException(e);
        }
    }
    
    /**
     * Returns all the recipes in the adPod which are not mapped to any test 
     * @param adPodId - the ID of the adPod for which the recipes has to be returned
     * @return list of recipes
     * @throws RepositoryException
     */
    public List<Recipe> getTestUnmappedRecipesForAdPod (int adPodId) throws RepositoryException {
        ArrayList<Recipe> unmappedRecipeList = null;        
        
        try {
            unmappedRecipeList = (ArrayList<Recipe>) getSqlMapClient().queryForList("getTestUnmappedRecipesForAdPod", adPodId);
        } catch (SQLException e) {
            throwRelevantException(e);
        }
        return unmappedRecipeList;        
    }
    
    /**
     * Updates the dirty flag of the Test with the given id
     * @param testId
     * @param flag
     * @throws RepositoryException
     */
    
    public void updateTestDirtyFlag(int testId, boolean flag) throws RepositoryException{
        Test test = null;
        // Get the test
        test = getTest(testId, false);
        
        // An unknown id is ignored silently. Only the dirty flag is written, through its own
        // statement, so the other fields read by the partial load are not saved back.
        if(test != null){
            test.setDirty(flag);
            updateTestDirtyFlag(test);
        }
    }
    
    public void updateTestDirtyFlag(Test test) throws RepositoryException{
        // Persist the dirty flag of the test
        try {
            getSqlMapClient().update("updateTestDirtyFlag", test);            
        } catch (SQLException e) {
            throwRelevantException(e);
        }
        
    }

}
