/*
 * Serves region-scoped snapshots of published campaign data, such as campaigns, ad pods, OSpecs
 * with their TSpecs, geocodes, URLs, locations, tests, recipes, experiences and targeting
 * mappings. Most reads fill a condition object and hand it to one of three injected providers.
 * Simple reads return the provider's iterator unchanged. Derived views first load whole lists,
 * then join or subtract them in memory by ad pod id, and wrap the result in a ResultIteratorImpl.
 * The OSpec read indexes OSpecs and TSpecs by id in HashMaps, attaches property rows to TSpecs,
 * then attaches TSpecs to their OSpecs; nothing is kept between calls beyond the three providers.
 */
package com.telrinia.cma.persistence;

import com.telrinia.cma.CMAException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.AdPodExternalVariableMapping;
import com.telrinia.cma.domain.AgeAdPodMapping;
import com.telrinia.cma.domain.BTAdPodMapping;
import com.telrinia.cma.domain.BrandInfo;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.CategoryInfo;
import com.telrinia.cma.domain.EnvAdPodMapping;
import com.telrinia.cma.domain.Experience;
import com.telrinia.cma.domain.ExternalTargetingVariable;
import com.telrinia.cma.domain.GenderAdPodMapping;
import com.telrinia.cma.domain.Geocode;
import com.telrinia.cma.domain.HHIAdPodMapping;
import com.telrinia.cma.domain.KeywordInfo;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.domain.LocationAdPodMapping;
import com.telrinia.cma.domain.MSAdPodMapping;
import com.telrinia.cma.domain.MerchantInfo;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.ProductInfo;
import com.telrinia.cma.domain.ProviderInfo;
import com.telrinia.cma.domain.Recipe;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.cma.domain.Test;
import com.telrinia.cma.domain.Url;
import com.telrinia.cma.domain.UrlAdPodMapping;
import com.telrinia.cma.misc.ResultIteratorImpl;
import com.telrinia.cma.misc.TSpecMultiValueProperties;
import com.telrinia.cma.service.CampaignDeltaProvider;
import com.telrinia.cma.util.AdPodCondition;
import com.telrinia.cma.util.CampaignCondition;
import com.telrinia.cma.util.Condition;
import com.telrinia.cma.util.GeocodeCondition;
import com.telrinia.cma.util.LocationCondition;
import com.telrinia.cma.util.OSpecCondition;
import com.telrinia.cma.util.TestCondition;
import com.telrinia.cma.util.UrlCondition;
import com.telrinia.utils.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CampaignDeltaProviderImpl implements CampaignDeltaProvider {

    /**
     * Provider for campaigns, geocodes, URLs, locations, experiences and the URL and location
     * ad-pod mappings.
     */
    private CampaignProviderImpl campaignProviderImpl;
    /**
     * Provider for ad pods, tests, recipes, ad-pod OSpec pairs, mapped targeting variables and the
     * list of external targeting variables.
     */
    private AdPodProviderImpl adPodProviderImpl;
    /**
     * Provider for OSpecs, TSpecs and the TSpec multi-value property rows that getTSpecs attaches.
     */
    private OSpecProviderImpl  oSpecProviderImpl;

    /**
     * Stores the three providers as given; the lookups below delegate to them and hold no other
     * state.
     */
    public CampaignDeltaProviderImpl(CampaignProviderImpl campaignProviderImpl, OSpecProviderImpl oSpecProviderImpl, AdPodProviderImpl adPodProviderImpl) {
        this.campaignProviderImpl = campaignProviderImpl;
        this.oSpecProviderImpl = oSpecProviderImpl;
        this.adPodProviderImpl = adPodProviderImpl;
    }

    /**
     * Returns the provider's iterator directly, so rows come from the provider rather than a list
     * built here; getExperiences walks this iterator to get campaign ids.
     */
    @Override
    public Iterator<Campaign> getCampaigns(String region) throws RepositoryException {
        CampaignCondition condition = new CampaignCondition();
        condition.setRegion(region);
        condition.setPublished(true);
        return campaignProviderImpl.getCampaignsIterator(condition);
    }

    /**
     * Loads the full published list first and wraps it, whereas the non-site and non-geo reads
     * return the provider's iterator.
     */
    @Override
    public Iterator<AdPod> getAdPods(String region) throws RepositoryException {
        return new ResultIteratorImpl<AdPod>(getPublishedAdPods(region));
    }

    /**
     * Shared by getAdPods, getAllAdPodCampaignMappings, getNonUrlSpecificAdPods, getRecipes and
     * the external-variable methods; each call runs a fresh provider query.
     */
    private List<AdPod> getPublishedAdPods(String region) throws RepositoryException {
        AdPodCondition condition = new AdPodCondition();
        condition.setRegion(region);
        condition.setPublished(true);
        return adPodProviderImpl.getAdPods(condition);
    }

    /** The ad pods of the list whose ids are not among adPodIds. */
    private ArrayList<AdPod> getAdPodsNotIn(List<AdPod> adPods, Set<Integer> adPodIds) {
        // Keeps the input order: with pods 1, 2, 3 and adPodIds {2} the result is [1, 3]; an empty
        // id set gives a new list holding every pod.
        ArrayList<AdPod> otherAdPods = new ArrayList<AdPod>();
        for (AdPod adPod : adPods) {
            if (!adPodIds.contains(adPod.getId())) {
                otherAdPods.add(adPod);
            }
        }
        return otherAdPods;
    }

    /**
     * Only the region is set on this condition, not the published flag the other lookups set, and
     * the provider's iterator is returned as is.
     */
    @Override
    public Iterator<Pair<Integer, Integer>> getAllAdPodOSpecMappings(String region) throws RepositoryException {
        AdPodCondition condition = new AdPodCondition();
        condition.setRegion(region);
        return adPodProviderImpl.getAllAdPodOSpecMappings(condition);
    }

    @Override
    public Iterator<Pair<Integer, Integer>> getAllAdPodCampaignMappings(String region) throws RepositoryException {
        // One pair per published ad pod in list order, first the ad pod id and then its campaign
        // id; pod 7 in campaign 3 gives (7, 3).
        List<Pair<Integer, Integer>> mappings = new ArrayList<Pair<Integer, Integer>>();
        for (AdPod adPod : getPublishedAdPods(region)) {
            Pair<Integer, Integer> mapping = new Pair<Integer, Integer>();
            mapping.setFirst(adPod.getId());
            mapping.setSecond(adPod.getCampaignId());
            mappings.add(mapping);
        }
        return new ResultIteratorImpl<Pair<Integer, Integer>>(mappings);
    }

    /**
     * Sets the published and non-site-specific flags on the condition; the filtering itself is
     * left to the provider's query.
     */
    @Override
    public Iterator<AdPod> getNonSiteSpecificAdPods(String region)  throws RepositoryException {
        AdPodCondition condition = new AdPodCondition();
        condition.setRegion(region);
        condition.setPublished(true);
        condition.setNonSiteSpecific(true);
        return adPodProviderImpl.getAdPodsIterator(condition);
    }

    /**
     * Same pattern as the non-site read, with the non-geo-specific flag set instead.
     */
    @Override
    public Iterator<AdPod> getNonGeoSpecificAdPods(String region) throws RepositoryException {
        AdPodCondition condition = new AdPodCondition();
        condition.setRegion(region);
        condition.setPublished(true);
        condition.setNonGeoSpecific(true);
        return adPodProviderImpl.getAdPodsIterator(condition);

    }

    /**
     * Computed in memory rather than by a provider flag: the ad pod ids of the region's published
     * URL mappings are gathered, then subtracted from the published ad pods.
     */
    @Override
    public Iterator<AdPod> getNonUrlSpecificAdPods(String region) throws RepositoryException {
        // A HashSet collapses repeats: mappings for pods 2, 2 and 4 give {2, 4}, so with published
        // pods 1, 2, 3 the result is [1, 3].
        Set<Integer> urlAdPodIds = new HashSet<Integer>();
        Iterator<UrlAdPodMapping> urlMappings = getUrlAdpodMappings(region);
        while (urlMappings.hasNext()) {
            urlAdPodIds.add(urlMappings.next().getAdPodId());
        }
        return new ResultIteratorImpl<AdPod>(getAdPodsNotIn(getPublishedAdPods(region), urlAdPodIds));
    }

    /**
     * Published geocodes of the region, returned as the campaign provider's iterator.
     */
    @Override
    public Iterator<Geocode> getGeocodes(String region) throws RepositoryException {
        GeocodeCondition condition = new GeocodeCondition();
        condition.setRegion(region);
        condition.setPublished(true);
        return campaignProviderImpl.getGeocodesIterator(condition);
    }

    /**
     * Order matters: the OSpec index must be full before loadTSpecs looks TSpecs up in it, and
     * getTSpecs has already attached the property rows. The index holds the same OSpec objects as
     * oSpecsList, so TSpecs added through the index show up in the returned list.
     */
    @Override
    public Iterator<OSpec> getOspecs(String region) throws RepositoryException {
        HashMap<Integer, OSpec> oSpecsIndex = new HashMap<Integer, OSpec>();

        //Fetch the ospecs
        OSpecCondition condition = new OSpecCondition();
        condition.setRegion(region);
        condition.setPublished(true);
        List<OSpec> oSpecsList = oSpecProviderImpl.getOSpecs(condition);

        loadOSpecsIndex(oSpecsIndex, oSpecsList);

        //Fetch the tspecs
        List<TSpec> tSpecsList = getTSpecs(region);
        loadTSpecs(oSpecsIndex, tSpecsList);
        return new ResultIteratorImpl<OSpec>(oSpecsList);
    }

    /**
     * Loads the region's published TSpecs, indexes them by id, then attaches multi-value
     * properties to them.
     */
    private List<TSpec> getTSpecs(String region) throws RepositoryException{
        HashMap<Integer, TSpec> tSpecsIndex = new HashMap<Integer, TSpec>();
        Condition condition = new Condition();
        condition.setRegion(region);
        condition.setPublished(true);

        List<TSpec> tSpecsList = oSpecProviderImpl.getTSpecs(condition);

        loadTSpecsIndex(tSpecsIndex, tSpecsList);

        //TSpec properties
        List<TSpecMultiValueProperties> tSpecsPropertiesList = oSpecProviderImpl.getAllTSpecMultiValueProperties();

        loadTSpecProperties(tSpecsPropertiesList, tSpecsIndex);

        return tSpecsList;
    }

    /**
     * Attaches each TSpec to the OSpec whose id matches its OSpec id. A TSpec whose OSpec is not
     * among the published OSpecs is attached to nothing and does not reach the caller. A null list
     * adds nothing.
     */
    private void loadTSpecs(HashMap<Integer, OSpec> oSpecsIndex, List<TSpec> tSpecsList) {
        if (tSpecsList != null) {
            for (TSpec tSpec : tSpecsList) {
                OSpec oSpec = oSpecsIndex.get(tSpec.getOspecId());
                if (oSpec != null) {
                    oSpec.addTSpec(tSpec);
                }
                else {
                    System.out.println(tSpec.getOspecId());
                }
            }
        }
    }

    /**
     * Indexes OSpecs by id. If two OSpecs share an id, the later one replaces the earlier in the
     * map, though both stay in the list, and only the mapped one receives TSpecs.
     */
    private void loadOSpecsIndex(HashMap<Integer, OSpec> oSpecsIndex, List<OSpec> oSpecsList) {
        if (oSpecsList != null) {
            for (int i = 0; i < oSpecsList.size(); i++) {
                OSpec oSpec = oSpecsList.get(i);
                oSpecsIndex.put(oSpec.getId(), oSpec);
            }
        }
    }

    /**
     * Indexes TSpecs by id, so each property row finds its TSpec by a map lookup instead of a list
     * scan; a repeated id keeps the later TSpec.
     */
    private void loadTSpecsIndex(HashMap<Integer, TSpec> tSpecsIndex, List<TSpec> tSpecsList) {
        if (tSpecsList != null) {
            for (TSpec tSpec : tSpecsList) {
                tSpecsIndex.put(tSpec.getId(), tSpec);
            }
        }
    }

    /**
     * Routes each property row by its object type. Each branch builds the info object for that
     * type, looks up the TSpec by the row's TSpec id and adds the object to the include or exclude
     * list the branch names. For example, a TEB row with TSpec id 12 becomes a BrandInfo passed to
     * addExcludedBrand on TSpec 12. Rows whose TSpec id is not indexed, and rows whose type
     * matches no branch, are skipped without error.
     */
    private void loadTSpecProperties(List<TSpecMultiValueProperties> tSpecProperties, HashMap<Integer, TSpec> tSpecsIndex) {
        // A null property list leaves all TSpecs without these values.
        if (tSpecProperties == null) {
            return;
        }

        for (TSpecMultiValueProperties tSpecProperty : tSpecProperties) {
            // Calling equals on the literal keeps a null object type from throwing; such a row
            // matches no branch and is skipped.
            if ("TIC".equals(tSpecProperty.getObjectType())) {
                CategoryInfo categoryInfo = getCategoryInfo(tSpecProperty);
                // The lookup key is the TSpec id copied into the info object, which is the row's
                // own TSpec id.
                TSpec tSpec = tSpecsIndex.get(categoryInfo.getTspecId());

                if (tSpec != null) {
                    tSpec.addIncludedCategories(categoryInfo);
                }
            }
            else if ("TEC".equals(tSpecProperty.getObjectType())) {
                CategoryInfo categoryInfo = getCategoryInfo(tSpecProperty);
                TSpec tSpec = tSpecsIndex.get(categoryInfo.getTspecId());

                if (tSpec != null) {
                    tSpec.addExcludedCategories(categoryInfo);
                }
            }
            else if ("TIB".equals(tSpecProperty.getObjectType())) {
                BrandInfo brandInfo = getBrandInfo(tSpecProperty);
                TSpec tSpec = tSpecsIndex.get(brandInfo.getTspecId());

                if (tSpec != null) {
                    tSpec.addIncludedBrand(brandInfo);
                }
            }
            else if ("TEB".equals(tSpecProperty.getObjectType())) {
                BrandInfo brandInfo = getBrandInfo(tSpecProperty);
                TSpec tSpec = tSpecsIndex.get(brandInfo.getTspecId());

                if (tSpec != null) {
                    tSpec.addExcludedBrand(brandInfo);
                }
            }
            else if ("TIP".equals(tSpecProperty.getObjectType())) {
                ProviderInfo providerInfo = getProviderInfo(tSpecProperty);
                TSpec tSpec = tSpecsIndex.get(providerInfo.getTspecId());

                if (tSpec != null) {
                    tSpec.addIncludedProviders(providerInfo);
                }
            }
            else if ("TEP".equals(tSpecProperty.getObjectType())) {
                ProviderInfo providerInfo = getProviderInfo(tSpecProperty);
                TSpec tSpec = tSpecsIndex.get(providerInfo.getTspecId());

                if (tSpec != null) {
                    tSpec.addExcludedProviders(providerInfo);
                }
            }
            else if ("TIR".equals(tSpecProperty.getObjectType())) {
                ProductInfo productInfo = getProductInfo(tSpecProperty);
                TSpec tSpec = tSpecsIndex.get(productInfo.getTspecId());

                if (tSpec != null) {
                    tSpec.addIncludedProducts(productInfo);
                }
            }
            else if ("TER".equals(tSpecProperty.getObjectType())) {
                ProductInfo productInfo = getProductInfo(tSpecProperty);
                TSpec tSpec = tSpecsIndex.get(productInfo.getTspecId());

                if (tSpec != null) {
                    tSpec.addExcludedProducts(productInfo);
                }
            }
            else if ("TIM".equals(tSpecProperty.getObjectType())) {
                MerchantInfo merchantInfo = getMerchantInfo(tSpecProperty);
                TSpec tSpec = tSpecsIndex.get(merchantInfo.getTspecId());

                if (tSpec != null) {
                    tSpec.addIncludedMerchant(merchantInfo);
                }
            }
            else if ("TEM".equals(tSpecProperty.getObjectType())) {
                MerchantInfo merchantInfo = getMerchantInfo(tSpecProperty);
                TSpec tSpec = tSpecsIndex.get(merchantInfo.getTspecId());

                if (tSpec != null) {
                    tSpec.addExcludedMerchant(merchantInfo);
                }
            }
            else if ("TIK".equals(tSpecProperty.getObjectType())) {
                KeywordInfo keywordInfo = getKeywordInfo(tSpecProperty);
                TSpec tSpec = tSpecsIndex.get(keywordInfo.getTspecId());

                if (tSpec != null) {
                    tSpec.addIncludedKeywords(keywordInfo);
                }
            }

        }
    }

    /**
     * Keyword, merchant, product and provider info copy only the TSpec id and name.
     */
    private KeywordInfo getKeywordInfo(TSpecMultiValueProperties tSpecProperty) {
        KeywordInfo keywordInfo = new KeywordInfo();
        keywordInfo.setTspecId(tSpecProperty.getTspecId());
        keywordInfo.setName(tSpecProperty.getName());
        return keywordInfo;

    }

    private MerchantInfo getMerchantInfo(TSpecMultiValueProperties tSpecProperty) {
        MerchantInfo merchantInfo = new MerchantInfo();
        merchantInfo.setTspecId(tSpecProperty.getTspecId());
        merchantInfo.setName(tSpecProperty.getName());
        return merchantInfo;
    }

    private ProductInfo getProductInfo(TSpecMultiValueProperties tSpecProperty) {
        ProductInfo productInfo = new ProductInfo();
        productInfo.setTspecId(tSpecProperty.getTspecId());
        productInfo.setName(tSpecProperty.getName());
        return productInfo;
    }

    private ProviderInfo getProviderInfo(TSpecMultiValueProperties tSpecProperty) {
        ProviderInfo providerInfo = new ProviderInfo();
        providerInfo.setTspecId(tSpecProperty.getTspecId());
        providerInfo.setName(tSpecProperty.getName());
        return providerInfo;
    }

    /**
     * Brand and category info also copy the display name, unlike the four builders above.
     */
    private BrandInfo getBrandInfo(TSpecMultiValueProperties tSpecProperty) {
        BrandInfo brandInfo = new BrandInfo();
        brandInfo.setTspecId(tSpecProperty.getTspecId());
        brandInfo.setName(tSpecProperty.getName());
        brandInfo.setDisplayName(tSpecProperty.getDisplayName());
        return brandInfo;
    }

    private CategoryInfo getCategoryInfo(TSpecMultiValueProperties tSpecProperty) {
        CategoryInfo categoryInfo = new CategoryInfo();
        categoryInfo.setTspecId(tSpecProperty.getTspecId());
        categoryInfo.setName(tSpecProperty.getName());
        categoryInfo.setDisplayName(tSpecProperty.getDisplayName());
        return categoryInfo;
    }

    /**
     * Published URLs of the region, returned as the campaign provider's iterator.
     */
    @Override
    public Iterator<Url> getUrls(String region) throws RepositoryException {
        UrlCondition condition = new UrlCondition();
        condition.setRegion(region);
        condition.setPublished(true);
        return campaignProviderImpl.getURLsIterator(condition);
    }

    /**
     * Published locations of the region; getLocationNameIdMappings reads the same iterator but
     * without a region.
     */
    @Override
    public Iterator<Location> getLocations(String region) throws RepositoryException {
        LocationCondition condition = new LocationCondition();
        condition.setRegion(region);
        condition.setPublished(true);
        return campaignProviderImpl.getLocationsIterator(condition);
    }

    /**
     * Supplies the URL mappings that getNonUrlSpecificAdPods subtracts; only each mapping's ad pod
     * id is used there.
     */
    @Override
    public Iterator<UrlAdPodMapping> getUrlAdpodMappings(String region) throws RepositoryException {
        UrlCondition condition = new UrlCondition();
        condition.setPublished(true);
        condition.setRegion(region);
        return campaignProviderImpl.getAllUrlAdPodIdMappings(condition);
    }

    /**
     * Published location-to-ad-pod mappings of the region, returned as the provider's iterator.
     */
    @Override
    public Iterator<LocationAdPodMapping> getLocationAdpodMappings(String region) throws RepositoryException {
        LocationCondition condition = new LocationCondition();
        condition.setPublished(true);
        condition.setRegion(region);
        return campaignProviderImpl.getAllLocationAdPodIdMappings(condition);
    }

    @Override
    public Iterator<Campaign> getNewDeltas() throws CMAException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Iterator<Campaign> getUpdatedDeltas() throws CMAException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Iterator<Campaign> getDeletedDeltas() throws CMAException {
        throw new UnsupportedOperationException();
    }

    /**
     * Published tests of the region, read through the ad pod provider.
     */
    public Iterator<Test> getTests(String region) throws RepositoryException {
        TestCondition condition = new TestCondition();
        condition.setRegion(region);
        condition.setPublished(true);
        return adPodProviderImpl.getTestsIterator(condition);
    }

    /**
     * Runs one recipe query per published ad pod and joins the results in ad-pod order. A recipe
     * returned for two pods appears twice. No published pods give an empty iterator.
     */
    @Override
    public Iterator<Recipe> getRecipes(String region) throws RepositoryException {
        List<Recipe> recipes = new ArrayList<Recipe>();
        for (AdPod adPod : getPublishedAdPods(region)) {
            recipes.addAll(adPodProviderImpl.getRecipesForAdPod(adPod.getId()));
        }
        return new ResultIteratorImpl<Recipe>(recipes);
    }

    /**
     * Walks the published campaigns from getCampaigns and runs one experience query per campaign
     * id, joining the results in campaign order.
     */
    @Override
    public Iterator<Experience> getExperiences(String region) throws RepositoryException {
        List<Experience> experiences = new ArrayList<Experience>();
        Iterator<Campaign> campaigns = getCampaigns(region);
        while (campaigns.hasNext()) {
            experiences.addAll(campaignProviderImpl.getExperiences(campaigns.next().getId()));
        }
        return new ResultIteratorImpl<Experience>(experiences);
    }

    /**
     * Only the published flag is set on the condition and no region. Each pair is location name
     * then id, so a location named N with id 5 gives (N, 5). Two locations sharing a name give two
     * pairs.
     */
    @Override
    public Iterator<Pair<String, Integer>> getLocationNameIdMappings() throws RepositoryException {
        LocationCondition condition = new LocationCondition();
        condition.setPublished(true);
        List<Pair<String, Integer>> mappings = new ArrayList<Pair<String, Integer>>();
        Iterator<Location> locations = campaignProviderImpl.getLocationsIterator(condition);
        while (locations.hasNext()) {
            Location location = locations.next();
            Pair<String, Integer> mapping = new Pair<String, Integer>();
            mapping.setFirst(location.getName());
            mapping.setSecond(location.getId());
            mappings.add(mapping);
        }
        return new ResultIteratorImpl<Pair<String, Integer>>(mappings);
    }

    /**
     * The targeting-variable mappings with a set value of the published ad pods, by variable name.
     */
    @Override
    public HashMap<String, ArrayList<AdPodExternalVariableMapping>> getExternalVariableAdpodMappings(String region) throws RepositoryException {
        // Loads the region's published ad pods and hands them to the list overload below.
        return getExternalVariableAdpodMappings(getPublishedAdPods(region));
    }

    /**
     * Groups the mapped targeting variables of the given ad pods by variable name, with one query
     * per ad pod and each list in ad-pod order. Mappings whose value is null or empty are left
     * out, so an ad pod with only such mappings counts as unmapped. Example: pod 1 maps x to a,
     * and pod 2 maps x to b and y to an empty value; the result is {x: [pod 1's, pod 2's]} with no
     * y key.
     */
    private HashMap<String, ArrayList<AdPodExternalVariableMapping>> getExternalVariableAdpodMappings(List<AdPod> adPods) throws RepositoryException {
        HashMap<String, ArrayList<AdPodExternalVariableMapping>> mappingsByName = new HashMap<String, ArrayList<AdPodExternalVariableMapping>>();
        for (AdPod adPod : adPods) {
            for (AdPodExternalVariableMapping mapping : adPodProviderImpl.getMappedTargetingVariablesForAdPod(adPod.getId())) {
                if (mapping.getValue() != null && !"".equals(mapping.getValue())) {
                    // Creates the list on the first mapping seen for a name, so the add below
                    // always finds one.
                    if (!mappingsByName.containsKey(mapping.getName())) {
                        mappingsByName.put(mapping.getName(), new ArrayList<AdPodExternalVariableMapping>());
                    }
                    mappingsByName.get(mapping.getName()).add(mapping);
                }
            }
        }
        return mappingsByName;
    }

    /**
     * For each targeting variable, the published ad pods that have no value set for it.
     */
    @Override
    public HashMap<String, ArrayList<AdPod>> getNonExternalVariableAdPods(String region) throws RepositoryException {
        // The ad-pod list is loaded once and used for both the mappings and the subtraction, so
        // both steps see the same snapshot.
        List<AdPod> adPods = getPublishedAdPods(region);
        HashMap<String, ArrayList<AdPodExternalVariableMapping>> mappingsByName = getExternalVariableAdpodMappings(adPods);
        HashMap<String, ArrayList<AdPod>> adPodsByName = new HashMap<String, ArrayList<AdPod>>();
        // One entry per known targeting variable, even one with no mappings at all, which then
        // maps to every published ad pod. With pods 1, 2, 3 and x set only on pod 2, x gives [1,
        // 3] and y gives [1, 2, 3]. Two variables with one name leave only the later entry.
        for (ExternalTargetingVariable variable : adPodProviderImpl.getAllExternalTargetingVariables()) {
            Set<Integer> mappedAdPodIds = new HashSet<Integer>();
            if (mappingsByName.containsKey(variable.getName())) {
                for (AdPodExternalVariableMapping mapping : mappingsByName.get(variable.getName())) {
                    mappedAdPodIds.add(mapping.getAdPodId());
                }
            }
            adPodsByName.put(variable.getName(), getAdPodsNotIn(adPods, mappedAdPodIds));
        }
        return adPodsByName;
    }

    @Override
    public Iterator<AgeAdPodMapping> getAllAgeAdPodMappings(String region) throws RepositoryException {
        return null;
    }

    @Override
    public Iterator<GenderAdPodMapping> getAllGenderAdPodMappings(String region) throws RepositoryException {
        return null;
    }

    @Override
    public Iterator<BTAdPodMapping> getAllBTAdPodMappings(String region) throws RepositoryException {
        return null;
    }

    @Override
    public Iterator<MSAdPodMapping> getAllMSAdPodMappings(String region) throws RepositoryException {
        return null;
    }

    @Override
    public Iterator<HHIAdPodMapping> getAllHHIAgeAdPodMappings(String region) throws RepositoryException {
        return null;
    }

    @Override
    public Iterator<AdPod> getNonAgeAdpods(String region) throws RepositoryException {
        return null;
    }

    @Override
    public Iterator<AdPod> getNonGenderAdpods(String region) throws RepositoryException {
        return null;
    }

    @Override
    public Iterator<AdPod> getNonBTAdpods(String region) throws RepositoryException {
        return null;
    }

    @Override
    public Iterator<AdPod> getNonMSAdpods(String region) throws RepositoryException {
        return null;
    }

    @Override
    public Iterator<AdPod> getNonHHIAdpods(String region) throws RepositoryException {
        return null;
    }

    @Override
    public Iterator<EnvAdPodMapping> getAllEnvAdPodMappings(String region) throws RepositoryException {
        return null;
    }
    
}
