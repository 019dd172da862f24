/*
 * Builds one advertiser's provisioning data through the regular providers in setUp and reads it
 * back through the export providers of the same factory. Each test covers one area: campaigns, ad
 * pods with tests and recipes, advertisers, experiences with templates and tags, and unknown ids.
 * The fixture has campaign Spring with flight dates and a Draft campaign at status 0. It also has
 * an ad pod shoes at status 2 with o-spec, geo mapping, external variable and two recipes, and a
 * draft ad pod hats at 0. A published URL and a location mapped to shoes complete it. The XML test
 * writes the exported campaign with the XStream of each schema version and parses it with the
 * parser of that version.
 */
package com.telrinia.cma.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.telrinia.cma.CMAFactory;
import com.telrinia.cma.TestSupport;
import com.telrinia.cma.domain.*;
import com.telrinia.cma.service.*;
import com.telrinia.cma.util.*;
import com.telrinia.cma.export.ExportUtils;
import com.telrinia.cma.persistence.xml.CampaignXMLDataProviderSAXParserImpl;
import com.telrinia.cma.persistence.xml.CampaignXMLDateConverter;
import com.telrinia.cma.persistence.xml.versions.*;
import com.telrinia.utils.Pair;
import com.thoughtworks.xstream.XStream;

/**
 * The export providers of CMAFactoryImpl (export SQL map set) read back what the provisioning providers wrote:
 * an advertiser with a TCM campaign, an active and a draft ad pod with o-spec, recipes and a test, a URL, a
 * location, placements, an experience with its template, and tags. Methods that only the implementations
 * offer (the export view of an ad pod, ad pod / o-spec pairs, listing query assets) are reached through them.
 * The XML export: campaigns written with ExportUtils are read again by the SAX parser of the same version.
 */
public class ExportProvidersTest {

	/**
	 * One day in milliseconds; the test window opens a day before now and closes a day after.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	/**
	 * Gives each XML round trip its own directory, removed after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Filled by setUp; the providers assign the ids that the tests query and compare.
	 */
	private CMAFactory factory;
	private Advertiser acme;
	private int campaignId;
	private AdPod shoes;
	private AdPod hats;
	private Location home;

