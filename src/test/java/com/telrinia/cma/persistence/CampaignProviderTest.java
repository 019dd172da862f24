/*
 * Exercises CampaignProvider against the database: each test empties the listed tables, inserts an
 * 'Acme' advertiser, and drives campaigns through create, read, update, clone and delete.
 * Reference rows the tests only read back, such as media partners, pixels, ad types, templates,
 * experiences and clients, are inserted with plain JDBC through insert. campaign builds the
 * standard unsaved campaign and byAdvertiser scopes list queries to this test's advertiser. Create
 * calls write generated ids back into the passed objects, and later steps depend on them. Helpers
 * from AdPodProviderTest and OSpecProviderTest are reused to build pods, o-specs and tests.
 */
package com.telrinia.cma.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telrinia.cma.InvalidCampaignException;
import com.telrinia.cma.TestSupport;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.CampaignExternalVariableMapping;
import com.telrinia.cma.domain.CampaignMediaPartnerMapping;
import com.telrinia.cma.domain.GeoCampaignMapping;
import com.telrinia.cma.domain.MediaPartner;
import com.telrinia.cma.domain.Placement;
import com.telrinia.cma.domain.Resource;
import com.telrinia.cma.domain.RetargetingPixel;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.cma.domain.UrlCampaignMapping;
import com.telrinia.cma.service.CampaignProvider;
import com.telrinia.cma.util.CampaignCondition;
import com.telrinia.cma.util.Condition;
import com.telrinia.cma.util.ResourceCondition;
import com.telrinia.cma.util.RetargetingPixelCondition;
import com.telrinia.cma.util.TestCondition;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Campaigns through CampaignProvider: the campaign itself, its resources, targeting info and references. */
public class CampaignProviderTest {

	/**
	 * Every table touched here, parent, child and reference, so counts start from zero in each
	 * test; package-visible for reuse by other tests.
	 */
	static final String[] TABLES = { "campaigns", "campaign_resources", "placements", "geo_campaign_mappings",
			"external_targeting_variables", "campaign_external_variable_mappings", "campaign_media_partner_mappings",
			"campaign_retargeting_pixels_mappings", "urls", "url_campaign_mappings", "advertisers", "media_partners",
			"retargeting_pixels", "experiences", "templates", "ad_types", "ad_pods", "clients", "advertiser_banners",
			"locations", "tests" };

	private CampaignProvider provider;
	/**
	 * Generated id of the advertiser inserted in setUp; byAdvertiser filters on it.
	 */
	private int advertiserId;

	@Before
	public void setUp() throws Exception {
		TestSupport.clean(TABLES);
		provider = TestSupport.factory().getCampaignProvider();
		advertiserId = insert("INSERT INTO advertisers (name) VALUES ('Acme')");
	}

	/** Inserts a row with plain JDBC and returns its generated id. */
	static int insert(String sql) throws Exception {
		try (Connection c = TestSupport.connection(); Statement s = c.createStatement()) {
			// RETURN_GENERATED_KEYS makes the driver return the auto-increment id in a one-row
			// result set; a table with no generated key would leave rs.next() false and make
			// getInt throw.
			s.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
			try (ResultSet rs = s.getGeneratedKeys()) {
				rs.next();
				return rs.getInt(1);
			}
		}
	}

	/**
	 * Fills the fields createCampaign needs; status 2 counts as active in getActiveCampaigns,
	 * while status 1 does not.
	 */
	static Campaign campaign(String name, int advertiserId) {
		Campaign c = new Campaign();
		c.setName(name);
		c.setDescription("about " + name);
		c.setOwnerId("owner1");
		c.setSource("CMA");
		c.setRegion("USA");
		c.setAdvertiserId(advertiserId);
		c.setType("SEARCH");
		c.setStatus(2);
		return c;
	}

	private CampaignCondition byAdvertiser() {
		CampaignCondition condition = new CampaignCondition();
		condition.setAdvertiserId(advertiserId);
		return condition;
	}

