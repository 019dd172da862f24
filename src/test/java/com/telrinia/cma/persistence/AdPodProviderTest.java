/*
 * Exercises AdPodProvider against the database: each test empties the tables it touches, inserts a
 * single 'spring' campaign and two external targeting variables, and builds unsaved domain objects
 * with small factory helpers. It then saves them through the provider and checks them through
 * other provider reads or plain JDBC queries. createFullAdPod is the shared fixture for most
 * tests: one pod with an o-spec of two t-specs, two geo mappings, one targeting-variable mapping
 * and two recipes. Create calls write generated ids back into the objects passed in, and later
 * steps read those ids, so each object must be created before its id is used.
 */
package com.telrinia.cma.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.telrinia.cma.InvalidAdPodException;
import com.telrinia.cma.TestSupport;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.AdPodExperienceLocationMapping;
import com.telrinia.cma.domain.AdPodExternalVariableMapping;
import com.telrinia.cma.domain.GeoAdPodMapping;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.Recipe;
import com.telrinia.cma.domain.RecipeTSpecInfo;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.cma.domain.TestRecipeMapping;
import com.telrinia.cma.domain.UIProperty;
import com.telrinia.cma.domain.UrlAdPodMapping;
import com.telrinia.cma.export.ExportUtils;
import com.telrinia.cma.service.AdPodProvider;
import com.telrinia.cma.service.OSpecProvider;
import com.telrinia.cma.util.AdPodCondition;
import com.telrinia.cma.util.Condition;
import com.telrinia.cma.util.RecipeCondition;
import com.telrinia.cma.util.TestCondition;
import com.telrinia.cma.util.UIPropertyCondition;
import com.thoughtworks.xstream.XStream;

/**
 * Ad pods with their o-spec, targeting, tests, recipes and UI properties through AdPodProvider.
 */
public class AdPodProviderTest {

	/**
	 * Milliseconds in one day, used to place each test's start one day before now and its end one
	 * day after, so the test window always contains the current time.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	/**
	 * Rebuilt from TestSupport.factory() before every test, after the seed rows exist.
	 */
	private AdPodProvider provider;
	/**
	 * Generated id of the campaign inserted in setUp; every pod built by adPod belongs to this
	 * campaign.
	 */
	private int campaignId;

	@Before
	public void setUp() throws Exception {
		// Empties both parent and child tables so the row counts asserted below, such as zero
		// tests after deletes, start from a known state.
		TestSupport.clean("ad_pods", "ospecs", "tspecs", "tspec_multi_value_properties", "tests",
				"test_recipe_mappings", "recipes", "recipe_tspec_mappings", "ui_properties", "geo_ad_pod_mappings",
				"env_ad_pod_mappings", "ad_pod_external_variable_mappings", "ad_pod_experience_location_mappings",
				"external_targeting_variables", "campaign_resources", "campaigns", "urls", "url_ad_pod_mappings",
				"ad_types");
		try (Connection c = TestSupport.connection(); Statement s = c.createStatement()) {
			s.execute("INSERT INTO campaigns (name, owner_id, source, region, advertiser_id) VALUES ('spring', 'owner1', 'TC', 'USA', 1)");
			// LAST_INSERT_ID is tracked per connection, so it must run on the same connection as
			// the INSERT above to return the new campaign's id.
			try (ResultSet rs = s.executeQuery("SELECT LAST_INSERT_ID()")) {
				rs.next();
				campaignId = rs.getInt(1);
			}
			// Fixed ids let createFullAdPod map 'age' by id 1; 'zip' is never mapped but still
			// appears when a pod's full details are read.
			s.execute("INSERT INTO external_targeting_variables (id, name) VALUES (1, 'age'), (2, 'zip')");
		}
		provider = TestSupport.factory().getAdPodProvider();
	}

	/**
	 * Builds an unsaved pod with the fields createAdPod needs; the ad type is given only by name,
	 * and the tests expect the provider to resolve an ad type id for it.
	 */
	private AdPod adPod(String name) {
		AdPod a = new AdPod();
		a.setName(name);
		a.setCampaignId(campaignId);
		a.setAdType("banner");
		a.setOwnerId("owner1");
		a.setSource("TC");
		a.setRegion("USA");
		return a;
	}

	/**
	 * Copies the values into a new ArrayList so the mapping holds a modifiable list rather than
	 * the fixed-size view from Arrays.asList.
	 */
	private static GeoAdPodMapping geo(String type, String... values) {
		GeoAdPodMapping g = new GeoAdPodMapping();
		g.setType(type);
		g.setGeoValue(new ArrayList<String>(Arrays.asList(values)));
		return g;
	}