	@Before
	public void setUp() throws Exception {
		// Every table that the fixture or a test touches is emptied first.
		TestSupport.clean("advertisers", "clients", "additional_account_info", "advertiser_banners",
				"content_variables", "filtering_variables", "advertiser_content_variables",
				"advertiser_filtering_variables", "campaigns", "placements", "campaign_resources", "urls",
				"url_campaign_mappings", "url_ad_pod_mappings", "locations", "location_ad_pod_mappings",
				"location_tag_property_mappings", "location_experience_mappings", "ad_pods", "ospecs", "tspecs",
				"tspec_multi_value_properties", "tests", "test_recipe_mappings", "recipes", "recipe_tspec_mappings",
				"ui_properties", "geo_ad_pod_mappings", "geo_campaign_mappings", "ad_pod_external_variable_mappings",
				"external_targeting_variables", "ad_types", "experiences", "templates", "template_attribute_meta_data",
				"cams", "cam_dimensions", "cam_values", "experience_tspec_mappings", "tags", "tag_map_info");
		// Lookup rows with fixed ids: targeting variables 1 and 2, filtering variables 1 and 2,
		// content variable 1 and the BANNER ad type. The advertiser and ad pod fixtures refer to
		// these.
		try (Connection c = TestSupport.connection(); Statement s = c.createStatement()) {
			s.execute("INSERT INTO external_targeting_variables (id, name) VALUES (1, 'age'), (2, 'zip')");
			s.execute("INSERT INTO filtering_variables (id, name) VALUES (1, 'brand'), (2, 'price')");
			s.execute("INSERT INTO content_variables (id, name) VALUES (1, 'title')");
			s.execute("INSERT INTO ad_types (ad_type) VALUES ('BANNER')");
		}
		factory = TestSupport.factory();

		acme = new Advertiser();
		acme.setName("Acme");
		acme.setAdvertiserGUID("guid-acme");
		acme.setOwnerId("owner1");
		acme.setRegion("USA");
		acme.setSource("TCM");
		// Account details that the advertiser export returns, such as the first address line.
		AdditionalAccountInfo info = new AdditionalAccountInfo();
		info.setAddress1("1 Main St");
		info.setCity("Austin");
		info.setState("TX");
		info.setZip("73301");
		info.setCountry("US");
		info.setPhone("555-0100");
		info.setEmailId("ads@example.com");
		acme.setAdditionalAccountInfo(info);
		// Creating the advertiser sets acme's id, which the campaigns, the location and later
		// lookups use.
		factory.getAdvertiserProvider().createAdvertiser(acme, false);

		CampaignProvider campaigns = factory.getCampaignProvider();
		Campaign spring = CampaignProviderTest.campaign("Spring", acme.getId());
		spring.setSource("TCM");
		// Flight dates in epoch milliseconds; an ad pod without dates takes the start date on
		// export.
		spring.setFlightStart(new Date(1700000000000L));
		spring.setFlightEnd(new Date(1800000000000L));
		campaigns.createCampaign(spring, false);
		campaignId = spring.getId();
		// Draft counts toward the advertiser's total campaigns but not toward its active ones.
		Campaign draft = CampaignProviderTest.campaign("Draft", acme.getId());
		draft.setStatus(0);
		campaigns.createCampaign(draft, false);
		Placement top = new Placement();
		top.setName("top");
		Placement side = new Placement();
		side.setName("side");
		// The placements keep this order, and the export returns "side" second.
		campaigns.createPlacements(campaignId, Arrays.asList(top, side));

		AdPodProvider adPods = factory.getAdPodProvider();
		// shoes is at status 2 and hats at 0; only shoes appears in the campaign export.
		shoes = adPod("shoes", 2);
		OSpec o = OSpecProviderTest.oSpec("OSpec_shoes");
		// The t-specs are added as running, then boots, and the exports and the XML parser return
		// that order.
		o.addTSpec(OSpecProviderTest.tSpec("running", "sneaker"));
		o.addTSpec(OSpecProviderTest.tSpec("boots", "leather"));
		shoes.setOspec(o);
		GeoAdPodMapping state = new GeoAdPodMapping();
		state.setType("state");
		state.setGeoValue(new ArrayList<String>(Arrays.asList("CA", "NY")));
		shoes.setGeoAdPodMappings(new ArrayList<GeoAdPodMapping>(Arrays.asList(state)));
		// Variable 1 is the "age" row; only it has a value, and the ad pod export keeps only such
		// variables.
		AdPodExternalVariableMapping age = new AdPodExternalVariableMapping();
		age.setTargetingVariableId(1);
		age.setName("age");
		age.setValue("18-34");
		shoes.setExternalTargetingVariableList(new ArrayList<AdPodExternalVariableMapping>(Arrays.asList(age)));
		shoes.setRecipes(new ArrayList<Recipe>(Arrays.asList(recipe("red"), recipe("blue"))));
		adPods.createAdPod(shoes, true);
		hats = adPod("hats", 0);
		adPods.createAdPod(hats, false);

		// The URL is mapped to the campaign only, yet the campaign export shows it on shoes.
		Url url = new Url();
		url.setName("http://shop.example");
		url.setOwnerId("owner1");
		url.setSource("TCM");
		url.setRegion("USA");
		url.setPublish(true);
		campaigns.createURL(url);
		UrlCampaignMapping cm = new UrlCampaignMapping();
		cm.setUrlId(url.getId());
		cm.setCampaignId(campaignId);
		cm.setOwnerId("owner1");
		campaigns.createUrlCampaignMappings(cm);

		home = new Location();
		home.setName("Home page");
		home.setOwnerId("owner1");
		home.setSource("TCM");
		home.setRegion("USA");
		home.setCampaignId(campaignId);
		home.setAdType("BANNER");
		home.setClientType(200);
		home.setClientId(acme.getId());
		campaigns.createLocation(home);
		// The location is mapped to shoes only; hats has no location.
		LocationAdPodMapping lm = new LocationAdPodMapping();
		lm.setLocationId(home.getId());
		lm.setAdPodId(shoes.getId());
		campaigns.createLocationAdPodMappings(lm);
	}

