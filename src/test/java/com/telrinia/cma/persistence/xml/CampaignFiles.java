package com.telrinia.cma.persistence.xml;

import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.GeoAdPodMapping;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.Recipe;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.cma.domain.UIProperty;
import com.telrinia.cma.domain.UrlAdPodMapping;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.function.Function;

/** Campaign domain objects and the campaign files the XML factories read, written as a caller writes them. */
final class CampaignFiles {
	static final String SOURCE_DIR = "com.telrinia.campaign.file.sourceDir";
	static final String POLL_MODE = "com.telrinia.campaign.file.polling.mode";

	private CampaignFiles() {
	}

	/** What a caller hands CMAFactory.getInstance(properties) for an XML factory. */
	static Properties properties(Class<?> factory) {
		Properties p = new Properties();
		p.setProperty("cma.factory.impl", factory.getName());
		// Matches the single file name that write() uses, so each test directory holds exactly one
		// campaign file.
		p.setProperty("com.telrinia.campaign.file.xmlFileNamePattern", "campaigns.*\\.xml");
		// Default poll mode. Tests that poll twice overwrite it with "file".
		p.setProperty(POLL_MODE, "calendar");
		return p;
	}

	/**
	 * Campaign source is always "TCM". The ad pods go into an ArrayList copy because Arrays.asList
	 * alone is fixed-size, and tests add to the lists these helpers build.
	 */
	static Campaign campaign(int id, String name, AdPod... adPods) {
		Campaign c = new Campaign();
		c.setId(id);
		c.setName(name);
		c.setSource("TCM");
		c.setAdpods(new ArrayList<>(Arrays.asList(adPods)));
		return c;
	}

	/** Ad pod with location 100+id, one recipe, o-spec 500+id holding t-spec 700+id; URL and geo when not null. */
	static AdPod adPod(int id, String url, String geoType, String geoValue) {
		AdPod p = new AdPod();
		p.setId(id);
		p.setName("pod" + id);
		p.setAdType("banner");
		p.setStartDate(new Date(1000L));
		p.setEndDate(new Date(2000L));
		Location l = new Location();
		l.setName("loc" + id);
		// The external id becomes the location id the readers report. For pod 11 this is 111, as
		// in "111-11".
		l.setExternalId(100 + id);
		p.setLocations(new ArrayList<>(Arrays.asList(l)));
		UIProperty prop = new UIProperty();
		prop.setName("color");
		prop.setValue("red");
		Recipe r = new Recipe();
		r.setName("recipe" + id);
		r.setDesign("design" + id);
		r.setWeight(1.0);
		r.setProperties(new ArrayList<>(Arrays.asList(prop)));
		p.setRecipes(new ArrayList<>(Arrays.asList(r)));
		TSpec t = new TSpec();
		t.setId(700 + id);
		t.setName("ts" + id);
		OSpec o = new OSpec();
		o.setId(500 + id);
		o.setName("os" + id);
		o.setTspecs(new ArrayList<>(Arrays.asList(t)));
		p.setOspec(o);
		if (url != null) {
			UrlAdPodMapping u = new UrlAdPodMapping();
			u.setAdPodId(id);
			// The URL id is 200 plus the pod id. For pod 11 this is 211, which the tests expect as
			// "211-11".
			u.setUrlId(200 + id);
			u.setName(url);
			p.setAdpodUrls(new ArrayList<>(Arrays.asList(u)));
		}
		if (geoType != null) {
			GeoAdPodMapping g = new GeoAdPodMapping();
			g.setAdPodId(id);
			g.setType(geoType);
			// The whole value, commas included, is one list element. The readers split it, so
			// "10001,10002" is reported as [10001, 10002].
			g.setGeoValue(new ArrayList<>(Arrays.asList(geoValue)));
			p.setGeoAdPodMappings(new ArrayList<>(Arrays.asList(g)));
		}
		return p;
	}

	/** Sets a field the domain class has no setter for (demographic targeting lists). */
	static <T> T set(T o, String field, Object value) throws Exception {
		// getDeclaredField sees only fields declared on the object's own class, not inherited
		// ones. An unknown name throws NoSuchFieldException.
		Field f = o.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(o, value);
		return o;
	}

	/**
	 * Writes dir/campaigns.xml for the SAX factory: a first line naming the schema (none when xsd is null),
	 * then each campaign as the version's XStream writes it.
	 */
	static File writeSax(File dir, String xsd, XStream x, Campaign... campaigns) throws Exception {
		// The namespace is always written. The schemaLocation pair is written only when xsd is
		// given, and the SAX tests expect no provider without it.
		StringBuilder s = new StringBuilder(xsd == null ? "<Campaigns xmlns=\"urn:telrinia:cma:campaign\">"
				: "<Campaigns xmlns=\"urn:telrinia:cma:campaign\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
						+ " xsi:schemaLocation=\"urn:telrinia:cma:campaign " + xsd + "\">");
		for (Campaign c : campaigns) {
			s.append('\n').append(x.toXML(c));
		}
		return write(dir, s.append("\n</Campaigns>\n").toString());
	}

	static File write(File dir, String text) throws Exception {
		// The name is fixed, so a second write to the same directory replaces the first file.
		File f = new File(dir, "campaigns.xml");
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** Puts the shipped schema beside the campaign file, as the README tells a caller to. */
	static void copyXsd(File dir, String xsd) throws Exception {
		// The schema must be on the test classpath under /xsd. REPLACE_EXISTING lets a second copy
		// into the same directory succeed.
		try (InputStream in = CampaignFiles.class.getResourceAsStream("/xsd/" + xsd)) {
			Files.copy(in, new File(dir, xsd).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/**
	 * Drains the iterator in its own order, leaving it exhausted.
	 */
	static <T, R> List<R> list(Iterator<T> it, Function<T, R> f) {
		List<R> l = new ArrayList<>();
		it.forEachRemaining(t -> l.add(f.apply(t)));
		return l;
	}
}
