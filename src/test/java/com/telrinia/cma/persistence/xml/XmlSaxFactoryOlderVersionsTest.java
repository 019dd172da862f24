/*
 * Reads the same two campaigns written in the 1_0 and 1_1 formats and checks that the SAX factory
 * picks the parser matching the schema named in the file. read copies that schema, writes the file
 * with the given export XStream, and points the shared properties at the folder. It then runs the
 * common lookups and returns the provider. Poll mode stays at calendar, as set by
 * CampaignFiles.properties, because nothing here changes it.
 */
package com.telrinia.cma.persistence.xml;

import static com.telrinia.cma.persistence.xml.CampaignFiles.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.telrinia.cma.CMAFactory;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.export.ExportUtils;
import com.telrinia.cma.misc.CMAXMLSAXParserFactoryImpl;
import com.telrinia.cma.service.CampaignDeltaProvider;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Versions 1_0 and 1_1 through the same SAX factory: the schema the file names picks the parser. */
public class XmlSaxFactoryOlderVersionsTest {
	private static final Properties PROPS = properties(CMAXMLSAXParserFactoryImpl.class);

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private CampaignDeltaProvider read(String version, XStream x) throws Exception {
		// The converter is registered here, so callers pass the bare export set-up of each
		// version.
		x.registerConverter(new CampaignXMLDateConverter());
		File dir = tmp.newFolder();
		String xsd = "campaign_" + version + ".xsd";
		copyXsd(dir, xsd);
		writeSax(dir, xsd, x, campaign(1, "c1", adPod(11, "http://a.example", "State", "CA"), adPod(12, null, null, null)),
				campaign(2, "c2", adPod(21, "http://b.example", "Country", "US,CA")));
		PROPS.setProperty(SOURCE_DIR, dir.getPath());
		CampaignDeltaProvider p = CMAFactory.getInstance(PROPS).getCampaignDeltaProvider();
		// The class suffix must match the version in the schema file name: campaign_1_1.xsd gives
		// a provider ending in _1_1.
		assertTrue(p.getClass().getName().endsWith("CampaignXMLDataProviderSAXParserImpl_" + version));
		assertEquals(asList("c1", "c2"), list(p.getCampaigns("us"), Campaign::getName));
		assertEquals(asList(11, 12, 21), list(p.getAdPods("us"), AdPod::getId));
		assertEquals(asList("11-1", "12-1", "21-2"), list(p.getAllAdPodCampaignMappings("us"), m -> m.getFirst() + "-" + m.getSecond()));
		assertEquals(asList("http://a.example", "http://b.example"), list(p.getUrls("us"), u -> u.getName()));
		assertEquals(asList("211-11", "221-21"), list(p.getUrlAdpodMappings("us"), m -> m.getUrlId() + "-" + m.getAdPodId()));
		assertEquals(asList("111-11", "112-12", "121-21"), list(p.getLocationAdpodMappings("us"), m -> m.getLocationId() + "-" + m.getAdPodId()));
		assertEquals(asList("os11:ts11", "os12:ts12", "os21:ts21"), list(p.getOspecs("us"), o -> o.getName() + ":" + o.getTspecs().get(0).getName()));
		assertEquals(asList("11-511", "12-512", "21-521"), list(p.getAllAdPodOSpecMappings("us"), m -> m.getFirst() + "-" + m.getSecond()));
		// State CA gives states [CA] and Country US,CA gives countries [US, CA]; pod 12 has no geo
		// and so no entry.
		assertEquals(asList("[CA] null", "null [US, CA]"), list(p.getGeocodes("us"), g -> g.getStates() + " " + g.getCountries()));
		assertEquals(asList(12), list(p.getNonGeoSpecificAdPods("us"), AdPod::getId));
		assertEquals(asList(12), list(p.getNonUrlSpecificAdPods("us"), AdPod::getId));
		return p;
	}

	@Test
	public void readsVersion1_0() throws Exception {
		read("1_0", ExportUtils.getXStreamForExport());
	}

	@Test
	public void readsVersion1_1() throws Exception {
		read("1_1", ExportUtils.getXStreamForExport_1_1());
	}

	@Test
	public void version1_0KeepsAnAdPodWhoseRecipeWeightsAreFractions() throws Exception {
		XStream x = ExportUtils.getXStreamForExport();
		x.registerConverter(new CampaignXMLDateConverter());
		AdPod pod = adPod(11, null, null, null);
		// Borrows pod 12's recipe so pod 11 holds two, then sets both weights to 0.5, totalling
		// 1.0.
		pod.getRecipes().add(adPod(12, null, null, null).getRecipes().get(0));
		pod.getRecipes().forEach(r -> r.setWeight(0.5));
		File dir = tmp.newFolder();
		copyXsd(dir, "campaign_1_0.xsd");
		writeSax(dir, "campaign_1_0.xsd", x, campaign(1, "c1", pod));
		PROPS.setProperty(SOURCE_DIR, dir.getPath());
		// The pod is expected back even though its weights are fractions.
		assertEquals(asList(11), list(CMAFactory.getInstance(PROPS).getCampaignDeltaProvider().getAdPods("us"), AdPod::getId));
	}
}