	private static UIProperty property(String name, String value) {
		UIProperty p = new UIProperty();
		p.setName(name);
		p.setValue(value);
		return p;
	}

	/**
	 * Properties are copied into a modifiable list, the same as the geo values; callers that need
	 * no properties pass none and get an empty list.
	 */
	private static Recipe recipe(String name, UIProperty... properties) {
		Recipe r = new Recipe();
		r.setName(name);
		r.setOwnerId("owner1");
		r.setProperties(new ArrayList<UIProperty>(Arrays.asList(properties)));
		return r;
	}

	/**
	 * Package-visible so CampaignProviderTest can add tests to its pods; the status is stored as
	 * given, and these tests use 2 for the one test picked up for optimization and 0 for drafts.
	 */
	static com.telrinia.cma.domain.Test test(int adPodId, String name, int status) {
		com.telrinia.cma.domain.Test t = new com.telrinia.cma.domain.Test();
		t.setName(name);
		t.setOwnerId("owner1");
		t.setAdPodId(adPodId);
		t.setStatus(status);
		t.setStartDate(new Date(System.currentTimeMillis() - DAY));
		t.setEndDate(new Date(System.currentTimeMillis() + DAY));
		return t;
	}

	/**
	 * Links a test to a recipe by id with a weight; the running test below splits 0.7 and 0.3
	 * between red and blue.
	 */
	private static TestRecipeMapping weight(int recipeId, double weight) {
		TestRecipeMapping m = new TestRecipeMapping();
		m.setRecipeId(recipeId);
		m.setWeight(weight);
		return m;
	}

	/** An ad pod with o-spec, geo targeting, a targeting variable and two recipes, created in one call. */
	private AdPod createFullAdPod(String name) throws Exception {
		AdPod a = adPod(name);
		OSpec o = OSpecProviderTest.oSpec("OSpec_" + name);
		o.addTSpec(OSpecProviderTest.tSpec("running", "sneaker"));
		o.addTSpec(OSpecProviderTest.tSpec("boots", "leather"));
		a.setOspec(o);
		a.setGeoAdPodMappings(new ArrayList<GeoAdPodMapping>(Arrays.asList(geo("state", "CA", "NY"), geo("dma", "501"))));
		AdPodExternalVariableMapping variable = new AdPodExternalVariableMapping();
		variable.setTargetingVariableId(1);
		variable.setName("age");
		variable.setValue("18-34");
		a.setExternalTargetingVariableList(new ArrayList<AdPodExternalVariableMapping>(Arrays.asList(variable)));
		// The @@RECIPE_ID@@ placeholder in red's link is replaced by the recipe's own generated id
		// when it is saved, as the first test checks.
		a.setRecipes(new ArrayList<Recipe>(Arrays.asList(recipe("red", property("colour", "red"),
				property("link", "r/@@RECIPE_ID@@")), recipe("blue", property("colour", "blue")))));
		// Passing true also saves the nested o-spec, t-specs, geo and variable mappings and
		// recipes, and writes the generated ids back into a and its children, which later tests
		// read through a.getId() and a.getOspec().
		provider.createAdPod(a, true);
		return a;
	}

