/*
 * Extends the experience export contract and exposes an ExportExperienceDAO through a getter.
 */
package com.telrinia.cma.service;

public interface ExportExperienceProvider extends ExportExperienceDAO {
	public ExportExperienceDAO getExperienceDAO();
}