	@Test
	public void createListGetUpdateAndDeleteCampaigns() throws Exception {
		Campaign first = campaign("Spring sale", advertiserId);
		// Flight start, budget and CTR flag are set only to check that they round-trip through the
		// database unchanged.
		first.setFlightStart(new Date(1700000000000L));
		first.setBudgetAllocated(1500.5);
		first.setOptimizeCTR(true);
		provider.createCampaign(first, false);
		provider.createCampaign(campaign("Summer sale", advertiserId), false);
		assertTrue(first.getId() > 0);

		List<Campaign> list = provider.getCampaigns(byAdvertiser());
		assertEquals(2, list.size());
		assertEquals("Spring sale", list.get(0).getName());
		assertEquals("Summer sale", list.get(1).getName());
		assertEquals(2, provider.getCampaignsSize(byAdvertiser()));

		Campaign read = provider.getCampaign("Spring sale", false);
		assertEquals(first.getId(), read.getId());
		assertEquals("about Spring sale", read.getDescription());
		// The client name is read from the advertiser row, Acme, and the content source name reads
		// 'No Content' when none was set.
		assertEquals("Acme", read.getClientName());
		assertEquals(1500.5, read.getBudgetAllocated(), 0.001);
		assertEquals(new Date(1700000000000L), read.getFlightStart());
		assertTrue(read.isOptimizeCTR());
		assertEquals("No Content", read.getContentSourceName());
		assertEquals(advertiserId, provider.getAdvertiserForCampaign(first.getId()));
		assertEquals(2, provider.getCampaignsForAdvertiser(byAdvertiser()).size());

		read.setDescription("changed");
		read.setStatus(0);
		provider.updateCampaign(read, false);
		assertEquals("changed", provider.getCampaign(first.getId(), false).getDescription());

		// delete marks: the campaign is gone from every list but stays in the table
		provider.deleteCampaign(first.getId());
		assertNull(provider.getCampaign(first.getId(), false));
		assertEquals(1, provider.getCampaigns(byAdvertiser()).size());
		provider.deleteCampaign("Summer sale");
		assertEquals(0, provider.getCampaignsSize(byAdvertiser()));
		CampaignCondition deleted = byAdvertiser();
		deleted.setDeleteMarked(true);
		// Without the flag the count is 0; with deleteMarked set, both marked rows are counted.
		assertEquals(2, provider.getCampaignsSize(deleted));
	}

	@Test
	public void missingAndDuplicateNamesAreRefused() throws Exception {
		try {
			// A null name is refused with a 'not set' message; a second 'Once' is refused with a
			// duplicate message, and only one row is counted.
			provider.createCampaign(campaign(null, advertiserId), false);
			fail();
		} catch (InvalidCampaignException e) {
			assertEquals("Campaign: the name is not set.", e.getMessage());
		}
		provider.createCampaign(campaign("Once", advertiserId), false);
		try {
			provider.createCampaign(campaign("Once", advertiserId), false);
			fail();
		} catch (InvalidCampaignException e) {
			assertEquals("Campaign: an item with the same name or key already exists.", e.getMessage());
		}
		assertEquals(1, provider.getCampaignsSize(byAdvertiser()));
	}

	@Test
	public void wildcardOrderPagingStatusAndFlags() throws Exception {
		for (String name : new String[] { "Alpha one", "Alpha two", "Alpha three", "Beta" }) {
			provider.createCampaign(campaign(name, advertiserId), false);
		}
		Campaign ctr = provider.getCampaign("Alpha two", false);
		ctr.setOptimizeCTR(true);
		ctr.setStatus(1);
		provider.updateCampaign(ctr, false);

		CampaignCondition condition = byAdvertiser();
		condition.setName("Alpha");
		// The name with back wildcard search matches the three Alpha names and not Beta;
		// descending name order gives two, three, one.
		condition.setWildcardBackSearch(true);
		condition.setOrderBy(Condition.OrderBy.NAME);
		condition.setDirection(Condition.Direction.DESC);
		List<Campaign> all = provider.getCampaigns(condition);
		assertEquals(Arrays.asList("Alpha two", "Alpha three", "Alpha one"), names(all));
		// Start index 1 with one record skips Alpha two and returns only Alpha three.
		condition.setStartIndex(1);
		condition.setNoOfRecords(1);
		assertEquals(Arrays.asList("Alpha three"), names(provider.getCampaigns(condition)));

		// Alpha two was moved to status 1, so three of the four campaigns stay active; it alone
		// carries the CTR flag.
		assertEquals(3, provider.getActiveCampaigns(byAdvertiser()).size());
		assertEquals(Arrays.asList("Alpha two"), names(provider.getCTROptimizedCampaigns()));

		Campaign beta = provider.getCampaign("Beta", false);
		beta.setInReporting(true);
		// The reporting flag is saved through its own update call, not through updateCampaign.
		provider.updateCampaignReportFlag(beta);
		assertTrue(provider.getCampaign("Beta", false).isInReporting());
	}

