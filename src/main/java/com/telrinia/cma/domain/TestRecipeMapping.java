/*
 * Holds one link between a recipe and a test within an ad pod, with the recipe's weight in that
 * test; the class is plain getters and setters with no validation and no checks across fields.
 */
package com.telrinia.cma.domain;

import java.util.Date;

/**
 * The mapping of a recipe into a test of an ad pod, with the weight of the recipe in the test.
 */
public class TestRecipeMapping {
    /**
     * The three int keys are 0 until set, and together they name the link; none of them is
     * compared with the test or recipe objects held below.
     */
    private int testId;
    private int adPodId;
    private int recipeId;
    /**
     * A double, so a fractional weight is kept exactly as given; nothing here checks its range or
     * that the weights of one test add up to any total.
     */
    private double weight;
    /**
     * The test and recipe objects sit beside their ids, and setting one does not update the other,
     * so a caller that fills in both must keep them in agreement.
     */
    private Test test;
    private Recipe recipe;
    private String ownerId;
    /**
     * Both dates are null until set; the setters keep the given Date reference itself, so a later
     * change to that Date object shows through the getters.
     */
    private Date creationDate;
    private Date updateDate;

    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public int getAdPodId() {
        return adPodId;
    }

    public void setAdPodId(int adPodId) {
        this.adPodId = adPodId;
    }

    public int getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(int recipeId) {
        this.recipeId = recipeId;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public Test getTest() {
        return test;
    }

    public void setTest(Test test) {
        this.test = test;
    }

    public Recipe getRecipe() {
        return recipe;
    }

    public void setRecipe(Recipe recipe) {
        this.recipe = recipe;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

}
