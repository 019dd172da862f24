/*
 * Integration tests that empty the campaign, ad-pod and targeting tables, write a small data set
 * through the campaign and ad-pod providers of the test factory, then read it back one region at a
 * time through the delta provider. Before each test, setUp creates an advertiser and a "Spring"
 * campaign in USA. The helpers build and save ad pods, OSpecs, URLs, locations and geocodes
 * straight away, so each object has its id when the next helper needs it. Each test then compares
 * the iterators or maps the delta provider returns, drained into lists, against which rows should
 * pass the status, publish and region filters, and in what order.
 */
package com.telrinia.cma.persistence;

import static com.telrinia.cma.persistence.CampaignProviderTest.campaign;
import static com.telrinia.cma.persistence.CampaignProviderTest.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.telrinia.cma.TestSupport;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.AdPodExternalVariableMapping;
import com.telrinia.cma.domain.BrandInfo;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.CategoryInfo;
import com.telrinia.cma.domain.Experience;
import com.telrinia.cma.domain.GeoAdPodMapping;
import com.telrinia.cma.domain.Geocode;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.domain.LocationAdPodMapping;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.Recipe;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.cma.domain.Url;
import com.telrinia.cma.domain.UrlAdPodMapping;
import com.telrinia.cma.service.AdPodProvider;
import com.telrinia.cma.service.CampaignDeltaProvider;
import com.telrinia.cma.service.CampaignProvider;
import com.telrinia.utils.Pair;

/**
 * An account's (region's) whole campaign set through the CampaignDeltaProvider of CMAFactoryImpl, over data
 * written through the campaign and ad-pod providers.
 */
public class CampaignDeltaProviderTest {

	/**
	 * Provider under test; the other two providers only write the fixture data it reads.
	 */
	private CampaignDeltaProvider deltas;
	private CampaignProvider campaigns;
	private AdPodProvider adPods;
	/**
	 * Advertiser that every campaign belongs to; locations also use it as their client id.
	 */
	private int advertiserId;
	/**
	 * Id of the "Spring" USA campaign; every ad pod and location made by the helpers is attached
	 * to it, whatever its own region.
	 */
	private int campaignId;

	@Before
	public void setUp() throws Exception {
		// Both clean calls empty every table the tests write to, so counts and order assertions
		// see only rows created in the current test.
		TestSupport.clean(CampaignProviderTest.TABLES);
		TestSupport.clean("ospecs", "tspecs", "tspec_multi_value_properties", "geo_ad_pod_mappings", "geocodes",
				"url_ad_pod_mappings", "location_ad_pod_mappings", "tests", "tags", "recipes", "ui_properties",
				"recipe_tspec_mappings", "ad_pod_external_variable_mappings");
		deltas = TestSupport.factory().getCampaignDeltaProvider();
		campaigns = TestSupport.factory().getCampaignProvider();
		adPods = TestSupport.factory().getAdPodProvider();
		// The value returned by insert is kept as the advertiser id that campaign() and location()
		// refer to.
		advertiserId = insert("INSERT INTO advertisers (name) VALUES ('Acme')");
		// Created first, so the tests expect "Spring" to come before any campaign added later in
		// the same region.
		campaignId = createCampaign("Spring", "USA");
	}

	/**
	 * Saves a campaign for the shared advertiser in the given region and reads its id back from
	 * the same object, so createCampaign must fill the id in.
	 */
	private int createCampaign(String name, String region) throws Exception {
		Campaign c = campaign(name, advertiserId);
		c.setRegion(region);
		campaigns.createCampaign(c, false);
		return c.getId();
	}

