/*
 * Drives ExportCMATspec the way its main would, against data created through the providers, and
 * reads its two Lisp output files back with TSpecLispFileParser and MappingsLispFileParser. setUp
 * clears the tables and creates one campaign whose id every ad pod uses. The helpers build an ad
 * pod whose o-spec holds a single t-spec, and a URL mapped to an ad pod. The test mixes published
 * and unpublished items and two regions so the output shows which ones the export keeps, then
 * points the output at a missing directory to check the failure path.
 */
package com.telrinia.cma.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.telrinia.cma.CMAFactory;
import com.telrinia.cma.TestSupport;
import com.telrinia.cma.domain.*;
import com.telrinia.cma.misc.MappingsLispFileParser;
import com.telrinia.cma.misc.TSpecLispFileParser;
import com.telrinia.cma.service.CampaignProvider;

/**
 * ExportCMATspec run as its main does (settings of com/telrinia/cma/export.properties, then the t-spec file and
 * the mapping file) on o-specs, ad pods, a location and URLs written through the providers; the two Lisp files
 * are read back with the parsers of the Lisp factory.
 */
public class ExportCMATspecTest {

	@Rule
	public TemporaryFolder output = new TemporaryFolder();

	private CMAFactory factory;
	private int campaignId;

	@Before
	public void setUp() throws Exception {
		TestSupport.clean("campaigns", "ad_pods", "ospecs", "tspecs", "tspec_multi_value_properties", "locations",
				"location_ad_pod_mappings", "urls", "url_ad_pod_mappings", "ad_types", "clients", "advertisers");
		factory = TestSupport.factory();
		Campaign c = new Campaign();
		c.setName("Spring");
		c.setOwnerId("owner1");
		c.setSource("TCM");
		c.setRegion("USA");
		c.setStatus(2);
		// createCampaign writes the generated id back into the passed campaign, and every ad pod
		// below refers to that id.
		factory.getCampaignProvider().createCampaign(c, false);
		campaignId = c.getId();
	}

	private AdPod adPod(String ospecName, String region, boolean publish, TSpec tspec) throws Exception {
		OSpec o = new OSpec();
		o.setName(ospecName);
		o.setOwnerId("owner1");
		o.setSource("TCM");
		o.setRegion(region);
		o.setPublish(publish);
		o.addTSpec(tspec);
		AdPod a = new AdPod();
		a.setName("pod " + ospecName);
		a.setCampaignId(campaignId);
		a.setAdType("banner");
		a.setOwnerId("owner1");
		a.setSource("TCM");
		a.setRegion(region);
		a.setStatus(2);
		a.setOspec(o);
		// With the second argument true the o-spec and its t-spec are stored as well; the parsed
		// file later shows the t-spec values, so they must be saved here.
		factory.getAdPodProvider().createAdPod(a, true);
		return a;
	}

	private static TSpec tSpec(String name) {
		TSpec t = new TSpec();
		t.setName(name);
		return t;
	}

	private Url url(String name, boolean publish, int adPodId) throws Exception {
		Url u = new Url();
		u.setName(name);
		u.setOwnerId("owner1");
		u.setSource("TCM");
		u.setRegion("USA");
		u.setPublish(publish);
		CampaignProvider campaigns = factory.getCampaignProvider();
		// createURL fills in the URL id that the mapping needs, so it has to run before the
		// mapping is built.
		campaigns.createURL(u);
		UrlAdPodMapping m = new UrlAdPodMapping();
		m.setUrlId(u.getId());
		m.setAdPodId(adPodId);
		m.setOwnerId("owner1");
		campaigns.createUrlAdPodMappings(m);
		return u;
	}

