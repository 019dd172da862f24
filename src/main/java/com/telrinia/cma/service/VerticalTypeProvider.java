/*
 * Adds access to the underlying DAO alongside every DAO operation it inherits.
 */
package com.telrinia.cma.service;

public interface VerticalTypeProvider extends VerticalTypeDAO{

	public VerticalTypeDAO getVerticalTypeDao();

}