	/**
	 * Saves an ad pod under the Spring campaign; oSpec may be null, and the geo mappings are
	 * copied into a mutable list. The tests pass status 0 for drafts and 2 for pods they expect
	 * the delta provider to return.
	 */
	private AdPod adPod(String name, String region, int status, OSpec oSpec, GeoAdPodMapping... geo) throws Exception {
		AdPod a = new AdPod();
		a.setName(name);
		a.setCampaignId(campaignId);
		a.setAdType("banner");
		a.setOwnerId("owner1");
		a.setSource("CMA");
		a.setRegion(region);
		a.setStatus(status);
		a.setOspec(oSpec);
		a.setGeoAdPodMappings(new ArrayList<GeoAdPodMapping>(Arrays.asList(geo)));
		adPods.createAdPod(a, true);
		return a;
	}

	/**
	 * Geo mapping of one type with a single value, held in a mutable list.
	 */
	private static GeoAdPodMapping geo(String type, String value) {
		GeoAdPodMapping g = new GeoAdPodMapping();
		g.setType(type);
		g.setGeoValue(new ArrayList<String>(Arrays.asList(value)));
		return g;
	}

	/**
	 * Tspecs are added in argument order, and the first test reads them back by index, so that
	 * order matters.
	 */
	private static OSpec oSpec(String name, boolean publish, TSpec... tSpecs) {
		OSpec o = OSpecProviderTest.oSpec(name);
		o.setSource("CMA");
		o.setPublish(publish);
		for (TSpec t : tSpecs) {
			o.addTSpec(t);
		}
		return o;
	}

	/**
	 * The URL is saved before its mappings are built, because each mapping needs u.getId(); one
	 * mapping is added per ad pod id, in the order given.
	 */
	private Url url(String name, String region, boolean publish, int... adPodIds) throws Exception {
		Url u = new Url();
		u.setName(name);
		u.setOwnerId("owner1");
		u.setSource("CMA");
		u.setRegion(region);
		u.setPublish(publish);
		campaigns.createURL(u);
		List<UrlAdPodMapping> mappings = new ArrayList<UrlAdPodMapping>();
		for (int adPodId : adPodIds) {
			UrlAdPodMapping m = new UrlAdPodMapping();
			m.setUrlId(u.getId());
			m.setAdPodId(adPodId);
			m.setOwnerId("owner1");
			mappings.add(m);
		}
		campaigns.createUrlAdPodMappings(mappings);
		return u;
	}

	/**
	 * Like url(): the location is saved first so its id can go into the ad pod mappings.
	 */
	private Location location(String name, String region, int... adPodIds) throws Exception {
		Location l = new Location();
		l.setName(name);
		l.setOwnerId("owner1");
		l.setSource("CMA");
		l.setRegion(region);
		l.setCampaignId(campaignId);
		l.setClientType(200);
		l.setClientId(advertiserId);
		l.setAdType("banner");
		campaigns.createLocation(l);
		List<LocationAdPodMapping> mappings = new ArrayList<LocationAdPodMapping>();
		for (int adPodId : adPodIds) {
			LocationAdPodMapping m = new LocationAdPodMapping();
			m.setLocationId(l.getId());
			m.setAdPodId(adPodId);
			mappings.add(m);
		}
		campaigns.createLocationAdPodMappings(mappings);
		return l;
	}

	/**
	 * Geocode for one ad pod that covers a single state.
	 */
	private static Geocode geocode(int adPodId, String state) {
		Geocode g = new Geocode();
		g.setAdPodId(adPodId);
		g.setStates(new ArrayList<String>(Arrays.asList(state)));
		return g;
	}

	/**
	 * Drains the iterator, so it cannot be read again afterwards.
	 */
	private static List<String> adPodNames(Iterator<AdPod> it) {
		List<String> names = new ArrayList<String>();
		while (it.hasNext()) {
			names.add(it.next().getName());
		}
		return names;
	}

	private static <T> List<T> list(Iterator<T> it) {
		List<T> list = new ArrayList<T>();
		while (it.hasNext()) {
			list.add(it.next());
		}
		return list;
	}