	@Test
	public void writesTheTSpecsAndMappingsOfTheRegionReadableByTheLispParsers() throws Exception {
		TSpec running = tSpec("running");
		running.setLowPrice(10);
		running.setHighPrice(50);
		com.telrinia.cma.domain.CategoryInfo shoesCategory = new com.telrinia.cma.domain.CategoryInfo();
		shoesCategory.setName("SHOES");
		running.setIncludedCategories(new java.util.ArrayList<com.telrinia.cma.domain.CategoryInfo>(Arrays.asList(shoesCategory)));
		AdPod shoes = adPod("Shoes", "USA", true, running);
		AdPod hats = adPod("Hats", "USA", true, tSpec("caps"));
		adPod("Draft", "USA", false, tSpec("draft")); // not published: left out
		adPod("Euro", "EU", true, tSpec("euro")); // another region: left out

		Location home = new Location();
		home.setName("Home page");
		home.setOwnerId("owner1");
		home.setSource("TCM");
		home.setRegion("USA");
		home.setCampaignId(campaignId);
		home.setAdType("banner");
		home.setClientType(200);
		home.setClientId(1);
		factory.getCampaignProvider().createLocation(home);
		LocationAdPodMapping lm = new LocationAdPodMapping();
		lm.setLocationId(home.getId());
		lm.setAdPodId(shoes.getId());
		factory.getCampaignProvider().createLocationAdPodMappings(lm);
		// The external id is read from the stored location and later compared with what the
		// mapping parser finds.
		int externalId = factory.getCampaignProvider().getLocation(home.getId()).getExternalId();
		url("http://shop.example", true, hats.getId());
		url("http://hidden.example", false, hats.getId()); // not published: left out

		// what main does, through execute() as a hosting process calls it, with the output in a temporary folder
		ResourceBundle settings = ResourceBundle.getBundle("com.telrinia.cma.export");
		// The bundle names a relative output directory and no merchant exclusions, so the test
		// overrides both and takes only the region from the bundle.
		assertEquals("output", settings.getString("outputDir"));
		assertEquals("", settings.getString("com.telrinia.merchantExclusions"));
		ExportCMATspec export = new ExportCMATspec();
		export.setOutputDir(output.getRoot().getAbsolutePath());
		export.setRegion(settings.getString("region"));
		// A comma-separated list; the text check below shows each name upper-cased, wrapped in
		// bars and placed in a SUPPLIER exclusion list.
		export.setMerchantExclusions("Walmart,Target");
		export.execute();

		File tspecs = new File(output.getRoot(), "t-specs.lisp");
		File mapping = new File(output.getRoot(), "mapping.lisp");
		String text = new String(Files.readAllBytes(tspecs.toPath()));
		// The whole file text is passed as the assertion message, so a failure prints what was
		// written.
		assertTrue(text, text.startsWith("(IN-PACKAGE :SOZ)"));
		assertFalse(text, text.contains("Draft") || text.contains("Euro"));
		assertTrue(text, text.contains(":attr-exclusions '((SUPPLIER |WALMART| |TARGET| ))"));

		TSpecLispFileParser tspecParser = new TSpecLispFileParser(true);
		tspecParser.loadTSpecs(new ArrayList<File>(Arrays.asList(tspecs)));
		// Only the two published ad pods of the bundle's region reach the file, and the parser
		// keys them by o-spec name, not ad pod name.
		assertEquals(2, tspecParser.g_CampaignMap.size());
		TSpec readRunning = tspecParser.g_CampaignMap.get("Shoes").getAdPods().get(0).getOspec().getTspecs().get(0);
		assertEquals(10.0, readRunning.getLowPrice(), 0.0);
		assertEquals("SHOES", readRunning.getIncludedCategories().get(0).getName());
		assertEquals(50.0, readRunning.getHighPrice(), 0.0);
		// The excluded merchants are read back in the order they were given to
		// setMerchantExclusions.
		assertEquals(Arrays.asList("WALMART", "TARGET"), Arrays.asList(readRunning.getExcludedMerchants().get(0).getName(),
				readRunning.getExcludedMerchants().get(1).getName()));
		assertTrue(tspecParser.g_CampaignMap.containsKey("Hats"));

		MappingsLispFileParser mappings = new MappingsLispFileParser(tspecParser, true);
		mappings.loadMappings(new ArrayList<File>(Arrays.asList(mapping)));
		// One location mapping and one URL mapping come back; the unpublished URL is left out of
		// the mapping file.
		assertEquals(1, mappings.locationMappingAL.size());
		assertEquals(externalId, mappings.locationAL.get(0).getExternalId());
		assertEquals(1, mappings.urlMappingAL.size());
		assertEquals("http://shop.example", mappings.urlAL.get(0).getName());
		assertEquals(0, mappings.nonSiteAdPodsAL.size());

		// The directory named here is never created, so writing fails; execute reports it as a
		// RuntimeException whose cause is the FileNotFoundException.
		export.setOutputDir(new File(output.getRoot(), "missing").getPath());
		try {
			export.execute();
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof java.io.FileNotFoundException);
		}
	}
}