	@Test
	public void createsAdPodWithTargetingAndReadsItBack() throws Exception {
		AdPod a = createFullAdPod("shoes");
		// A second pod with no geo mappings, so the name ordering and the non-geo filter below can
		// tell the two pods apart.
		provider.createAdPod(adPod("hats"), false);

		AdPod read = provider.getCompleteDetailsForAdPod(a.getId());
		assertEquals("shoes", read.getName());
		assertEquals("banner", read.getAdType());
		assertTrue(read.getAdTypeId() > 0);
		assertEquals(2, read.getOspec().getTspecs().size());
		assertEquals("sneaker", read.getOspec().getTspecs().get(0).getIncludedKeywords().get(0).getName());
		assertEquals(Arrays.asList("CA", "NY"), provider.getGeoAdPodMapping("state", a.getId()).getGeoValue());
		assertEquals(2, read.getGeoAdPodMappings().size());
		// getCompleteDetailsForAdPod returns the recipes in reverse of creation order, so index 1
		// is red and index 0 is blue.
		assertEquals(Arrays.asList("red", "blue"), Arrays.asList(read.getRecipes().get(1).getName(), read.getRecipes().get(0).getName()));
		Recipe red = read.getRecipes().get(1);
		// Red's link property was saved as r/@@RECIPE_ID@@ and reads back with its id filled in,
		// e.g. r/42 for recipe id 42.
		assertEquals("r/" + red.getId(), red.getProperties().get(1).getValue());
		List<AdPodExternalVariableMapping> variables = read.getExternalTargetingVariableList();
		// Two entries although only 'age' was mapped: the full details list every known variable,
		// with the mapped one carrying its value 18-34, while getMappedTargetingVariablesForAdPod
		// returns only the mapped one.
		assertEquals(2, variables.size());
		assertEquals("18-34", variables.get(0).getValue());
		assertEquals("zip", variables.get(1).getName());
		assertEquals(1, provider.getMappedTargetingVariablesForAdPod(a.getId()).size());

		AdPodCondition condition = new AdPodCondition();
		condition.setCampaignId(campaignId);
		condition.setOrderBy(Condition.OrderBy.NAME);
		List<AdPod> listed = provider.getAdPods(condition);
		assertEquals(Arrays.asList("hats", "shoes"), Arrays.asList(listed.get(0).getName(), listed.get(1).getName()));
		AdPodCondition nonGeo = new AdPodCondition();
		nonGeo.setNonGeoSpecific(true);
		// The non-geo filter keeps pods without geo mappings, so of shoes and hats only hats is
		// returned.
		Iterator<AdPod> it = provider.getAdPodsIterator(nonGeo);
		assertEquals("hats", it.next().getName());
		assertFalse(it.hasNext());
		assertEquals(2, provider.getRecipesForAdPod(a.getId()).size());
	}

	@Test
	public void experienceLocationMappingsReadFromAFileAreSaved() throws Exception {
		// The import XStream maps the short element names below onto AdPod fields; the wildcard
		// permission lets XStream's type security build the com.telrinia classes.
		XStream x = ExportUtils.getXStreamForImport_1_2();
		x.allowTypesByWildcard(new String[] {"com.telrinia.**"});
		// The XML gives a name, owner, source and one experience mapping, but no campaign, ad type
		// or region, so these are set before saving.
		AdPod a = (AdPod) x.fromXML("<AdP><nm>shoes</nm><owId>owner1</owId><src>TC</src><AdpExps><aExp><lId>3</lId><eId>12</eId><wt>2</wt></aExp></AdpExps></AdP>");
		a.setCampaignId(campaignId);
		a.setAdType("banner");
		a.setRegion("USA");
		provider.createAdPod(a, false);
		// Even with deep set to false, createAdPod saves the imported mapping, which is found by
		// location id 3 with the new pod's id filled in.
		List<AdPodExperienceLocationMapping> saved = TestSupport.factory().getCampaignProvider().getAdPodExperienceMappingsForLocationId(3);
		assertEquals(1, saved.size());
		assertEquals(a.getId(), saved.get(0).getAdPodId());
		assertEquals(12, saved.get(0).getExperienceId());
	}

	@Test
	public void adPodWithoutNameIsRefused() throws Exception {
		try {
			// An empty name is enough to be refused; the exception message names the missing
			// field.
			provider.createAdPod(adPod(""), false);
			fail();
		} catch (InvalidAdPodException e) {
			assertEquals("Ad pod: the name is not set.", e.getMessage());
		}
	}