	/**
	 * Reads campaignId when called, so it must run after Spring has been created.
	 */
	private AdPod adPod(String name, int status) {
		AdPod a = new AdPod();
		a.setName(name);
		a.setCampaignId(campaignId);
		a.setAdType("banner");
		a.setOwnerId("owner1");
		a.setSource("TCM");
		a.setRegion("USA");
		a.setStatus(status);
		return a;
	}

	/**
	 * Each recipe has weight 1.0 and one "colour" property whose value equals the recipe name. A
	 * later assertion reads "blue" back from that property.
	 */
	private static Recipe recipe(String name) {
		Recipe r = new Recipe();
		r.setName(name);
		r.setOwnerId("owner1");
		r.setWeight(1.0);
		r.setDesign("design " + name);
		UIProperty p = new UIProperty();
		p.setName("colour");
		p.setValue(name);
		r.setProperties(new ArrayList<UIProperty>(Arrays.asList(p)));
		return r;
	}

	@Test
	public void campaignExportCarriesItsActiveAdPodsWithOSpecUrlsAndLocations() throws Exception {
		ExportCampaignProvider provider = factory.getExportCampaignProvider();
		Campaign c = provider.getCampaign(campaignId);
		assertEquals("Spring", c.getName());
		assertEquals("Acme", c.getClientName());
		assertEquals(factory.getAdvertiserProvider().getClientInfoForAdvertiser(acme.getId()).getId(), c.getClientId());
		assertEquals(1, c.getAdpods().size()); // the draft ad pod "hats" is left out
		AdPod a = c.getAdpods().get(0);
		assertEquals("shoes", a.getName());
		List<TSpec> tspecs = a.getOspec().getTspecs();
		assertEquals(Arrays.asList("running", "boots"), Arrays.asList(tspecs.get(0).getName(), tspecs.get(1).getName()));
		assertEquals("sneaker", tspecs.get(0).getIncludedKeywords().get(0).getName());
		assertEquals(Arrays.asList("CA", "NY"), a.getGeoAdPodMappings().get(0).getGeoValue());
		assertEquals("http://shop.example", a.getAdpodUrls().get(0).getName()); // copied from the campaign
		assertEquals("Home page", a.getLocations().get(0).getName());
		assertEquals(2, a.getRecipes().size());
		assertEquals(c.getFlightStart(), a.getStartDate()); // the ad pod has no dates: it takes the campaign's
		assertEquals(1700000000000L, a.getStartDate().getTime());

		CampaignCondition byAdvertiser = new CampaignCondition();
		byAdvertiser.setAdvertiserId(acme.getId());
		// getCampaigns returns both campaigns of the advertiser, while getActiveCampaigns returns
		// only Spring.
		assertEquals(2, provider.getCampaigns(byAdvertiser).size());
		assertEquals("Spring", provider.getActiveCampaigns(byAdvertiser).get(0).getName());
		assertEquals("side", provider.getPlacements(campaignId).get(1).getName());
		assertEquals(1, provider.getLocationsForCampaign(campaignId).size());
		// A location read through the export carries the name of its campaign.
		assertEquals("Spring", provider.getLocation(home.getId()).getCampaignName());
	}

	@Test
	public void campaignExportCarriesItsStatus() throws Exception {
		assertEquals(2, factory.getExportCampaignProvider().getCampaign(campaignId).getStatus());
	}

	@Test
	public void adPodExportByCampaignGivesOnlyThatCampaignsAdPods() throws Exception {
		AdPodCondition byCampaign = new AdPodCondition();
		byCampaign.setCampaignId(campaignId + 1000); // a campaign without ad pods
		assertEquals(0, factory.getExportAdPodProvider().getAdPods(byCampaign).size());
	}