	@Test
	public void loadsTheWholePublishedCampaignSetOfOneAccount() throws Exception {
		// Summer shares the USA region with Spring, while Winter is EU and must appear only in the
		// EU results.
		createCampaign("Summer", "USA");
		createCampaign("Winter", "EU");
		TSpec running = OSpecProviderTest.tSpec("running", "sneaker", "trail");
		CategoryInfo category = new CategoryInfo("shoes", "Shoes");
		running.setIncludedCategories(new ArrayList<CategoryInfo>(Arrays.asList(category)));
		BrandInfo brand = new BrandInfo();
		brand.setName("acme");
		brand.setDisplayName("Acme");
		running.setExcludedBrands(new ArrayList<BrandInfo>(Arrays.asList(brand)));
		// The shoes OSpec is published and the hats OSpec is not; the OSpec assertions below
		// depend on this difference.
		OSpec shoesSpec = oSpec("OSpec_shoes", true, running, OSpecProviderTest.tSpec("boots", "leather"));
		AdPod shoes = adPod("shoes", "USA", 2, shoesSpec, geo("state", "CA"));
		AdPod hats = adPod("hats", "USA", 2, oSpec("OSpec_hats", false, OSpecProviderTest.tSpec("caps", "cap")));
		// draft has status 0, so none of the USA results below are expected to include it.
		AdPod draft = adPod("draft", "USA", 0, null);
		AdPod euro = adPod("euro", "EU", 2, null);
		Url shop = url("http://shop.example", "USA", true, shoes.getId(), hats.getId());
		// The hidden URL has publish false and maps only to draft, so neither it nor its mapping
		// is expected back.
		url("http://hidden.example", "USA", false, draft.getId());
		url("http://shop.example.eu", "EU", true, euro.getId());
		Location home = location("Home", "USA", shoes.getId());
		location("Accueil", "EU", euro.getId());
		campaigns.createGeocode(geocode(shoes.getId(), "CA"));
		campaigns.createGeocode(geocode(euro.getId(), "BE"));

		List<Campaign> usa = list(deltas.getCampaigns("USA"));
		assertEquals(Arrays.asList("Spring", "Summer"), Arrays.asList(usa.get(0).getName(), usa.get(1).getName()));
		assertEquals(2, usa.size());
		assertEquals(Arrays.asList("shoes", "hats"), adPodNames(deltas.getAdPods("USA")));

		List<OSpec> oSpecs = list(deltas.getOspecs("USA"));
		// Only the published OSpec comes back, yet the pairs read below have two entries, shoes
		// and hats, so the ad pod to OSpec pairs are not filtered by the OSpec publish flag.
		assertEquals(1, oSpecs.size());
		OSpec readSpec = oSpecs.get(0);
		assertEquals("OSpec_shoes", readSpec.getName());
		assertEquals(2, readSpec.getTspecs().size());
		TSpec readRunning = readSpec.getTspecs().get(0);
		assertEquals("running", readRunning.getName());
		assertEquals(Arrays.asList("sneaker", "trail"), Arrays.asList(readRunning.getIncludedKeywords().get(0).getName(),
				readRunning.getIncludedKeywords().get(1).getName()));
		assertEquals("Shoes", readRunning.getIncludedCategories().get(0).getDisplayName());
		assertEquals("acme", readRunning.getExcludedBrands().get(0).getName());
		// Brands that were never set are expected to read back as null, not as an empty list.
		assertNull(readRunning.getIncludedBrands());
		assertEquals("leather", readSpec.getTspecs().get(1).getIncludedKeywords().get(0).getName());

		// Each pair is (ad pod id, OSpec id), listed in ad pod creation order.
		List<Pair<Integer, Integer>> oSpecPairs = list(deltas.getAllAdPodOSpecMappings("USA"));
		assertEquals(2, oSpecPairs.size());
		assertEquals(Integer.valueOf(shoes.getId()), oSpecPairs.get(0).getFirst());
		assertEquals(Integer.valueOf(shoesSpec.getId()), oSpecPairs.get(0).getSecond());
		assertEquals(Integer.valueOf(hats.getId()), oSpecPairs.get(1).getFirst());

		List<Url> urls = list(deltas.getUrls("USA"));
		assertEquals(1, urls.size());
		assertEquals("http://shop.example", urls.get(0).getName());
		List<UrlAdPodMapping> urlMappings = list(deltas.getUrlAdpodMappings("USA"));
		// Both mappings point to the shop URL, and their ad pods come back in the order given to
		// url().
		assertEquals(Arrays.asList(shop.getId(), shop.getId()),
				Arrays.asList(urlMappings.get(0).getUrlId(), urlMappings.get(1).getUrlId()));
		assertEquals(Arrays.asList(shoes.getId(), hats.getId()),
				Arrays.asList(urlMappings.get(0).getAdPodId(), urlMappings.get(1).getAdPodId()));
		assertEquals(2, urlMappings.size());

		List<Location> locations = list(deltas.getLocations("USA"));
		assertEquals(1, locations.size());
		assertEquals("Home", locations.get(0).getName());
		List<LocationAdPodMapping> locationMappings = list(deltas.getLocationAdpodMappings("USA"));
		assertEquals(1, locationMappings.size());
		assertEquals(home.getId(), locationMappings.get(0).getLocationId());
		assertEquals(shoes.getId(), locationMappings.get(0).getAdPodId());

		List<Geocode> geocodes = list(deltas.getGeocodes("USA"));
		assertEquals(1, geocodes.size());
		assertEquals(Arrays.asList("CA"), geocodes.get(0).getStates());
		assertEquals(shoes.getId(), geocodes.get(0).getAdPodId());

		assertEquals(Arrays.asList("euro"), adPodNames(deltas.getAdPods("EU")));
		assertEquals("Winter", deltas.getCampaigns("EU").next().getName());
		// An unknown region gives an empty iterator rather than null.
		assertFalse(deltas.getAdPods("ASIA").hasNext());
		assertFalse(deltas.getOspecs("ASIA").hasNext());
	}