	private static AdPod adPod(String name) {
		AdPod a = new AdPod();
		a.setName(name);
		a.setAdType("banner");
		a.setOwnerId("owner1");
		a.setSource("CMA");
		a.setRegion("USA");
		return a;
	}

	@Test
	public void aDeepUpdateRenamesAddsAndRemovesAdPods() throws Exception {
		Campaign c = campaign("Pods", advertiserId);
		c.setAdPods(new ArrayList<AdPod>(Arrays.asList(adPod("shoes"), adPod("hats"))));
		// A deep create saves both pods with the campaign even though the pods were built without
		// a campaign id.
		provider.createCampaign(c, true);
		Campaign read = provider.getCampaign(c.getId(), true);
		read.getAdPods().get(0).setName("boots");
		// remove(1) takes hats off the pod list and puts it into removedAdPods, so the deep update
		// deletes hats, renames shoes to boots and inserts caps.
		read.setRemovedAdPods(new ArrayList<AdPod>(Arrays.asList(read.getAdPods().remove(1))));
		read.getAdPods().add(adPod("caps"));
		provider.updateCampaign(read, true);
		List<AdPod> adPods = provider.getCampaign(c.getId(), true).getAdPods();
		assertEquals(Arrays.asList("boots", "caps"), Arrays.asList(adPods.get(0).getName(), adPods.get(1).getName()));
		assertEquals(2, adPods.size());
	}

	private static List<String> names(List<Campaign> campaigns) {
		List<String> names = new ArrayList<String>();
		for (Campaign c : campaigns) {
			names.add(c.getName());
		}
		return names;
	}

	private static GeoCampaignMapping geo(String type, String... values) {
		GeoCampaignMapping g = new GeoCampaignMapping();
		g.setType(type);
		g.setGeoValue(new ArrayList<String>(Arrays.asList(values)));
		return g;
	}

	private static UrlCampaignMapping url(String name) {
		UrlCampaignMapping u = new UrlCampaignMapping();
		u.setName(name);
		u.setWeight(5);
		return u;
	}

	private static Resource resource(String name, String type) {
		Resource r = new Resource();
		r.setName(name);
		r.setType(type);
		return r;
	}

	@Test
	public void targetingInfoAndGeoMappings() throws Exception {
		// The id of 'age' is generated, so it is captured for the mapping; 'gender' only makes the
		// list of all variables two long.
		int variableId = insert("INSERT INTO external_targeting_variables (name) VALUES ('age')");
		insert("INSERT INTO external_targeting_variables (name) VALUES ('gender')");
		Campaign c = campaign("Targeted", advertiserId);
		c.setCampaignGeoMappings(new ArrayList<GeoCampaignMapping>(Arrays.asList(geo("STATE", "CA", "NY"), geo("CITY", "Boston"))));
		c.setCampaignUrls(new ArrayList<UrlCampaignMapping>(Arrays.asList(url("http://a.example"), url("http://b.example"))));
		c.setResources(new ArrayList<Resource>(Arrays.asList(resource("banner.png", "IMAGE"), resource("clip.mp4", "VIDEO"))));
		CampaignExternalVariableMapping variable = new CampaignExternalVariableMapping();
		variable.setTargetingVariableId(variableId);
		variable.setValue("18-25");
		c.setExternalTargetingVariableList(new ArrayList<CampaignExternalVariableMapping>(Arrays.asList(variable)));
		provider.createCampaign(c, true);

		Campaign read = provider.getCampaign(c.getId(), true);
		assertEquals(2, read.getCampaignGeoMappings().size());
		assertEquals(Arrays.asList("CA", "NY"), provider.getGeoCampaignMapping("STATE", c.getId()).getGeoValue());
		assertEquals(Arrays.asList("http://a.example", "http://b.example"),
				Arrays.asList(read.getCampaignUrls().get(0).getName(), read.getCampaignUrls().get(1).getName()));
		assertEquals(2, read.getResources().size());
		// Each mapping comes back with its variable's name filled in, although only the id was
		// set.
		assertEquals("age", read.getExternalTargetingVariableList().get(0).getName());
		assertEquals("18-25", provider.getMappedTargetingVariablesForCampaign(c.getId()).get(0).getValue());
		assertEquals(2, provider.getAllExternalTargetingVariables().size());

		// update replaces geos and URLs; a URL already known is reused
		read.setCampaignGeoMappings(new ArrayList<GeoCampaignMapping>(Arrays.asList(geo("ZIP", "02134"))));
		read.setCampaignUrls(new ArrayList<UrlCampaignMapping>(Arrays.asList(url("http://b.example"), url("http://c.example"))));
		Campaign updated = provider.updateCampaignWithTargetingInfo(read);
		assertEquals(1, updated.getCampaignGeoMappings().size());
		assertEquals("ZIP", updated.getCampaignGeoMappings().get(0).getType());
		assertEquals(2, updated.getCampaignUrls().size());
		// getURLs with null lists every stored URL: a, b and c make three.
		assertEquals(3, provider.getURLs(null).size());

		// withIds supplies the campaign id and owner that a direct createGeoCampaignMapping needs,
		// since this mapping is not saved through the campaign.
		provider.createGeoCampaignMapping(withIds(geo("DMA", "501"), c.getId()));
		assertEquals(2, provider.getGeoCampaignMappings(c.getId()).size());
		// Deleting by type removes only ZIP, leaving DMA until every mapping is deleted.
		provider.deleteGeoCampaignMapping("ZIP", c.getId());
		assertEquals("DMA", provider.getGeoCampaignMappings(c.getId()).get(0).getType());
		provider.deleteAllGeoCampaignMappings(c.getId());
		assertEquals(0, provider.getGeoCampaignMappings(c.getId()).size());
	}

