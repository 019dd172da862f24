/*
 * Mutable bean holding six separate lists of geo code strings for one ad pod, plus a record id.
 * Each list is independent and stays null until its own setter runs, so a caller has to tell an
 * unset list (null) apart from an empty one.
 */
package com.telrinia.cma.domain;

import java.util.List;

/**
 * The geo codes an ad pod targets: states, cities, zip codes, countries, DMA and area codes.
 */
public class Geocode {
    private int id;
	private int adPodId;
	/**
	 * Each getter returns the stored list itself, not a copy, so adding to a returned list changes
	 * this Geocode directly.
	 */
	private List<String> states;
	private List<String> cities;
	private List<String> zipcodes;
	private List<String> countries;
	private List<String> dmaCodes;
	private List<String> areaCodes;

	public int getAdPodId() {
		return adPodId;
	}

	public void setAdPodId(int adPodId) {
		this.adPodId = adPodId;
	}

	public List<String> getStates() {
		return states;
	}

	public void setStates(List<String> states) {
		this.states = states;
	}

	public List<String> getCities() {
		return cities;
	}

	public void setCities(List<String> cities) {
		this.cities = cities;
	}

	public List<String> getZipcodes() {
		return zipcodes;
	}

	public void setZipcodes(List<String> zipcodes) {
		this.zipcodes = zipcodes;
	}

	public List<String> getCountries() {
		return countries;
	}

	public void setCountries(List<String> countries) {
		this.countries = countries;
	}

	public List<String> getDmaCodes() {
		return dmaCodes;
	}

	public void setDmaCodes(List<String> dmaCodes) {
		this.dmaCodes = dmaCodes;
	}

	public List<String> getAreaCodes() {
		return areaCodes;
	}

	public void setAreaCodes(List<String> areaCodes) {
		this.areaCodes = areaCodes;
	}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