	@Test
	public void adPodsWithoutSiteOrGeoTargeting() throws Exception {
		// targeted has a geo mapping, a URL, a location and a geocode; open has none of these;
		// draft is filtered out by its status.
		AdPod targeted = adPod("targeted", "USA", 2, null, geo("state", "CA"));
		adPod("open", "USA", 2, null);
		adPod("draft", "USA", 0, null);
		AdPod euro = adPod("euro", "EU", 2, null);
		url("http://shop.example", "USA", true, targeted.getId());
		location("Home", "USA", targeted.getId());
		campaigns.createGeocode(geocode(targeted.getId(), "CA"));

		// Having a URL or a location makes a pod site-specific, so only open is left.
		assertEquals(Arrays.asList("open"), adPodNames(deltas.getNonSiteSpecificAdPods("USA")));
		// Having a geo mapping or geocode makes a pod geo-specific; EU has only euro, which has no
		// targeting at all.
		assertEquals(Arrays.asList("open"), adPodNames(deltas.getNonGeoSpecificAdPods("USA")));
		assertEquals(Arrays.asList("euro"), adPodNames(deltas.getNonGeoSpecificAdPods("EU")));
		assertEquals(euro.getId(), deltas.getNonSiteSpecificAdPods("EU").next().getId());
	}

