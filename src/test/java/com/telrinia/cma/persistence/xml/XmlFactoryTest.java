/*
 * Checks that the XML factory turns a campaigns.xml holding one XStream list into a provider whose
 * lookups return each campaign, ad pod and mapping in file order. Each test writes into a fresh
 * temporary folder. It then calls provider, which points the static properties at that folder and
 * a poll mode before asking CMAFactory for a provider. All tests share those properties, so both
 * keys must be set again on every call.
 */
package com.telrinia.cma.persistence.xml;

import static com.telrinia.cma.persistence.xml.CampaignFiles.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.telrinia.cma.CMAFactory;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.misc.CMAXMLFactoryImpl;
import com.telrinia.cma.service.CampaignDeltaProvider;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** CMAXMLFactoryImpl: one XStream list of campaigns per file. */
public class XmlFactoryTest {
	private static final Properties PROPS = properties(CMAXMLFactoryImpl.class);

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static CampaignDeltaProvider provider(File dir, String pollMode) throws Exception {
		PROPS.setProperty(SOURCE_DIR, dir.getPath());
		PROPS.setProperty(POLL_MODE, pollMode);
		return CMAFactory.getInstance(PROPS).getCampaignDeltaProvider();
	}

	/** The file as the reader's own XStream set-up writes it. */
	private static File write(File dir, Campaign... campaigns) throws Exception {
		XStream x = new XStream();
		x.processAnnotations(Campaign.class);
		x.registerConverter(new CampaignXMLDateConverter());
		return CampaignFiles.write(dir, x.toXML(new java.util.ArrayList<>(asList(campaigns))));
	}

	@Test
	public void readsCampaignsAndTheirMappings() throws Exception {
		File dir = tmp.newFolder();
		AdPod noSite = adPod(31, null, null, null);
		// With no locations, campaign 3 is expected to be left out of getCampaigns, and pod 31 to
		// count as non-site-specific.
		noSite.setLocations(null);
		write(dir, campaign(1, "c1", adPod(11, "http://a.example", "Zipcode", "10001,10002"), adPod(12, null, null, null)),
				campaign(2, "c2", adPod(21, "http://b.example", "Dmacode", "501")), campaign(3, "c3", noSite));
		CampaignDeltaProvider p = provider(dir, "calendar");

		// rules: the ad pod of the campaign left out for want of locations, asked for first
		assertEquals(asList(31), list(p.getNonSiteSpecificAdPods("us"), AdPod::getId));
		assertEquals(asList("c1", "c2"), list(p.getCampaigns("us"), Campaign::getName));
		assertEquals(asList(11, 12, 21), list(p.getAdPods("us"), AdPod::getId));
		// Each pair is the ad pod id, then the campaign id: pod 21 of campaign 2 gives 21-2.
		assertEquals(asList("11-1", "12-1", "21-2"), list(p.getAllAdPodCampaignMappings("us"), m -> m.getFirst() + "-" + m.getSecond()));
		assertEquals(asList("http://a.example", "http://b.example"), list(p.getUrls("us"), u -> u.getName()));
		// URL ids are 200 plus the pod id, so pod 11 maps from URL 211; pod 12 has no URL and so
		// no mapping.
		assertEquals(asList("211-11", "221-21"), list(p.getUrlAdpodMappings("us"), m -> m.getUrlId() + "-" + m.getAdPodId()));
		assertEquals(asList("111-11", "112-12", "121-21"), list(p.getLocationAdpodMappings("us"), m -> m.getLocationId() + "-" + m.getAdPodId()));
		assertEquals(asList("loc11-111", "loc12-112", "loc21-121"), list(p.getLocationNameIdMappings(), m -> m.getFirst() + "-" + m.getSecond()));
		assertEquals(asList("os11:ts11", "os12:ts12", "os21:ts21"), list(p.getOspecs("us"), o -> o.getName() + ":" + o.getTspecs().get(0).getName()));
		assertEquals(asList("11-511", "12-512", "21-521"), list(p.getAllAdPodOSpecMappings("us"), m -> m.getFirst() + "-" + m.getSecond()));
		// Zipcode 10001,10002 splits into two zip codes with no DMA codes, and Dmacode 501 gives
		// the reverse; pod 12 has no geo entry at all.
		assertEquals(asList("[10001, 10002] null", "null [501]"), list(p.getGeocodes("us"), g -> g.getZipcodes() + " " + g.getDmaCodes()));
		assertEquals(asList("design11", "design12", "design21"), list(p.getRecipes("us"), r -> r.getDesign()));
		// ad pods without geo or URL targets
		assertEquals(asList(12), list(p.getNonGeoSpecificAdPods("us"), AdPod::getId));
		// Pod 31 also lacks URL and geo targets, yet only pod 12 is expected here.
		assertEquals(asList(12), list(p.getNonUrlSpecificAdPods("us"), AdPod::getId));
	}

	@Test
	public void sourceDirectoryThatIsNotThere() throws Exception {
		File dir = new File(tmp.getRoot(), "missing");
		try {
			provider(dir, "calendar").getCampaigns("us");
			fail();
		} catch (RepositoryException e) {
			// The message quotes the folder path exactly as it was given.
			assertEquals("Campaign source directory is invalid : \"" + dir.getPath() + "\"", e.getMessage());
		}
	}

	@Test
	public void newUpdatedAndDeletedCampaignsBetweenFilePolls() throws Exception {
		File dir = tmp.newFolder();
		write(dir, campaign(1, "c1", adPod(11, null, null, null)), campaign(2, "c2", adPod(21, null, null, null)));
		// In file mode, a second provider over the unchanged file is expected to return an empty
		// iterator rather than fail.
		assertEquals(asList("c1", "c2"), list(provider(dir, "file").getCampaigns("us"), Campaign::getName));
		// file unchanged since the last poll: nothing new
		assertFalse(provider(dir, "file").getCampaigns("us").hasNext());
		File f = write(dir, campaign(1, "c1-updated", adPod(11, null, null, null)), campaign(3, "c3", adPod(31, null, null, null)));
		// Moves the modification time five seconds on, so the rewrite counts as changed even if
		// both writes fall in the same file-time tick.
		f.setLastModified(f.lastModified() + 5000);
		CampaignDeltaProvider p = provider(dir, "file");
		// Only the rewritten contents are expected: campaign 2 is gone, c1 carries its new name
		// and c3 is added.
		assertEquals(asList("c1-updated", "c3"), list(p.getCampaigns("us"), Campaign::getName));
		for (String delta : asList("New", "Updated", "Deleted")) {
			try {
				// Method.invoke wraps whatever the method throws, so the cause is where the
				// UnsupportedOperationException must be found.
				p.getClass().getMethod("get" + delta + "Deltas").invoke(p);
				fail();
			} catch (java.lang.reflect.InvocationTargetException e) {
				assertTrue(e.getCause() instanceof UnsupportedOperationException);
				assertEquals("Feature Deprecated", e.getCause().getMessage());
			}
		}
	}
}
