package com.telrinia.cma.service;

/**
 * Specialization of the VerticalDAO that delegates to an 
 * underlying VerticalDAO implementation
 *
 */
public interface VerticalProvider extends VerticalDAO{
	/**
	 * Returns the VerticalDAO that this provider delegates its calls to.
	 */
	VerticalDAO getVerticalDao();
}