	@Test
	public void advertiserExportMergesDefaultVariablesAndCountsCampaigns() throws Exception {
		try (Connection c = TestSupport.connection(); Statement s = c.createStatement()) {
			// Acme maps filtering variable 2 (price) under its own name "cost" with value "10",
			// and leaves variable 1 (brand) unmapped. The banner is linked to the client row named
			// Acme that setUp left behind.
			s.execute("INSERT INTO advertiser_filtering_variables (advertiser_id, filtering_variable_id, "
					+ "advertiser_variable_name, value) VALUES (" + acme.getId() + ", 2, 'cost', '10')");
			s.execute("INSERT INTO advertiser_banners (client_id, image_url, adv_href) SELECT id, 'b.png', 'http://acme' "
					+ "FROM clients WHERE name = 'Acme'");
		}
		Advertiser read = factory.getExportAdvertiserProvider().getAdvertiser(acme.getId());
		assertEquals("Acme", read.getName());
		// Two campaigns in total, one active: Spring counts, Draft at status 0 does not.
		assertEquals(2, read.getTotalCampaigns());
		assertEquals(1, read.getActiveCampaigns());
		assertEquals("1 Main St", read.getAdditionalAccountInfo().getAddress1());
		List<AdvertiserFilteringVariable> filters = read.getFilteringVariableList();
		// The mapped variable comes first, then the default for the unmapped one.
		assertEquals(Arrays.asList("price", "brand"), Arrays.asList(filters.get(0).getFilteringVariableName(),
				filters.get(1).getFilteringVariableName()));
		assertEquals("10", filters.get(0).getValue());
		assertEquals("", filters.get(1).getValue()); // a default for the variable not mapped yet
		assertEquals("title", read.getContentVariableList().get(0).getContentVariableName());
		assertEquals("b.png", read.getBannerList().get(0).getImageURL());

		AdvertiserCondition byNames = new AdvertiserCondition();
		byNames.setNames(Arrays.asList("Acme", "Nobody"));
		// "Nobody" matches no advertiser, so only Acme comes back.
		assertEquals(1, factory.getExportAdvertiserProvider().getAdvertisers(byNames).size());
		ExportAdvertiserDAO dao = factory.getExportAdvertiserProvider().getExportAdvertiserDAO();
		assertEquals("Acme", dao.getClientInfoForAdvertiser(acme.getId()).getName());
		assertEquals(2, dao.getAllCampaignsForAdvertiser(acme.getId()).size());
		assertEquals(2, dao.getPlacementsForAdvertiser(acme.getId()).size());
		// The banner linked to Acme's client appears in the second entry of the default banners.
		assertEquals("http://acme", dao.getDefaultBannersForAllCampaigns(acme.getId()).get(1).getAdvertiserBanners().get(0).getAdvHREF());
		// No pixels were created, so both lists are empty.
		assertEquals(0, dao.getActionPixelsForAdvertiser(acme.getId()).size());
		assertEquals(0, dao.getContainerPixelsForAdvertiser(acme.getId()).size());
	}

	@Test
	public void advertiserWithoutClientGetsOneOnExport() throws Exception {
		// With every client row removed, the export creates one for the advertiser: named after
		// it, with client type 100. The listing, the single lookup and the DAO all report that
		// client's id.
		TestSupport.clean("clients");
		Advertiser read = factory.getExportAdvertiserProvider().getAdvertisers(new AdvertiserCondition()).get(0);
		Client client = factory.getExportAdvertiserProvider().getExportAdvertiserDAO().getClientInfoForAdvertiser(acme.getId());
		assertEquals("Acme", client.getName());
		assertEquals(100, client.getClientType());
		assertEquals(client.getId(), read.getClientId());
		assertEquals(client.getId(), factory.getExportAdvertiserProvider().getAdvertiser(acme.getId()).getClientId());
	}

