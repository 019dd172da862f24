/*
 * Extends the experience DAO contract and exposes an ExperienceDAO through a getter.
 */
package com.telrinia.cma.service;

public interface ExperienceProvider extends ExperienceDAO {
	public ExperienceDAO getExperienceDAO();
}
