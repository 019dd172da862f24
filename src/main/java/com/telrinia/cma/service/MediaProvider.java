package com.telrinia.cma.service;

/**
 * Provider that exposes the underlying MediaDAO.
 */
public interface MediaProvider extends MediaDAO {
	 /**
	  * Returns the underlying MediaDAO, which this interface also extends.
	  */
	 MediaDAO getMediaDao();
}
