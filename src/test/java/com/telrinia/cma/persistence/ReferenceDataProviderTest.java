/*
 * Exercises the reference-data providers from one factory against a cleaned database. Campaign
 * types, campaign sub-types and content sources each go through create, update, read and delete,
 * and verticals are tied to types and sub-types through config mappings. setUp runs before every
 * test, so each test starts from the same rows. The objects returned by the create calls carry the
 * ids that later updates, lookups and deletes use. The last test checks that a vertical without a
 * name is refused and nothing is stored.
 */
package com.telrinia.cma.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.telrinia.cma.CMAFactory;
import com.telrinia.cma.TestSupport;
import com.telrinia.cma.domain.CampaignSubType;
import com.telrinia.cma.domain.CampaignType;
import com.telrinia.cma.domain.ContentSource;
import com.telrinia.cma.domain.Vertical;
import com.telrinia.cma.domain.VerticalConfigMapping;
import com.telrinia.cma.service.CampaignSubTypeProvider;
import com.telrinia.cma.service.CampaignTypeProvider;
import com.telrinia.cma.service.ContentSourceProvider;
import com.telrinia.cma.service.VerticalProvider;
import com.telrinia.cma.util.InvalidVerticalException;

/**
 * Reference data: verticals with their configuration mappings, campaign types, campaign sub-types and
 * content sources, through the providers of CMAFactory.getInstance(properties).
 */
public class ReferenceDataProviderTest {

	private CMAFactory factory;

	@Before
	public void setUp() throws Exception {
		// Two tables are cleaned only where id is above 1, so a low-id row can survive there, and
		// the counts below include it: three content sources after two creates, and two sub-types
		// after two creates and one delete.
		TestSupport.clean("verticals", "vertical_config_mappings", "campaign_types", "campaign_sub_types WHERE id > 1",
				"content_sources WHERE id > 1");
		factory = TestSupport.factory();
	}

	private static CampaignType campaignType(String name) {
		CampaignType t = new CampaignType();
		t.setName(name);
		t.setDescription(name + " campaigns");
		t.setOwnerId("tester");
		return t;
	}

	private static CampaignSubType subType(String name) {
		CampaignSubType t = new CampaignSubType();
		t.setName(name);
		t.setDescription(name + " sub-type");
		t.setOwnerId("tester");
		return t;
	}

	/**
	 * The external id is independent of the generated id; getVerticalForExternalId looks a
	 * vertical up by it later, with 102 mapping back to Auto.
	 */
	private static Vertical vertical(String name, int externalId) {
		Vertical v = new Vertical();
		v.setName(name);
		v.setDescription(name + " vertical");
		v.setExternalId(externalId);
		v.setOwnerId("tester");
		return v;
	}

	/**
	 * Builds an unsaved mapping of one vertical, type and sub-type; the same triple without an id
	 * is also what the mapping delete is given below.
	 */
	private static VerticalConfigMapping mapping(int verticalId, int typeId, int subTypeId) {
		VerticalConfigMapping m = new VerticalConfigMapping();
		m.setVerticalId(verticalId);
		m.setCampaignTypeId(typeId);
		m.setCampaignSubTypeId(subTypeId);
		m.setOwnerId("tester");
		return m;
	}

	@Test
	public void campaignTypesAreCreatedListedUpdatedAndDeleted() throws Exception {
		CampaignTypeProvider provider = factory.getCampaignTypeProvider();
		// The returned type holds the generated id that the update, get and delete calls below
		// rely on.
		CampaignType search = provider.createCampaignType(campaignType("Search"));
		CampaignType display = provider.createCampaignType(campaignType("Display"));

		display.setName("Rich Display");
		provider.updateCampaignType(display);
		assertEquals("Rich Display", provider.getCampaignType(display.getId()).getName());

		// After Search is deleted only the renamed Display type is listed, and a get by the
		// deleted id yields null rather than throwing.
		provider.deleteCampaignType(search.getId());
		List<CampaignType> types = provider.getCampaignTypes();
		assertEquals(1, types.size());
		assertEquals("Rich Display", types.get(0).getName());
		assertNull(provider.getCampaignType(search.getId()));
	}

	@Test
	public void campaignSubTypesAreCreatedFoundByNameUpdatedAndDeleted() throws Exception {
		CampaignSubTypeProvider provider = factory.getCampaignSubTypeProvider();
		CampaignSubType retail = provider.createCampaignSubType(subType("RETAIL"));
		CampaignSubType travel = provider.createCampaignSubType(subType("TRAVEL"));
		// Sub-types can be found by name as well as by id; the TRAVEL lookup must give the id its
		// create returned.
		assertEquals(travel.getId(), provider.getCampaignSubType("TRAVEL").getId());

		retail.setDescription("shops");
		provider.updateCampaignSubType(retail);
		assertEquals("shops", provider.getCampaignSubType(retail.getId()).getDescription());

		provider.deleteCampaignSubType(travel.getId());
		// Two remain, RETAIL plus the sub-type row the clean kept; the name lookup for the deleted
		// TRAVEL gives null.
		assertEquals(2, provider.getCampaignSubTypes().size());
		assertNull(provider.getCampaignSubType("TRAVEL"));
	}