	private static GeoCampaignMapping withIds(GeoCampaignMapping g, int campaignId) {
		g.setCampaignId(campaignId);
		g.setOwnerId("owner1");
		return g;
	}

	@Test
	public void resourcesAndListingQueryAssets() throws Exception {
		Campaign c = campaign("Assets", advertiserId);
		provider.createCampaign(c, false);
		int id = c.getId();
		// createCampaignResource returns the new resource's id, used below as the listing query's
		// asset id.
		int lq = provider.createCampaignResource(resource("7_offers", "LISTING_QUERY"), id);
		// The batch holds img_3 twice, so five resources are stored but only three distinct
		// creative names.
		provider.createCampaignResources(Arrays.asList(resource("img_1", "IMAGE"), resource("img_3", "IMAGE"),
				resource("img_3", "IMAGE"), resource("clip_2", "VIDEO")), id);

		assertEquals(5, provider.getAllCampaignResources(id).size());
		// The creative count leaves out the LISTING_QUERY resource: four of five.
		assertEquals(4, provider.getCreativeCampaignResources(id).size());
		// Distinct creative names come back sorted, with the listing query excluded.
		assertEquals(Arrays.asList("clip_2", "img_1", "img_3"), provider.getUniqueCampaignResources(id));
		assertEquals("7_offers", provider.getCampaignResources(id, "LISTING_QUERY").get(0).getName());

		ResourceCondition images = new ResourceCondition();
		images.setCampaignId(id);
		images.setAssetType("IMAGE");
		assertEquals(3, provider.getCreativeAssets(images).size());
		images.setDelimiter("_");
		// With delimiter '_', the result is the largest number after it among the IMAGE names
		// img_1 and img_3, so 3; a type with no resources gives -1.
		assertEquals(3, provider.getCampaignResourceMaxIndex(images));
		images.setAssetType("AUDIO");
		assertEquals(-1, provider.getCampaignResourceMaxIndex(images));

		Resource asset = provider.getCampaignResourceForAssetId(lq);
		asset.setName("7_renamed");
		provider.updateLQAssetName(asset);
		List<Resource> creatives = provider.getCreativeCampaignResources(id);
		creatives.get(0).setSrcAssetId(lq);
		// Returns the number of rows updated, here 1, after storing the listing query's id as the
		// creative's source asset id, which getCampaignResourceIdForSourceAssetId then maps back.
		assertEquals(1, provider.updateCampaignResources(creatives.subList(0, 1), id));
		assertEquals(creatives.get(0).getId(), provider.getCampaignResourceIdForSourceAssetId(id, lq));
		assertEquals("7_renamed", provider.getCampaignResources(id, "LISTING_QUERY").get(0).getName());

		// Deleting two creatives by id leaves two of the four.
		provider.deleteCreativeCampaignResources(Arrays.asList(creatives.get(0).getId(), creatives.get(1).getId()));
		assertEquals(2, provider.getCreativeCampaignResources(id).size());

		Campaign withNew = provider.getCampaign(id, true);
		withNew.setResources(new ArrayList<Resource>(Arrays.asList(resource("only", "IMAGE"))));
		// Updating resources from the campaign's list leaves only 'only' among the unique creative
		// names.
		provider.updateCampaignResources(withNew);
		assertEquals(Arrays.asList("only"), provider.getUniqueCampaignResources(id));
	}

