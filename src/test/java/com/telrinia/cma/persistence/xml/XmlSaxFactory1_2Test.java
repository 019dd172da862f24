/*
 * Checks that campaign files written in the 1_2 format, with their schema copied beside them, are
 * read back through the delta provider that CMAFactory builds from one shared Properties object.
 * Each test writes campaigns into a new temporary folder and asks for a provider for that folder
 * with a poll mode. It then compares the lists the provider returns for "us" with the ad pods,
 * URLs, locations, geocodes and mappings it wrote. The provider helper changes PROPS in place, so
 * the source folder and poll mode always come from the most recent call.
 */
package com.telrinia.cma.persistence.xml;

import static com.telrinia.cma.persistence.xml.CampaignFiles.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.telrinia.cma.CMAFactory;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.AdPodExternalVariableMapping;
import com.telrinia.cma.domain.AgeAdPodMapping;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.GenderAdPodMapping;
import com.telrinia.cma.export.ExportUtils;
import com.telrinia.cma.misc.CMAXMLSAXParserFactoryImpl;
import com.telrinia.cma.persistence.xml.versions.CampaignXMLDataProviderSAXParserImpl_1_2;
import com.telrinia.cma.service.CampaignDeltaProvider;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Version 1_2 campaign files through CMAXMLSAXParserFactoryImpl. */
public class XmlSaxFactory1_2Test {
	/**
	 * Shared by every test; the static block adds "zip", which the last test needs for its lookups
	 * under "zip".
	 */
	private static final Properties PROPS = properties(CMAXMLSAXParserFactoryImpl.class);
	static {
		PROPS.setProperty("externalTargetingVariables", "zip");
	}

	/**
	 * JUnit gives each test its own temporary folder, so files written by one test are never seen
	 * by another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The factory keeps the caller's properties and re-reads them on each call. */
	private static CampaignDeltaProvider provider(File dir, String pollMode) throws Exception {
		// Both keys are overwritten on every call, so calling this twice in one test switches
		// PROPS to the second folder and poll mode.
		PROPS.setProperty(SOURCE_DIR, dir.getPath());
		PROPS.setProperty(POLL_MODE, pollMode);
		// May be null, as the schema checks show for a file that names no schema or whose schema
		// is not in the folder.
		return CMAFactory.getInstance(PROPS).getCampaignDeltaProvider();
	}

	/**
	 * Serializer for the test files: the 1_2 export setup with CampaignXMLDateConverter added for
	 * date fields.
	 */
	private static XStream xstream() {
		XStream x = ExportUtils.getXStreamForExport_1_2();
		x.registerConverter(new CampaignXMLDateConverter());
		return x;
	}

	/**
	 * Copies the schema before writing, so the schema the file names sits next to it; with no
	 * campaigns this still yields a folder holding a file.
	 */
	private File file(Campaign... campaigns) throws Exception {
		File dir = tmp.newFolder();
		copyXsd(dir, "campaign_1_2.xsd");
		writeSax(dir, "campaign_1_2.xsd", xstream(), campaigns);
		return dir;
	}

