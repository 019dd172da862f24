/*
 * Declares only queries over one account's data, chosen by the accName argument, and most of them
 * return an Iterator of domain objects or pairs that the caller walks once. The queries fall into
 * three groups: whole entity sets, entity-to-AdPod mapping sets, and AdPod sets picked by what
 * they lack. Failures come back as RepositoryException, except in the three delta queries, which
 * throw CMAException. No call order between the methods is declared.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.CMAException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.AdPodExternalVariableMapping;
import com.telrinia.cma.domain.AgeAdPodMapping;
import com.telrinia.cma.domain.BTAdPodMapping;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.EnvAdPodMapping;
import com.telrinia.cma.domain.Experience;
import com.telrinia.cma.domain.GenderAdPodMapping;
import com.telrinia.cma.domain.Geocode;
import com.telrinia.cma.domain.HHIAdPodMapping;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.domain.LocationAdPodMapping;
import com.telrinia.cma.domain.MSAdPodMapping;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.Recipe;
import com.telrinia.cma.domain.Url;
import com.telrinia.cma.domain.UrlAdPodMapping;
import com.telrinia.utils.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Manages all delta type methods
 */
public interface CampaignDeltaProvider {

    public Iterator<Campaign> getCampaigns(String accName) throws RepositoryException;

    public Iterator<AdPod> getAdPods(String accName) throws RepositoryException;

    /**
     * Unlike most mapping queries here, elements are bare Pair<Integer, Integer> values, not a
     * mapping domain type.
     */
    public Iterator<Pair<Integer, Integer>> getAllAdPodOSpecMappings(String accName) throws RepositoryException;

    public Iterator<Geocode> getGeocodes(String accName) throws RepositoryException;

    public Iterator<OSpec> getOspecs(String accName) throws RepositoryException;

    public Iterator<Url> getUrls(String accName) throws RepositoryException;

    public Iterator<Location> getLocations(String accName) throws RepositoryException;

    public Iterator<UrlAdPodMapping> getUrlAdpodMappings(String accName) throws RepositoryException;

    public Iterator<LocationAdPodMapping> getLocationAdpodMappings(String accName) throws RepositoryException;

    /**
     * One of three AdPod queries picked by what they lack, alongside getNonGeoSpecificAdPods and
     * getNonUrlSpecificAdPods.
     */
    public Iterator<AdPod> getNonSiteSpecificAdPods(String accName) throws RepositoryException;

    public Iterator<AdPod> getNonGeoSpecificAdPods(String accName) throws RepositoryException;

    /**
     * The new, updated and deleted delta queries take no accName, so their results are not scoped
     * to one account.
     */
    public Iterator<Campaign> getNewDeltas() throws CMAException;

    public Iterator<Campaign> getUpdatedDeltas() throws CMAException;

    public Iterator<Campaign> getDeletedDeltas() throws CMAException;

    public Iterator<Recipe> getRecipes(String accName) throws RepositoryException;

    public Iterator<Experience> getExperiences(String accName) throws RepositoryException;

    public Iterator<AdPod> getNonUrlSpecificAdPods(String accName) throws RepositoryException;

    public Iterator<Pair<Integer, Integer>> getAllAdPodCampaignMappings(String accName) throws RepositoryException;

    /**
     * Takes no accName, unlike its neighbours, and yields pairs of a String and an Integer.
     */
    public Iterator<Pair<String, Integer>> getLocationNameIdMappings() throws RepositoryException;

    /**
     * Returns a HashMap from String to ArrayList instead of an Iterator, so the whole result is
     * held in memory when the call returns.
     */
    public HashMap<String, ArrayList<AdPodExternalVariableMapping>> getExternalVariableAdpodMappings(String accName) throws RepositoryException;
    /**
     * Same map shape as getExternalVariableAdpodMappings, but the lists hold AdPod objects instead
     * of mapping objects.
     */
    public HashMap<String, ArrayList<AdPod>> getNonExternalVariableAdPods(String accName) throws RepositoryException;

    public Iterator<AgeAdPodMapping> getAllAgeAdPodMappings(String accName) throws RepositoryException;

    public Iterator<GenderAdPodMapping> getAllGenderAdPodMappings(String accName) throws RepositoryException;

    public Iterator<BTAdPodMapping> getAllBTAdPodMappings(String accName) throws RepositoryException;

    public Iterator<MSAdPodMapping> getAllMSAdPodMappings(String accName) throws RepositoryException;

    public Iterator<HHIAdPodMapping> getAllHHIAgeAdPodMappings(String accName) throws RepositoryException;

    /**
     * The five getNon...Adpods queries match by prefix the five getAll...AdPodMappings queries
     * above, one for each mapping type.
     */
    public Iterator<AdPod> getNonAgeAdpods(String accName) throws RepositoryException;

    public Iterator<AdPod> getNonGenderAdpods(String accName) throws RepositoryException;

    public Iterator<AdPod> getNonBTAdpods(String accName) throws RepositoryException;

    public Iterator<AdPod> getNonMSAdpods(String accName) throws RepositoryException;

    public Iterator<AdPod> getNonHHIAdpods(String accName) throws RepositoryException;

    public Iterator<EnvAdPodMapping> getAllEnvAdPodMappings(String accName) throws RepositoryException;
}