	@Test
	public void contentSourcesAreCreatedListedUpdatedAndDeleted() throws Exception {
		ContentSourceProvider provider = factory.getContentSourceProvider();
		ContentSource none = new ContentSource();
		none.setName("No Content");
		ContentSource feed = new ContentSource();
		feed.setName("Feed");
		none = provider.createContentSource(none);
		feed = provider.createContentSource(feed);
		// Three: the two just created plus the row the clean leaves in place.
		assertEquals(3, provider.getContentSources().size());

		feed.setDescription("product feed");
		provider.updateContentSource(feed);
		assertEquals("product feed", provider.getContentSource(feed.getId()).getDescription());

		provider.deleteContentSource(none.getId());
		List<ContentSource> sources = provider.getContentSources();
		assertEquals(2, sources.size());
		// The surviving low-id row is expected at index 0 and Feed at index 1, so the listing puts
		// the kept row ahead of the new one.
		assertEquals("Feed", sources.get(1).getName());
	}

	@Test
	public void verticalsWithConfigMappingsGiveTheirCampaignTypesAndSubTypes() throws Exception {
		VerticalProvider provider = factory.getVerticalProvider();
		CampaignType search = factory.getCampaignTypeProvider().createCampaignType(campaignType("Search"));
		CampaignType display = factory.getCampaignTypeProvider().createCampaignType(campaignType("Display"));
		CampaignSubType retail = factory.getCampaignSubTypeProvider().createCampaignSubType(subType("RETAIL"));
		CampaignSubType travel = factory.getCampaignSubTypeProvider().createCampaignSubType(subType("TRAVEL"));

		Vertical shopping = provider.createVertical(vertical("Shopping", 101));
		Vertical auto = provider.createVertical(vertical("Auto", 102));
		assertEquals(2, provider.getVerticals().size());
		assertEquals("Auto", provider.getVerticalForExternalId(102).getName());

		auto.setDescription("cars");
		provider.updateVertical(auto);
		assertEquals("cars", provider.getVertical(auto.getId()).getDescription());

		// Shopping gets three mappings (Search with RETAIL and TRAVEL, Display with RETAIL) and
		// Auto one, so the lookups below can show filtering by vertical and by type.
		VerticalConfigMapping first = provider.createVerticalConfigMapping(
				mapping(shopping.getId(), search.getId(), retail.getId()));
		provider.createVerticalConfigMapping(mapping(shopping.getId(), search.getId(), travel.getId()));
		provider.createVerticalConfigMapping(mapping(shopping.getId(), display.getId(), retail.getId()));
		provider.createVerticalConfigMapping(mapping(auto.getId(), display.getId(), travel.getId()));
		assertEquals(retail.getId(), provider.getVerticalConfigMapping(first.getId()).getCampaignSubTypeId());

		// Shopping's three mappings name only two distinct types, so two entries come back, Search
		// before Display.
		List<CampaignType> types = provider.getCampaignTypesForVertical(shopping.getId());
		assertEquals(2, types.size());
		assertEquals("Search", types.get(0).getName());
		assertEquals("Display", types.get(1).getName());
		// For Shopping and Search the mappings name RETAIL and TRAVEL, giving two sub-types with
		// TRAVEL second.
		List<CampaignSubType> subTypes = provider.getCampaignSubTypesForVerticalAndCampaignType(shopping.getId(),
				search.getId());
		assertEquals(2, subTypes.size());
		assertEquals("TRAVEL", subTypes.get(1).getName());

		// The delete gets a fresh mapping with no id, only the three ids, yet must remove the
		// Search and TRAVEL row, leaving one sub-type.
		provider.deleteVerticalConfigMapping(mapping(shopping.getId(), search.getId(), travel.getId()));
		assertEquals(1, provider.getCampaignSubTypesForVerticalAndCampaignType(shopping.getId(), search.getId()).size());

		// Deleting Shopping leaves just Auto's single mapping among all mappings, so Shopping's
		// two remaining mappings are removed along with it.
		provider.deleteVertical(shopping.getId());
		assertEquals(1, provider.getVerticals().size());
		assertEquals(1, provider.getAllVerticalConfigMappings().size());
	}

	@Test
	public void aVerticalWithoutNameIsRefused() throws Exception {
		try {
			// A null name must raise InvalidVerticalException with this exact message; reaching
			// fail means the vertical was accepted.
			factory.getVerticalProvider().createVertical(vertical(null, 103));
			fail("a vertical without name was accepted");
		} catch (InvalidVerticalException e) {
			assertEquals("Vertical: The name is not set.", e.getMessage());
		}
		// The refused vertical must not have been stored.
		assertEquals(0, factory.getVerticalProvider().getVerticals().size());
	}
}
