/*
 * Extends the default TSpec DAO contract and exposes a DefaultTSpecDAO through a getter.
 */
package com.telrinia.cma.service;

public interface DefaultTSpecProvider extends DefaultTSpecDAO {
	public DefaultTSpecDAO getDefaultTSpecDao();
}