	@Test
	public void adPodExportResolvesTestsRecipesAndListingQueries() throws Exception {
		AdPodProvider adPods = factory.getAdPodProvider();
		// Recipe ids from the stored ad pod feed the test's weight mappings.
		List<Recipe> recipes = adPods.getRecipesForAdPod(shoes.getId());
		com.telrinia.cma.domain.Test running = new com.telrinia.cma.domain.Test();
		running.setName("colours");
		running.setOwnerId("owner1");
		running.setAdPodId(shoes.getId());
		// Status 2 and a window around now; getActiveTestsForOptimization later returns this test
		// as its only entry.
		running.setStatus(2);
		// The flag set on the test is reported on every recipe in the ad pod export, and none of
		// them is test-dirty.
		running.setLineIdOptimization(true);
		running.setStartDate(new Date(System.currentTimeMillis() - DAY));
		running.setEndDate(new Date(System.currentTimeMillis() + DAY));
		List<TestRecipeMapping> weights = new ArrayList<TestRecipeMapping>();
		for (Recipe r : recipes) {
			TestRecipeMapping m = new TestRecipeMapping();
			m.setRecipeId(r.getId());
			m.setWeight(0.5);
			weights.add(m);
		}
		running.setTestRecipeMappings(weights);
		adPods.createTest(running, true);

		ExportAdPodProvider provider = factory.getExportAdPodProvider();
		// The complete export view is offered only by the implementation class, hence the cast.
		AdPod a = ((ExportAdPodProviderImpl) provider).getCompleteDetailsForAdPodExport(shoes.getId());
		assertEquals(1, a.getExternalTargetingVariableList().size()); // only variables with a value
		assertEquals("Home page", a.getLocations().get(0).getName());
		assertEquals("colours", a.getTests().get(0).getName());
		for (Recipe r : a.getRecipes()) {
			assertTrue(r.isLineIdOptimized());
			assertFalse(r.isTestDirty());
		}
		TestCondition ofShoes = new TestCondition();
		ofShoes.setAdPodId(shoes.getId());
		assertEquals(2, provider.getTests(ofShoes, true).get(0).getTestRecipeMappings().size());
		assertEquals(1, provider.getActiveTestsForOptimization().size());
		assertEquals("shoes", provider.getAdPodForTest(running.getId()).getName());
		assertEquals("Spring", provider.getCampaignForTest(running.getId()).getName());
		// Both recipes are mapped to the test, so none is left unmapped.
		assertEquals(0, provider.getTestUnmappedRecipesForAdPod(shoes.getId()).size());
		RecipeCondition ofShoesRecipes = new RecipeCondition();
		ofShoesRecipes.setAdPodId(shoes.getId());
		assertEquals("blue", provider.getRecipes(ofShoesRecipes, true).get(1).getProperties().get(0).getValue());
		assertEquals("colours", provider.getAdpodWithTestRecipeMappings(shoes.getId()).getTestRecipeMappings().get(0)
				.getTest().getName());
		// Pairs of ad pod id and o-spec id for region USA, with shoes' pair first.
		Iterator<Pair<Integer, Integer>> pairs = ((ExportAdPodProviderImpl) provider).getAllAdPodOSpecMappings(region("USA"));
		Pair<Integer, Integer> first = pairs.next();
		assertEquals(Integer.valueOf(shoes.getId()), first.getFirst());
		assertEquals(Integer.valueOf(shoes.getOspec().getId()), first.getSecond());

		ExportOSpecProvider ospecs = factory.getExportOSpecProvider();
		assertEquals(2, ospecs.getTSpecs(shoes.getOspec().getId()).size());
		((ExportOSpecProviderImpl) ospecs).createListingQueryAsset(shoes, campaignId);
		// The t-specs are read again after the assets are made, so asset ids are present. Each
		// asset maps back to its t-spec. Its campaign resource is named "<tspec id>_<tspec name>"
		// with type LISTING_QUERY, and the campaign holds two such resources.
		TSpec boots = ospecs.getTSpecs(shoes.getOspec().getId()).get(1);
		assertEquals("leather", ospecs.getTSpec(boots.getId()).getIncludedKeywords().get(0).getName());
		assertEquals(boots.getId(), ospecs.getTSpecIdForAssetId(boots.getAssetId()));
		Resource asset = factory.getExportCampaignProvider().getCampaignResourceForAssetId(boots.getAssetId());
		assertEquals(boots.getId() + "_boots", asset.getName());
		assertEquals("LISTING_QUERY", asset.getType());
		assertEquals(2, factory.getExportCampaignProvider().getAllCampaignResources(campaignId).size());
	}

	private static AdPodCondition region(String region) {
		AdPodCondition c = new AdPodCondition();
		c.setRegion(region);
		return c;
	}

