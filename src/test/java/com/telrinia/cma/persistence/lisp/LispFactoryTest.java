/*
 * Feeds a Lisp t-spec file and a mapping file from a temporary directory to the Lisp-backed
 * campaign delta provider. It checks what the provider derives: campaigns, o-specs with their
 * t-specs, URLs, locations, ad pods with their mappings, and geocodes. The first test rewrites
 * files to check interval polling: an unchanged directory yields null, a newer t-spec file is read
 * again, and a newer malformed mapping file is refused. Each call to provider points the shared
 * properties at the current test's directory before asking the factory.
 */
package com.telrinia.cma.persistence.lisp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.telrinia.cma.CMAFactory;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.Geocode;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.cma.domain.Url;
import com.telrinia.cma.domain.UrlAdPodMapping;
import com.telrinia.cma.service.CampaignDeltaProvider;

/**
 * Campaign deltas from Lisp t-spec and mapping files, through CMALispFactoryImpl.
 */
public class LispFactoryTest {

	/**
	 * Two t-specs: the first has two included categories, a reference price constraint, CPO range
	 * 1 to 5 and a keyword expression with escaped quotes; the second excludes one category.
	 */
	public static final String TSPECS = "(IN-PACKAGE :SOZ)\n"
			+ "(t-spec-add :name '|Shoes Spring| :version -1 :include-categories '(|SHOES| |BOOTS| )"
			+ " :ref-price-constraints '(10 NIL)  :CPO-range '(1 5)  :load-time-keyword-expr \"running and \\\"trail\\\"\")\n"
			+ "(t-spec-add :name '|Hats| :version -1 :exclude-categories '(|CAPS| ))\n";
	/**
	 * Three add entries: two are keyed by realm URL and give the URLs and URL mappings, and one is
	 * keyed by theme and gives the single location named sports.
	 */
	public static final String MAPPING = "((:add (:realm \"http://www.example.com/\")  nil nil |Shoes Spring| 1.0f0 1)\n"
			+ "(:add (:realm \"http://hats.example.com/\") nil nil |Hats| 1.0f0 2)\n"
			+ "(:add (:theme \"sports\")  nil nil |Hats| 1.0f0 3)\n)\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final Properties properties = new Properties(); // the factory keeps the first caller's properties

	/**
	 * setProperty changes the one static object on every call, so the properties always name the
	 * calling test's directory; interval polling is what the unchanged-file check relies on.
	 */
	private CampaignDeltaProvider provider(File dir) throws Exception {
		properties.setProperty("cma.factory.impl", "com.telrinia.cma.misc.CMALispFactoryImpl");
		properties.setProperty("com.telrinia.campaign.file.sourceDir", dir.getPath());
		properties.setProperty("com.telrinia.campaign.file.polling.mode", "interval");
		return CMAFactory.getInstance(properties).getCampaignDeltaProvider();
	}

	/**
	 * A null iterator gives an empty list, since the provider can return null when nothing
	 * changed.
	 */
	private static <T> List<T> list(Iterator<T> iterator) {
		List<T> list = new ArrayList<T>();
		while (iterator != null && iterator.hasNext()) {
			list.add(iterator.next());
		}
		return list;
	}

	@Test
	public void readsTheFilesAndRereadsThemWhenTheyChangeOrAreMalformed() throws Exception {
		File dir = folder.newFolder("campaigns");
		File tspecs = new File(dir, "t-specs.lisp");
		Files.write(tspecs.toPath(), TSPECS.getBytes("UTF-8"));
		Files.write(new File(dir, "mapping.lisp").toPath(), MAPPING.getBytes("UTF-8"));

		CampaignDeltaProvider provider = provider(dir);
		List<Campaign> campaigns = list(provider.getCampaigns(""));
		assertEquals(2, campaigns.size());
		List<OSpec> ospecs = list(provider.getOspecs(""));
		assertEquals(2, ospecs.size());
		TSpec shoes = null;
		for (OSpec ospec : ospecs) {
			if (ospec.getName().equals("Shoes Spring")) {
				shoes = ospec.getTspecs().get(0);
			}
		}
		// Shoes Spring keeps both included categories, its keyword text with the backslash escapes
		// removed, and CPO range 1 to 5 as its low and high values.
		assertEquals(2, shoes.getIncludedCategories().size());
		assertEquals("running and \"trail\"", shoes.getLoadTimeKeywordExpression());
		assertEquals(1.0, shoes.getLowCPO(), 0);
		assertEquals(5.0, shoes.getHighCPO(), 0);

		// The realm entries give two URLs and two URL mappings, and the theme entry gives one
		// location and one location mapping; two ad pods are expected.
		List<Url> urls = list(provider.getUrls(""));
		assertEquals(2, urls.size());
		List<Location> locations = list(provider.getLocations(""));
		assertEquals(1, locations.size());
		assertEquals("sports", locations.get(0).getName());
		List<UrlAdPodMapping> urlMappings = list(provider.getUrlAdpodMappings(""));
		assertEquals(2, urlMappings.size());
		assertEquals(1, list(provider.getLocationAdpodMappings("")).size());
		List<AdPod> adPods = list(provider.getAdPods(""));
		assertEquals(2, adPods.size());

		// interval polling: an unchanged file gives nothing new; a changed one is read again
		assertNull(provider(dir).getCampaigns(""));
		// The call just above must return null, not an empty iterator, because nothing changed
		// since the first read; this rewrite appends a third t-spec, Socks.
		Files.write(tspecs.toPath(), (TSPECS + "(t-spec-add :name '|Socks| :version -1)\n").getBytes("UTF-8"));
		// The file time is pushed five seconds ahead so it differs from the one seen at the first
		// read, and three o-specs then come back.
		tspecs.setLastModified(System.currentTimeMillis() + 5000);
		assertEquals(3, list(provider(dir).getOspecs("")).size());

		// a malformed mapping file after the first load is refused
		File mapping = new File(dir, "mapping.lisp");
		// The truncated mapping yields no valid mapping, and the error names the file's path.
		Files.write(mapping.toPath(), "((:add (:realm \"http://a/".getBytes("UTF-8"));
		// Ten seconds ahead, later than the t-spec change, so this file also counts as changed.
		mapping.setLastModified(System.currentTimeMillis() + 10000);
		try {
			provider(dir).getCampaigns("");
			fail();
		} catch (RepositoryException e) {
			assertEquals("Mapping file has 0 valid mappings : " + mapping.getPath(), e.getMessage());
		}
	}

	@Test
	public void geocodesCarryTheirAdPod() throws Exception {
		File dir = folder.newFolder("geo");
		Files.write(new File(dir, "t-specs.lisp").toPath(), TSPECS.getBytes("UTF-8"));
		Files.write(new File(dir, "mapping.lisp").toPath(),
				"((:add (:realm \"http://hats.example.com/\") ((:zip \"94105\")) nil |Hats| 1.0f0 2))".getBytes("UTF-8"));
		CampaignDeltaProvider provider = provider(dir);
		List<Geocode> geocodes = list(provider.getGeocodes(""));
		assertEquals(1, geocodes.size());
		// The geocode must carry the same nonzero ad pod id as the URL mapping built from that
		// entry.
		assertEquals(list(provider.getUrlAdpodMappings("")).get(0).getAdPodId(), geocodes.get(0).getAdPodId());
		assertNotEquals(0, geocodes.get(0).getAdPodId());
	}
}