	@Test
	public void testsWeighRecipesAndAreFoundForOptimization() throws Exception {
		AdPod a = createFullAdPod("shoes");
		List<Recipe> recipes = provider.getRecipesForAdPod(a.getId());
		Recipe red = recipes.get(0);
		Recipe blue = recipes.get(1);
		Recipe green = recipe("green");
		green.setAdpodId(a.getId());
		// Green is saved for the pod but never put into a test, so it is the one recipe
		// getTestUnmappedRecipesForAdPod reports later.
		provider.createRecipe(green, false);
		com.telrinia.cma.domain.Test running = test(a.getId(), "colours", 2);
		running.setAutoPilot(true);
		running.setTestRecipeMappings(new ArrayList<TestRecipeMapping>(Arrays.asList(weight(red.getId(), 0.7), weight(blue.getId(), 0.3))));
		// Saving with true also stores both recipe mappings, and each mapping weight is written
		// onto its recipe, as the 0.7 read back for red shows.
		provider.createTest(running, true);
		provider.createTest(test(a.getId(), "draft", 0), false);

		assertEquals(0.7, provider.getRecipe(red.getId(), false).getWeight(), 0.0);
		com.telrinia.cma.domain.Test read = provider.getTest("colours", true);
		assertEquals(2, read.getTestRecipeMappings().size());
		TestCondition byAdPod = new TestCondition();
		byAdPod.setAdPodId(a.getId());
		// Both the running test and the draft belong to the pod; setting state 2 then narrows the
		// query to the running test.
		assertEquals(2, provider.getTests(byAdPod, false).size());
		byAdPod.setState(2);
		// With state 2 set, getDefaultRecipeForAdPod returns an object carrying the running test's
		// name, 'colours'.
		assertEquals("colours", provider.getDefaultRecipeForAdPod(byAdPod).getName());
		assertEquals("shoes", provider.getAdPodForTest(running.getId()).getName());
		assertEquals("spring", provider.getCampaignForTest(running.getId()).getName());
		assertEquals(2, provider.getAdpodWithTestRecipeMappings(a.getId()).getTestRecipeMappings().get(0).getTest().getStatus());

		provider.updateTestDirtyFlag(running.getId(), true);
		assertTrue(provider.getTest(running.getId(), false).isDirty());

		// The draft with status 0 is left out, so only the running test is returned for
		// optimization.
		List<com.telrinia.cma.domain.Test> active = provider.getActiveTestsForOptimization();
		assertEquals(1, active.size());
		// Changing the weights in memory and passing the list back writes them onto the recipes:
		// blue moves from 0.3 to 0.9.
		active.get(0).getTestRecipeMappings().get(0).setWeight(0.1);
		active.get(0).getTestRecipeMappings().get(1).setWeight(0.9);
		provider.updateRecipeWeightToRecommendedWeight(active);
		assertEquals(0.9, provider.getRecipe(blue.getId(), false).getWeight(), 0.0);

		assertEquals("green", provider.getTestUnmappedRecipesForAdPod(a.getId()).get(0).getName());
		// Deleting all recipes of a test removes the recipe rows themselves, not only their
		// mappings, so red can no longer be read.
		provider.deleteAllRecipesForTestId(running.getId());
		assertNull(provider.getRecipe(red.getId(), false));
		provider.deleteTest(running.getId());
		provider.deleteTest("draft");
		// One test is deleted by id and the other by name, leaving no tests at all.
		assertEquals(0, provider.getTests(new TestCondition(), false).size());
	}

	@Test
	public void recipesKeepTheirUIPropertiesAndTSpecInfo() throws Exception {
		AdPod a = createFullAdPod("shoes");
		// The first t-spec of the saved o-spec, holding the id createAdPod wrote back.
		TSpec running = a.getOspec().getTspecs().get(0);
		Recipe r = recipe("yellow", property("colour", "yellow"), property("size", "big"));
		r.setAdpodId(a.getId());
		RecipeTSpecInfo info = new RecipeTSpecInfo();
		info.setTspecId(running.getId());
		info.setNumProducts(4);
		// Links the recipe to that t-spec with 4 products; createRecipe with true saves these
		// links along with the properties.
		r.setTSpecInfo(Arrays.asList(info));
		provider.createRecipe(r, true);

		Recipe read = provider.getRecipe("yellow", true);
		assertEquals(2, read.getProperties().size());
		assertEquals(4, read.getTSpecInfo().get(0).getNumProducts());
		assertEquals(running.getId(), provider.getRecipeTSpecInfoMappings(r.getId()).get(0).getTspecId());

		read.setProperties(new ArrayList<UIProperty>(Arrays.asList(property("colour", "gold"))));
		read.setDescription("golden");
		// A deep update replaces the whole property list, so colour and size give way to the
		// single gold property.
		provider.updateRecipe(read, true);
		UIPropertyCondition byRecipe = new UIPropertyCondition();
		byRecipe.setUiRecipeId(r.getId());
		List<UIProperty> properties = provider.getPropertiesForRecipe(byRecipe);
		assertEquals(1, properties.size());
		assertEquals("gold", properties.get(0).getValue());
		assertEquals("golden", provider.getRecipe(r.getId(), false).getDescription());

		UIProperty gold = properties.get(0);
		gold.setAssetId(77);
		// Giving the property an asset id and saving it makes it findable by that id; deleting by
		// asset id then removes it.
		provider.updateUIPoperty(gold);
		assertEquals("gold", provider.getUIPropertiesForAssetID(77).get(0).getValue());
		provider.deleteUIPropertyForAssetIds(Arrays.asList(77));
		assertEquals(0, provider.getUIPropertiesForAssetID(77).size());

		RecipeCondition condition = new RecipeCondition();
		condition.setAdPodId(a.getId());
		condition.setOrderBy(Condition.OrderBy.NAME);
		condition.setDirection(Condition.Direction.DESC);
		// Descending name order over red, blue and yellow puts yellow first.
		assertEquals("yellow", provider.getRecipesIterator(condition).next().getName());
		provider.deleteRecipe("yellow");
		// Once yellow is deleted by name, only the two recipes from createFullAdPod remain.
		assertEquals(2, provider.getRecipes(condition, false).size());

		Recipe bare = recipe("plain");
		bare.setAdpodId(a.getId());
		// A null property list must not stop the t-spec links from being saved with the recipe.
		bare.setProperties(null);
		bare.setTSpecInfo(Arrays.asList(info));
		provider.createRecipe(bare, true);
		assertEquals(running.getId(), provider.getRecipeTSpecInfoMappings(bare.getId()).get(0).getTspecId());
	}