	@Test
	public void experienceTemplateAndTagsAreExported() throws Exception {
		// A one-attribute template; the export reports its file as the template name plus ".swf".
		Template banner = TemplateProviderTest.template("Banner", 0, TemplateProviderTest.attribute("color", "String", "c"));
		factory.getTemplateProvider().createTemplate(banner);
		Experience e = new Experience();
		e.setName("Rich");
		e.setCampaignId(campaignId);
		e.setTemplateId(banner.getId());
		e.setAdType("300x250");
		e.setOwnerId("owner1");
		e.setRegion("USA");
		e.setSource("TCM");
		// The experience uses shoes' o-spec, so the experience export carries both of its t-specs.
		e.setOspecId(shoes.getOspec().getId());
		CAMDimension color = new CAMDimension(CAMDimensionType.D1, "color");
		color.setValue(0, "red");
		color.setValue(1, "blue");
		e.setCam(new CAM(0, 0, new CAMDimension[] { color }, new ArrayList<String>(Arrays.asList("11;")),
				new ArrayList<String>()));
		ExperienceTSpecInfo offers = new ExperienceTSpecInfo();
		offers.setTspecId(shoes.getOspec().getTspecs().get(0).getId());
		offers.setListingQueryName("LQ1");
		offers.setNumProducts(4);
		e.setOfferLists(new ArrayList<ExperienceTSpecInfo>(Arrays.asList(offers)));
		Experience created = factory.getExperienceProvider().createExperience(e);
		// The experience is tied to the location by updating the location with a list of
		// experience mappings.
		LocationExperienceMapping at = new LocationExperienceMapping();
		at.setExperienceId(created.getId());
		at.setAdSize("300x250");
		home.setExperiences(new ArrayList<LocationExperienceMapping>(Arrays.asList(at)));
		factory.getCampaignProvider().updateLocation(home);

		Experience read = factory.getExportExperienceProvider().getExperience(created.getId(), true);
		assertEquals("Rich", read.getName());
		CAMDimension dimension = read.getCam().getCamDimensions()[0];
		assertEquals("color", dimension.getName());
		assertEquals(Arrays.asList("red", "blue"), Arrays.asList(dimension.getValue(0), dimension.getValue(1)));
		assertEquals(Arrays.asList("11;"), read.getCam().getInclusions());
		assertEquals(2, read.getOspec().getTspecs().size());
		assertEquals("sneaker", read.getOspec().getTspecs().get(0).getIncludedKeywords().get(0).getName());
		assertEquals(4, read.getOfferLists().get(0).getNumProducts());
		assertEquals(home.getId(), factory.getExportExperienceProvider().getLocationMappedToExperience(created.getId())
				.get(0).getLocationId());
		// The campaign export lists the experiences of the campaign.
		assertEquals("Rich", factory.getExportCampaignProvider().getExperiences(campaignId).get(0).getName());
		Template template = factory.getExportTemplateProvider().getTemplate(banner.getId());
		assertEquals("Banner.swf", template.getTemplateFile());
		assertEquals("color", template.getTemplateAttributeMetaDataList().get(0).getName());

		// Two tags on the home location; getTagIdForLocation returns the id of the first.
		Tag first = new Tag();
		first.setLocationId(home.getId());
		factory.getTagProvider().createTag(first);
		Tag second = new Tag();
		second.setLocationId(home.getId());
		factory.getTagProvider().createTag(second);
		// Tag map info is attached only to the first tag, and the export returns its value
		// "boots".
		TagMapInfo keyword = new TagMapInfo();
		keyword.setTagId(first.getId());
		keyword.setTagPropertyId(3);
		keyword.setValue("boots");
		factory.getTagMapInfoProvider().createTagMapInfo(keyword);
		assertEquals(2, factory.getExportTagProvider().getTagsForLocation(home.getId()).size());
		assertEquals(first.getId(), factory.getExportTagProvider().getTagIdForLocation(home.getId()));
		assertEquals("boots", factory.getExportTagMapInfoProvider().getTagMapInfo(first.getId()).get(0).getValue());
	}