	@Test
	public void placementsPartnersPixelsAndReferences() throws Exception {
		// Partner B has status 0 but getMediaPartners still lists both, and later lists the new
		// Partner C third.
		int partner = insert("INSERT INTO media_partners (name, external_id, status) VALUES ('Partner A', 'PA', 1)");
		insert("INSERT INTO media_partners (name, external_id, status) VALUES ('Partner B', 'PB', 0)");
		int pixel = insert("INSERT INTO retargeting_pixels (name, advertiser_id, source, region) VALUES ('px1', "
				+ advertiserId + ", 'TC', 'USA')");
		int pixel2 = insert("INSERT INTO retargeting_pixels (name, advertiser_id, source, region) VALUES ('px2', " + advertiserId + ", 'TC', 'USA')");

		Campaign c = campaign("Refs", advertiserId);
		c.setType("SITE RETARGETING");
		CampaignMediaPartnerMapping mp = new CampaignMediaPartnerMapping();
		mp.setMediaPartnerId(partner);
		c.setMediaPartnerList(new ArrayList<CampaignMediaPartnerMapping>(Arrays.asList(mp)));
		RetargetingPixel px = new RetargetingPixel();
		// Only the pixel id is set; saving the campaign links the existing px1 row to it.
		px.setId(pixel);
		c.setRetargetingPixels(new ArrayList<RetargetingPixel>(Arrays.asList(px)));
		provider.createCampaign(c, false);
		int id = c.getId();

		assertEquals(2, provider.getMediaPartners().size());
		assertEquals("PA", provider.getMediaPartners().get(0).getExternalId());
		MediaPartner made = new MediaPartner();
		made.setName("Partner C");
		made.setExternalId("PC");
		provider.createMediaPartner(made);
		assertTrue(made.getId() > 0);
		assertEquals(made.getId(), provider.getMediaPartners().get(2).getId());
		assertEquals(partner, provider.getCampaign(id, false).getMediaPartnerList().get(0).getMediaPartnerId());
		RetargetingPixelCondition pixels = new RetargetingPixelCondition();
		pixels.setAdvertiserId(advertiserId);
		// By advertiser alone, both pixels are listed; adding the campaign id narrows the list to
		// the linked one.
		assertEquals(2, provider.getRetargetingPixels(pixels).size());
		pixels.setCampaignId(id);
		assertEquals("px1", provider.getRetargetingPixels(pixels).get(0).getName());
		List<Campaign> forAdvertiser = provider.getCampaignsForAdvertiser(byAdvertiser());
		assertEquals("px1", forAdvertiser.get(0).getRetargetingPixels().get(0).getName());
		Campaign read = provider.getCampaign(id, false);
		// An update that keeps the pixel list keeps the link to px1; the next update swaps it for
		// px2, leaving one link.
		provider.updateCampaign(read, false);
		assertEquals("px1", provider.getRetargetingPixels(pixels).get(0).getName());
		px.setId(pixel2);
		read.setRetargetingPixels(new ArrayList<RetargetingPixel>(Arrays.asList(px)));
		provider.updateCampaign(read, false);
		assertEquals(1, provider.getRetargetingPixels(pixels).size());
		assertEquals("px2", provider.getRetargetingPixels(pixels).get(0).getName());

		Placement p1 = new Placement();
		p1.setName("top");
		Placement p2 = new Placement();
		p2.setName("side");
		// createPlacements writes generated ids into p1 and p2, which the delete and update below
		// rely on.
		provider.createPlacements(id, Arrays.asList(p1, p2));
		assertEquals(2, provider.getPlacements(id).size());
		provider.deletePlacements(p1.getId());
		p2.setName("aside");
		provider.updatePlacements(Arrays.asList(p2));
		assertEquals("aside", provider.getPlacements(id).get(0).getName());
		assertEquals(1, provider.getCompleteDetailsForCampaign(id).getPlacements().size());

		// Ad type, template and experience rows go in by JDBC; the provider only reads them back
		// per campaign.
		int adType = insert("INSERT INTO ad_types (ad_type) VALUES ('BANNER')");
		int template = insert("INSERT INTO templates (name, ad_type_id) VALUES ('tpl', " + adType + ")");
		insert("INSERT INTO experiences (name, campaign_id, ad_type_id, template_id) VALUES ('exp1', " + id + ", "
				+ adType + ", " + template + ")");
		insert("INSERT INTO experiences (name, campaign_id, ad_type_id, template_id) VALUES ('exp2', " + id + ", "
				+ adType + ", " + template + ")");
		assertEquals("exp2", provider.getExperiences(id).get(1).getName());
		assertEquals(template, provider.getCampaignTemplates(id).get(0).getId());
		assertEquals(adType, provider.getCampaignAdTypeReferences(id).get(0).getId());

		// A client and its banner are inserted directly; getDefaultBannersForCampaign returns that
		// banner's image URL for this campaign.
		int client = insert("INSERT INTO clients (name, client_type) VALUES ('Acme', 100)");
		insert("INSERT INTO advertiser_banners (client_id, image_url, adv_href) VALUES (" + client + ", 'http://img/1.png', 'http://acme')");
		assertEquals("http://img/1.png", provider.getDefaultBannersForCampaign(id).get(0).getImageURL());
	}