	@Test
	public void updatesNameExperienceTargetingAndDeletes() throws Exception {
		AdPod a = createFullAdPod("shoes");
		a.setName("boots");
		// Name and experience id are each saved through their own narrow update call rather than a
		// full updateAdPod.
		provider.updateAdpodName(a);
		a.setExperienceId(12);
		provider.updateAdPodExperienceId(a);
		GeoAdPodMapping zip = geo("state", "TX");
		zip.setAdPodId(a.getId());
		zip.setOwnerId("owner1");
		// Replaces the pod's state values CA and NY with TX, matched by type and by the mapping's
		// pod id.
		provider.updateGeoAdPodMapping("state", zip);
		AdPod read = provider.getAdPod(a.getId(), false);
		assertEquals("boots", read.getName());
		assertEquals(12, read.getExperienceId());
		assertEquals(Arrays.asList("TX"), provider.getGeoAdPodMapping("state", a.getId()).getGeoValue());

		AdPod targeting = provider.getCompleteDetailsForAdPod(a.getId());
		// Replaces both existing geo types with one zip mapping and adds a URL; the returned pod
		// holds exactly the new set.
		targeting.setGeoAdPodMappings(new ArrayList<GeoAdPodMapping>(Arrays.asList(geo("zip", "10001"))));
		UrlAdPodMapping url = new UrlAdPodMapping();
		url.setName("www.shoes.example");
		targeting.setAdpodUrls(new ArrayList<UrlAdPodMapping>(Arrays.asList(url)));
		AdPod updated = provider.updateAdPodWithTargetingInfo(targeting);
		assertEquals(1, updated.getGeoAdPodMappings().size());
		assertEquals("zip", updated.getGeoAdPodMappings().get(0).getType());
		assertEquals("www.shoes.example", updated.getAdpodUrls().get(0).getName());

		try (Connection c = TestSupport.connection(); Statement s = c.createStatement()) {
			// Rows inserted directly with fixed ids 5 and 6 so updateExperienceWeight can address
			// them.
			s.execute("INSERT INTO ad_pod_experience_location_mappings (id, ad_pod_id, experience_id, location_id, experience_weight) VALUES (5, "
					+ a.getId() + ", 12, 3, 1), (6, " + a.getId() + ", 13, 3, 1)");
			provider.updateExperienceWeight(5, 2.5);
			// A weight of 0 removes the row instead of storing zero, so only row 5, with weight
			// 2.5, remains.
			provider.updateExperienceWeight(6, 0);
			try (ResultSet rs = s.executeQuery("SELECT id, experience_weight FROM ad_pod_experience_location_mappings")) {
				assertTrue(rs.next());
				assertEquals(2.5, rs.getDouble(2), 0.0);
				assertFalse(rs.next());
			}
		}

		provider.createTest(test(a.getId(), "colours", 0), false);
		// A deep delete also removes the pod's tests, so the tests table ends up empty.
		provider.deleteAdPod(a.getId(), true);
		assertNull(provider.getAdPod(a.getId(), true));
		assertEquals(0, provider.getTests(new TestCondition(), false).size());
	}

