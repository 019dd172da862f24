/*
 * Merges four DAO contracts and exposes the ad pod and test DAOs.
 */
package com.telrinia.cma.service;

public interface AdPodProvider extends AdPodDAO, TestDAO, RecipeDAO,
		UIPropertyDAO {
	AdPodDAO getAdPodDAO();

	TestDAO getTestDAO();
}