	@Test
	public void cloneCopiesCampaignResourcesAndTargeting() throws Exception {
		Campaign c = campaign("Original", advertiserId);
		c.setCampaignGeoMappings(new ArrayList<GeoCampaignMapping>(Arrays.asList(geo("STATE", "TX"))));
		c.setCampaignUrls(new ArrayList<UrlCampaignMapping>(Arrays.asList(url("http://clone.example"))));
		c.setResources(new ArrayList<Resource>(Arrays.asList(resource("a.png", "IMAGE"), resource("b.png", "IMAGE"))));
		AdPod withSpecs = adPod("with o-spec");
		withSpecs.setOspec(OSpecProviderTest.oSpec("shoes"));
		withSpecs.getOspec().setTspecs(new ArrayList<TSpec>(Arrays.asList(OSpecProviderTest.tSpec("running"))));
		c.setAdPods(new ArrayList<AdPod>(Arrays.asList(adPod("no o-spec"), withSpecs)));
		provider.createCampaign(c, true);
		// Creates LISTING_QUERY assets for the t-specs of the campaign's pods, so the source
		// t-spec has an asset id to compare with the clone's.
		provider.createListingQueryAssetsForCampaign(c.getId());
		int sourceAssetId = tSpecAssetId(withSpecs);
		// A draft test on the source pod; the clone made with false below must not copy it.
		TestSupport.factory().getAdPodProvider().createTest(AdPodProviderTest.test(withSpecs.getId(), "draft", 0), false);

		Campaign clone = provider.getClone(c.getId(), false);
		assertEquals("Copy of Original", clone.getName());
		Campaign read = provider.getCampaign(clone.getId(), true);
		// The clone starts at status 0 although the source had status 2, and its resources carry
		// source asset id -1.
		assertEquals(0, read.getStatus());
		assertEquals(2, read.getResources().size());
		assertEquals(-1, read.getResources().get(0).getSrcAssetId());
		assertEquals(Arrays.asList("TX"), read.getCampaignGeoMappings().get(0).getGeoValue());
		assertEquals("http://clone.example", read.getCampaignUrls().get(0).getName());
		assertEquals("no o-spec", read.getAdPods().get(0).getName());
		// The cloned t-spec gets its own listing-query asset, distinct from the source's, and that
		// asset is the first LISTING_QUERY resource of the clone.
		int clonedAssetId = tSpecAssetId(read.getAdPods().get(1));
		assertTrue(clonedAssetId != sourceAssetId);
		assertEquals(clonedAssetId, provider.getCampaignResources(clone.getId(), "LISTING_QUERY").get(0).getId());
		TestCondition byAdPod = new TestCondition();
		byAdPod.setAdPodId(read.getAdPods().get(1).getId());
		assertEquals(0, TestSupport.factory().getAdPodProvider().getTests(byAdPod, false).size());
	}

	/**
	 * Reads the pod deep to reach the asset id of its first t-spec.
	 */
	private static int tSpecAssetId(AdPod adPod) throws Exception {
		return TestSupport.factory().getAdPodProvider().getAdPod(adPod.getId(), true).getOspec().getTspecs().get(0).getAssetId();
	}
}