	@Test
	public void campaignsExportedAsXmlAreReadByTheParserOfTheSameVersion() throws Exception {
		// Each row holds the schema file name, the XStream configured for that version and that
		// version's parser.
		Object[][] versions = { { "campaign_1_0.xsd", ExportUtils.getXStreamForExport(), CampaignXMLDataProviderSAXParserImpl_1_0.newInstance() },
				{ "campaign_1_1.xsd", ExportUtils.getXStreamForExport_1_1(), CampaignXMLDataProviderSAXParserImpl_1_1.newInstance() },
				{ "campaign_1_2.xsd", ExportUtils.getXStreamForExport_1_2(), CampaignXMLDataProviderSAXParserImpl_1_2.newInstance() } };
		for (Object[] v : versions) {
			String xsd = (String) v[0];
			XStream x = (XStream) v[1];
			x.registerConverter(new CampaignXMLDateConverter()); // dates in milliseconds, as the parsers read them
			File dir = tmp.newFolder();
			// The exported campaign is wrapped in a Campaigns root element. Its schemaLocation
			// names the xsd file that is copied into the same folder below.
			String xml = "<Campaigns xmlns=\"urn:telrinia:cma:campaign\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
					+ " xsi:schemaLocation=\"urn:telrinia:cma:campaign " + xsd + "\">\n"
					+ x.toXML(factory.getExportCampaignProvider().getCampaign(campaignId)) + "\n</Campaigns>\n";
			String path = new File(dir, "campaigns.xml").getPath();
			// "old" is written and backed up before the real data. The backup must hold "old" and
			// is then deleted, leaving only campaigns.xml in the folder.
			ExportUtils.writeDataToFile(path, "old");
			ExportUtils.backupOldFile(path); // the old file is kept aside as campaigns.xml.<yyyyMMddHHmm>
			ExportUtils.writeDataToFile(path, xml);
			File[] backups = dir.listFiles((d, n) -> n.startsWith("campaigns.xml."));
			assertEquals("old", new String(Files.readAllBytes(backups[0].toPath())));
			backups[0].delete();
			// The schema comes from the classpath resource /xsd/<name>.
			try (InputStream in = getClass().getResourceAsStream("/xsd/" + xsd)) {
				Files.copy(in, new File(dir, xsd).toPath());
			}
			// set up as CMAXMLSAXParserFactoryImpl sets up the parser of the version the first line names
			CampaignXMLDataProviderSAXParserImpl parser = (CampaignXMLDataProviderSAXParserImpl) v[2];
			// Source folder, file-name pattern and "age" as the external targeting variable are
			// the settings each parser receives.
			java.util.Properties p = new java.util.Properties();
			p.setProperty("com.telrinia.campaign.file.sourceDir", dir.getPath());
			p.setProperty("com.telrinia.campaign.file.xmlFileNamePattern", "campaigns.*\\.xml");
			p.setProperty("externalTargetingVariables", "age");
			parser.setProperties(p);
			parser.setCampaignFile(new File(path));
			parser.setCampaignSchemaFilePattern(xsd);
			// The first campaign for region USA is Spring, with shoes as its first ad pod.
			Campaign read = parser.getCampaigns("USA").next();
			assertEquals(xsd, "Spring", read.getName());
			assertEquals(xsd, "shoes", read.getAdPods().get(0).getName());
			OSpec o = parser.getOspecs("USA").next();
			assertEquals(xsd, Arrays.asList("running", "boots"), Arrays.asList(o.getTspecs().get(0).getName(), o.getTspecs().get(1).getName()));
			Iterator<Recipe> recipes = parser.getRecipes("USA");
			// The parser returns the recipes blue before red, the reverse of the order in which
			// they were created.
			assertEquals(xsd, Arrays.asList("blue", "red"), Arrays.asList(recipes.next().getName(), recipes.next().getName()));
			assertEquals(xsd, "http://shop.example", parser.getUrls("USA").next().getName());
		}
	}

	@Test
	public void unknownIdsGiveNothing() throws Exception {
		// Unknown ids give null from each single-item lookup. For tags the result is -1, since the
		// home location has no tags in this test.
		assertNull(factory.getExportAdPodProvider().getAdPod(0));
		assertNull(factory.getExportOSpecProvider().getTSpec(0));
		assertNull(factory.getExportExperienceProvider().getExperience(0, true));
		assertNull(factory.getExportAdvertiserProvider().getAdvertiser(acme.getId() + 1000));
		assertNull(factory.getExportTemplateProvider().getTemplate(12345));
		assertEquals(-1, factory.getExportTagProvider().getTagIdForLocation(home.getId()));
	}
}