	@Test
	public void readsCampaignsAndTheirMappings() throws Exception {
		// Pod 11 gets one age and one gender mapping, so each of those mapping lists has exactly
		// one entry at the end of this test.
		AdPod p11 = set(adPod(11, "http://a.example", "State", "CA,NY"), "ageList", asList(new AgeAdPodMapping()));
		set(p11, "genderList", asList(new GenderAdPodMapping()));
		File dir = file(campaign(1, "c1", p11, adPod(12, null, "City", "Boston(MA),Salem(OR)")),
				campaign(2, "c2", adPod(21, "http://b.example", null, null)));
		CampaignDeltaProvider p = provider(dir, "calendar");

		// With the 1_2 schema named in the file, the factory returns the 1_2 SAX provider.
		assertTrue(p instanceof CampaignXMLDataProviderSAXParserImpl_1_2);
		assertEquals(asList("c1", "c2"), list(p.getCampaigns("us"), Campaign::getName));
		assertEquals(asList(11, 12, 21), list(p.getAdPods("us"), AdPod::getId));
		// Each pair is ad pod id then campaign id; for example, "21-2" is pod 21 in campaign 2.
		assertEquals(asList("11-1", "12-1", "21-2"), list(p.getAllAdPodCampaignMappings("us"), m -> m.getFirst() + "-" + m.getSecond()));
		assertEquals(asList("http://a.example", "http://b.example"), list(p.getUrls("us"), u -> u.getName()));
		// Pod 12 has no URL, so only pods 11 and 21 map to URLs, with ids 211 and 221.
		assertEquals(asList("211-11", "221-21"), list(p.getUrlAdpodMappings("us"), m -> m.getUrlId() + "-" + m.getAdPodId()));
		assertEquals(asList(111, 112, 121), list(p.getLocations("us"), l -> l.getId()));
		assertEquals(asList("111-11", "112-12", "121-21"), list(p.getLocationAdpodMappings("us"), m -> m.getLocationId() + "-" + m.getAdPodId()));
		assertEquals(asList("loc11banner-111", "loc12banner-112", "loc21banner-121"), list(p.getLocationNameIdMappings(), m -> m.getFirst() + "-" + m.getSecond()));
		assertEquals(asList("os11:ts11", "os12:ts12", "os21:ts21"), list(p.getOspecs("us"), o -> o.getName() + ":" + o.getTspecs().get(0).getName()));
		assertEquals(asList("11-511", "12-512", "21-521"), list(p.getAllAdPodOSpecMappings("us"), m -> m.getFirst() + "-" + m.getSecond()));
		// "Boston(MA),Salem(OR)" splits into cities [Boston, Salem] and states [MA, OR]; pod 21
		// has no geo type and produces no geocode.
		assertEquals(asList("[CA, NY] null", "[MA, OR] [Boston, Salem]"), list(p.getGeocodes("us"), g -> g.getStates() + " " + g.getCities()));
		assertEquals(asList("design11", "design12", "design21"), list(p.getRecipes("us"), r -> r.getDesign()));
		assertEquals(1, list(p.getAllAgeAdPodMappings("us"), m -> m).size());
		assertEquals(1, list(p.getAllGenderAdPodMappings("us"), m -> m).size());
	}

	@Test
	public void tcCampaignWithAdPodsAndNoExperiences() throws Exception {
		Campaign c = campaign(1, "c1", adPod(11, null, null, null));
		// A "TC" campaign whose pod has no experiences is still read.
		c.setSource("TC");
		CampaignDeltaProvider p = provider(file(c), "calendar");
		assertEquals(asList("c1"), list(p.getCampaigns("us"), Campaign::getName));
		assertEquals(asList(11), list(p.getAdPods("us"), AdPod::getId));
	}