	@Test
	public void cloneCopiesOSpecTSpecsAndRecipes() throws Exception {
		AdPod a = createFullAdPod("shoes");
		provider.createTest(test(a.getId(), "draft", 0), false);
		// Cloning with true also copies tests: this clone gets the draft, while a clone made with
		// false gets none.
		AdPod clone = provider.getClone(a.getId(), true);
		assertTrue(clone.getId() != a.getId());
		TestCondition byAdPod = new TestCondition();
		byAdPod.setAdPodId(clone.getId());
		assertEquals(1, provider.getTests(byAdPod, false).size());
		byAdPod.setAdPodId(provider.getClone(a.getId(), false).getId());
		assertEquals(0, provider.getTests(byAdPod, false).size());
		AdPod read = provider.getCompleteDetailsForAdPod(clone.getId());
		// The clone is named 'Copy of ' plus the source name and gets its own o-spec with a new
		// id, the same two t-specs and keywords, both recipes and a source pod id of -1.
		assertEquals("Copy of shoes", read.getName());
		assertNotNull(read.getOspec());
		assertTrue(read.getOspec().getId() != a.getOspec().getId());
		assertEquals(2, read.getOspec().getTspecs().size());
		assertEquals("leather", read.getOspec().getTspecs().get(1).getIncludedKeywords().get(0).getName());
		assertEquals(2, read.getRecipes().size());
		assertEquals(-1, read.getSrcAdPodId());

		AdPod bare = adPod("hats");
		provider.createAdPod(bare, false);
		// A pod with no o-spec or recipes can also be cloned, and it gets the same name prefix.
		assertEquals("Copy of hats", provider.getAdPod(provider.getClone(bare.getId(), true).getId(), false).getName());
	}

	@Test
	public void changingTheAdTypeNameChangesItsId() throws Exception {
		AdPod hats = adPod("hats");
		provider.createAdPod(hats, false);
		AdPod clips = adPod("clips");
		clips.setAdType("video");
		provider.createAdPod(clips, false);
		AdPod read = provider.getAdPod(hats.getId(), false);
		read.setAdType("video");
		// Changing only the ad type name is enough: the update resolves it to the id of the
		// 'video' type already created for clips.
		provider.updateAdPod(read, false);
		assertEquals(clips.getAdTypeId(), provider.getAdPod(hats.getId(), false).getAdTypeId());
	}

	@Test
	public void deepUpdateSavesTheOSpecAndItsNewTSpec() throws Exception {
		AdPod a = createFullAdPod("shoes");
		AdPod read = provider.getAdPod(a.getId(), true);
		// The new t-spec has no id yet; the deep update inserts it as the third t-spec and leaves
		// the two geo mappings untouched.
		read.getOspec().addTSpec(OSpecProviderTest.tSpec("sandals", "beach"));
		read.setStatus(2);
		provider.updateAdPod(read, true);
		AdPod updated = provider.getAdPod(a.getId(), true);
		assertEquals(2, updated.getStatus());
		assertEquals("OSpec_shoes", updated.getOspec().getName());
		assertEquals("sandals", updated.getOspec().getTspecs().get(2).getName());
		assertEquals(2, updated.getGeoAdPodMappings().size());
	}

	@Test
	public void tSpecsOfAnAdPodGetListingQueryAssets() throws Exception {
		AdPod a = createFullAdPod("shoes");
		OSpecProvider oSpecs = TestSupport.factory().getOSpecProvider();
		// Creates a LISTING_QUERY campaign resource for each of the pod's two t-specs and stores
		// its id on the t-spec as its asset id.
		oSpecs.createListingQueryAsset(a, campaignId);
		TSpec running = oSpecs.getTSpec(a.getOspec().getTspecs().get(0).getId());
		assertTrue(running.getAssetId() > 0);
		assertEquals(running.getId(), oSpecs.getTSpecIdForAssetId(running.getAssetId()));

		TSpec sandals = OSpecProviderTest.tSpec("sandals", "beach");
		sandals.setOspecId(a.getOspec().getId());
		// A t-spec created afterwards gets its listing-query asset straight away.
		oSpecs.createTSpec(sandals);
		assertTrue(oSpecs.getTSpec(sandals.getId()).getAssetId() > 0);
		try (Connection c = TestSupport.connection(); Statement s = c.createStatement()) {
			try (ResultSet rs = s.executeQuery("SELECT name FROM campaign_resources WHERE type = 'LISTING_QUERY' ORDER BY id")) {
				assertTrue(rs.next());
				// The resource name joins the t-spec id and name with an underscore, e.g.
				// 15_running for t-spec 15.
				assertEquals(running.getId() + "_running", rs.getString(1));
			}
			oSpecs.deleteTSpec(sandals.getId());
			try (ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM campaign_resources")) {
				rs.next();
				// Deleting sandals also deletes its asset, leaving the two made for running and
				// boots.
				assertEquals(2, rs.getInt(1));
			}
		}
	}
}