	@Test
	public void recipesExperiencesTargetingVariablesAndIdPairsOfOneAccount() throws Exception {
		// Variable ids 1 and 2 are inserted directly, because the age mapping below refers to id 1
		// and the zip results depend on 2.
		insert("INSERT INTO external_targeting_variables (id, name) VALUES (1, 'age'), (2, 'zip')");
		AdPod shoes = adPod("shoes", "USA", 2, null);
		AdPod hats = adPod("hats", "USA", 2, null);
		AdPod draft = adPod("draft", "USA", 0, null);
		adPod("euro", "EU", 2, null);
		for (String name : new String[] { "red", "blue" }) {
			Recipe r = new Recipe();
			r.setName(name);
			r.setOwnerId("owner1");
			// red goes on a status 2 pod and blue on draft, so only red is expected from
			// getRecipes.
			r.setAdpodId(name.equals("red") ? shoes.getId() : draft.getId());
			adPods.createRecipe(r, false);
		}
		AdPodExternalVariableMapping age = new AdPodExternalVariableMapping();
		age.setTargetingVariableId(1);
		age.setName("age");
		age.setValue("18-34");
		hats.setExternalTargetingVariableList(new ArrayList<AdPodExternalVariableMapping>(Arrays.asList(age)));
		adPods.updateAdPodWithTargetingInfo(hats);
		insert("INSERT INTO experiences (name, campaign_id, region) VALUES ('Rich', " + campaignId + ", 'USA')");
		// Campaign with status 0: it is expected to be absent from getCampaigns, and so is the
		// experience attached to it.
		int draftCampaign = insert("INSERT INTO campaigns (name, region, status) VALUES ('Draft', 'USA', 0)");
		insert("INSERT INTO experiences (name, campaign_id, region) VALUES ('Unpublished', " + draftCampaign + ", 'USA')");
		url("http://shop.example", "USA", true, shoes.getId());
		Location home = location("Home", "USA", hats.getId());

		List<Recipe> recipes = list(deltas.getRecipes("USA"));
		assertEquals(1, recipes.size());
		assertEquals("red", recipes.get(0).getName());
		// The single USA campaign is Spring, since this test creates no Summer campaign and the
		// Draft one is filtered out.
		assertEquals(1, list(deltas.getCampaigns("USA")).size());
		List<Experience> experiences = list(deltas.getExperiences("USA"));
		assertEquals("Rich", experiences.get(0).getName());
		assertEquals(1, experiences.size());
		assertFalse(deltas.getExperiences("EU").hasNext());
		// Pairs are (ad pod id, campaign id) for shoes and hats; draft is left out, and the second
		// pair is hats linked to Spring.
		List<Pair<Integer, Integer>> campaignPairs = list(deltas.getAllAdPodCampaignMappings("USA"));
		assertEquals(2, campaignPairs.size());
		assertEquals(Integer.valueOf(hats.getId()), campaignPairs.get(1).getFirst());
		assertEquals(Integer.valueOf(campaignId), campaignPairs.get(1).getSecond());
		// shoes has a URL, while hats has only a location, so hats is the only pod expected
		// without URL targeting.
		assertEquals(Arrays.asList("hats"), adPodNames(deltas.getNonUrlSpecificAdPods("USA")));
		// Takes no region argument; with one location saved, its first pair is Home with its id.
		Pair<String, Integer> homeId = deltas.getLocationNameIdMappings().next();
		assertEquals("Home", homeId.getFirst());
		assertEquals(Integer.valueOf(home.getId()), homeId.getSecond());

		// Keyed by variable name; only age has a mapping, which belongs to hats and has value
		// 18-34.
		HashMap<String, ArrayList<AdPodExternalVariableMapping>> variables = deltas.getExternalVariableAdpodMappings("USA");
		assertEquals(1, variables.size());
		assertEquals("18-34", variables.get("age").get(0).getValue());
		assertEquals(hats.getId(), variables.get("age").get(0).getAdPodId());
		// For each variable, the published pods that have no mapping to it: age leaves out hats,
		// and zip has none, so it keeps shoes and hats.
		HashMap<String, ArrayList<AdPod>> without = deltas.getNonExternalVariableAdPods("USA");
		assertEquals(Arrays.asList("shoes"), adPodNames(without.get("age").iterator()));
		assertEquals(Arrays.asList("shoes", "hats"), adPodNames(without.get("zip").iterator()));
	}
}
