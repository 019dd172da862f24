/*
 * Checks the catalog provider against the database. Each test starts from emptied tables, creates
 * catalogs through the provider and reads them back by advertiser, by processing flag and by
 * campaign. The first test moves catalogs between flags and expects each list to hold only
 * catalogs in that state. The second test seeds campaigns with plain SQL and maps catalogs to
 * them. It then deletes one catalog and checks both the campaigns the provider returns and the
 * campaign rows themselves.
 */
package com.telrinia.cma.persistence;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.telrinia.cma.TestSupport;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.CampaignCatalogMapping;
import com.telrinia.cma.domain.Catalog;
import com.telrinia.cma.service.CatalogProvider;

/**
 * Catalogs of an advertiser, their processing flags and their campaign mappings, through
 * CMAFactory.getInstance(properties).getCatalogProvider().
 */
public class CatalogProviderTest {

	/**
	 * A fresh provider for each test, taken from the factory after the tables are emptied.
	 */
	private CatalogProvider provider;

	@Before
	public void setUp() throws Exception {
		// Tables are emptied before every test so list sizes and orders start from a known state.
		// The content_sources entry is limited to ids above 1, and the deletion test expects
		// campaigns to end on content source 1.
		TestSupport.clean("catalogs", "campaign_catalog_mappings", "experience_catalog_mappings", "campaigns",
				"content_sources WHERE id > 1", "experiences");
		provider = TestSupport.factory().getCatalogProvider();
	}

	/**
	 * Package-visible so ExperienceProviderTest builds its catalog the same way. Only the name and
	 * the advertiser vary; template 3, owner, region and source are fixed.
	 */
	static Catalog catalog(String name, int advertiserId) {
		Catalog c = new Catalog();
		c.setName(name);
		c.setAdvertiserId(advertiserId);
		c.setContentTemplateId(3);
		c.setOwnerId("tester");
		c.setRegion("USA");
		c.setSource("CMA");
		return c;
	}

	private static CampaignCatalogMapping mapping(int campaignId, int catalogId) {
		CampaignCatalogMapping m = new CampaignCatalogMapping();
		m.setCampaignId(campaignId);
		m.setCatalogId(catalogId);
		m.setOwnerId("tester");
		return m;
	}

	/**
	 * Reduces catalogs to their names so one assertion checks both the content and the order of a
	 * list.
	 */
	private static List<String> names(List<Catalog> catalogs) {
		List<String> names = new ArrayList<>();
		for (Catalog c : catalogs) {
			names.add(c.getName());
		}
		return names;
	}

	@Test
	public void catalogsAreListedByAdvertiserAndProcessingFlag() throws Exception {
		Catalog shoes = provider.createCatalog(catalog("Shoes", 7));
		Catalog hats = provider.createCatalog(catalog("Hats", 7));
		Catalog bags = provider.createCatalog(catalog("Bags", 7));
		// "Other" belongs to advertiser 8, so the count of 3 below shows that listing by
		// advertiser 7 leaves it out.
		provider.createCatalog(catalog("Other", 8));
		assertEquals(7, shoes.getAdvertiserId());

		// After these two calls Shoes is processed, Bags is in error and Hats is unflagged. The
		// in-process list then holds only Hats, so a new catalog counts as in process and an
		// errored one is in neither list.
		provider.flagCatalogAsProcessed(shoes.getId());
		provider.flagCatalogAsError(bags.getId());
		assertEquals(3, provider.getAllCatalogsForAdvertiser(7).size());
		assertEquals(List.of("Hats"), names(provider.getAllCatalogsInProcessForAdvertiser(7)));
		assertEquals(List.of("Shoes"), names(provider.getAllProcessedCatalogsForAdvertiser(7)));

		// Shoes rejoins the in-process list and comes before Hats, matching creation order rather
		// than the order of flagging.
		provider.flagCatalogAsInProcess(shoes.getId());
		assertEquals(List.of("Shoes", "Hats"), names(provider.getAllCatalogsInProcessForAdvertiser(7)));

		// updateCatalog stores the changed name, which a fresh getCatalog returns.
		hats.setName("Caps");
		provider.updateCatalog(hats);
		assertEquals("Caps", provider.getCatalog(hats.getId()).getName());
	}

	@Test
	public void deletingACatalogResetsTheContentSourceOfCampaignsLeftWithoutCatalogs() throws Exception {
		int first;
		int second;
		// Content source 5 and two campaigns are plain rows inserted with SQL; key() reads back
		// each campaign's generated id.
		try (Connection c = TestSupport.connection(); Statement s = c.createStatement()) {
			s.execute("INSERT INTO content_sources (id, name) VALUES (5, 'Feed')");
			s.executeUpdate("INSERT INTO campaigns (name, content_source_id) VALUES ('First', 5)",
					Statement.RETURN_GENERATED_KEYS);
			first = key(s);
			s.executeUpdate("INSERT INTO campaigns (name, content_source_id) VALUES ('Second', 5)",
					Statement.RETURN_GENERATED_KEYS);
			second = key(s);
		}
		Catalog shoes = provider.createCatalog(catalog("Shoes", 7));
		Catalog hats = provider.createCatalog(catalog("Hats", 7));
		List<CampaignCatalogMapping> mappings = new ArrayList<>();
		// First maps to both catalogs and Second only to Shoes, so deleting Shoes leaves Second
		// with no catalog at all.
		mappings.add(mapping(first, shoes.getId()));
		mappings.add(mapping(first, hats.getId()));
		mappings.add(mapping(second, shoes.getId()));
		provider.createCampaignCatalogMappings(mappings);

		assertEquals(List.of("Shoes", "Hats"), names(provider.getCatalogsForCampaign(first)));
		// Both campaigns reference Shoes, and each reference carries the name of its content
		// source, "Feed".
		List<Campaign> references = provider.getCampaignReferencesForCatalog(shoes.getId());
		assertEquals(2, references.size());
		assertEquals("Feed", references.get(0).getContentSourceName());

		// deleteCatalog returns the campaigns the catalog was mapped to, two here.
		List<Campaign> deletedFrom = provider.deleteCatalog(shoes.getId());
		assertEquals(2, deletedFrom.size());
		// A deleted catalog reads back as null, not as a marked row.
		assertEquals(null, provider.getCatalog(shoes.getId()));
		assertEquals(List.of("Hats"), names(provider.getCatalogsForCampaign(first)));
		assertEquals(0, provider.getCatalogsForCampaign(second).size());
		// Rows in id order: First keeps content source 5 because Hats still maps to it, while
		// Second, now without catalogs, is set to 1.
		try (Connection c = TestSupport.connection(); Statement s = c.createStatement();
				ResultSet rs = s.executeQuery("SELECT content_source_id FROM campaigns ORDER BY id")) {
			rs.next();
			assertEquals(5, rs.getInt(1));
			rs.next();
			assertEquals(1, rs.getInt(1));
		}
	}

	/**
	 * Reads the first generated key of the last update run on s. That update must have asked for
	 * RETURN_GENERATED_KEYS.
	 */
	private static int key(Statement s) throws Exception {
		try (ResultSet keys = s.getGeneratedKeys()) {
			keys.next();
			return keys.getInt(1);
		}
	}
}