	@Test
	public void mistakesInTheFileOrSchema() throws Exception {
		// no schema named on the first line: no provider
		File dir = tmp.newFolder();
		copyXsd(dir, "campaign_1_2.xsd");
		// Passing null writes no schema name into the file, so the factory returns no provider.
		writeSax(dir, null, xstream(), campaign(1, "c1", adPod(11, null, null, null)));
		assertNull(provider(dir, "calendar"));
		// the schema named is not beside the file: no provider
		dir = tmp.newFolder();
		writeSax(dir, "campaign_1_2.xsd", xstream(), campaign(1, "c1", adPod(11, null, null, null)));
		assertNull(provider(dir, "calendar"));
		// a campaign without its id fails validation when the provider reads the file
		dir = file();
		// Appends a Cmp element that has a name but no id; building the provider succeeds, and the
		// schema error appears only when getCampaigns reads the file.
		File f = write(dir, new String(java.nio.file.Files.readAllBytes(new File(dir, "campaigns.xml").toPath()))
				.replace("</Campaigns>", "<Cmp><nm>c9</nm></Cmp></Campaigns>"));
		CampaignDeltaProvider p = provider(dir, "calendar");
		try {
			p.getCampaigns("us");
			fail();
		} catch (RepositoryException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(
					"Exception caught when processing campaign XML file : " + f.getAbsolutePath() + " error cvc-complex-type"));
		}
	}

	@Test
	public void newUpdatedAndDeletedCampaignsBetweenFilePolls() throws Exception {
		File dir = file(campaign(1, "c1", adPod(11, null, null, null)), campaign(2, "c2", adPod(21, null, null, null)));
		assertEquals(asList("c1", "c2"), list(provider(dir, "file").getCampaigns("us"), Campaign::getName));
		try {
			// In "file" mode, a new provider for an unchanged folder throws this error, so the
			// record of the last poll outlives the provider object.
			provider(dir, "file").getCampaigns("us"); // file unchanged since the last poll: nothing to read
			fail();
		} catch (RepositoryException e) {
			assertEquals("Zero valid campaigns found", e.getMessage());
		}
		File f = writeSax(dir, "campaign_1_2.xsd", xstream(), campaign(1, "c1-updated", adPod(11, null, null, null)),
				campaign(3, "c3", adPod(31, null, null, null)));
		// Moves the modified time 5 seconds ahead so the rewritten file counts as newer than the
		// last poll even if it was written in the same timestamp tick.
		f.setLastModified(f.lastModified() + 5000);
		CampaignDeltaProvider p = provider(dir, "file");
		// The new file replaces the old one, so c2 is gone and only the updated c1 and the new c3
		// are returned.
		assertEquals(asList("c1-updated", "c3"), list(p.getCampaigns("us"), Campaign::getName));
		for (String delta : asList("New", "Updated", "Deleted")) {
			try {
				// Method.invoke wraps each "Feature Deprecated" UnsupportedOperationException in
				// an InvocationTargetException, which is why the cause is checked.
				p.getClass().getMethod("get" + delta + "Deltas").invoke(p);
				fail();
			} catch (java.lang.reflect.InvocationTargetException e) {
				assertTrue(e.getCause() instanceof UnsupportedOperationException);
				assertEquals("Feature Deprecated", e.getCause().getMessage());
			}
		}
	}

	@Test
	public void adPodsWithoutSiteGeoUrlDemographicOrExternalTargeting() throws Exception {
		AdPod p11 = set(adPod(11, "http://a.example", "Zipcode", "10001"), "ageList", asList(new AgeAdPodMapping()));
		AdPodExternalVariableMapping zip = new AdPodExternalVariableMapping("zip", 11);
		zip.setValue("10001,10002");
		p11.setExternalTargetingVariableList(asList(zip));
		AdPod noSite = adPod(21, null, null, null);
		// Null locations make pod 21 the only non-site-specific pod; its campaign c2 then does not
		// appear in getCampaigns.
		noSite.setLocations(null);
		CampaignDeltaProvider p = provider(file(campaign(1, "c1", p11, adPod(12, null, null, null)), campaign(2, "c2", noSite)), "calendar");

		assertEquals(asList(21), list(p.getNonSiteSpecificAdPods("us"), AdPod::getId));
		assertEquals(asList("c1"), list(p.getCampaigns("us"), Campaign::getName));
		assertEquals(asList(12), list(p.getNonGeoSpecificAdPods("us"), AdPod::getId));
		assertEquals(asList(12), list(p.getNonUrlSpecificAdPods("us"), AdPod::getId));
		assertEquals(asList(12), list(p.getNonAgeAdpods("us"), AdPod::getId));
		// Neither pod 11 nor pod 12 has a gender mapping, but pod 11 has an age mapping, so only
		// pod 12 is in the non-age list.
		assertEquals(asList(11, 12), list(p.getNonGenderAdpods("us"), AdPod::getId));
		// The value "10001,10002" yields one mapping per zip code.
		assertEquals(asList("10001", "10002"), list(p.getExternalVariableAdpodMappings("us").get("zip").iterator(), m -> m.getValue()));
		assertEquals(asList(12), list(p.getNonExternalVariableAdPods("us").get("zip").iterator(), AdPod::getId));
	}
}
