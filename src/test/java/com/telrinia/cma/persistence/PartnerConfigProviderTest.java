/*
 * Exercises PartnerConfigProvider for its three partner kinds: ad servers, partner publishers and
 * data providers. Each kind has create, lookup by id or name, update, and delete by id or name.
 * Names act as keys: creating a partner with a known name is ignored, and a partner with no name
 * is refused. The last tests resolve a location's partner ids to names and check how a refused
 * create surfaces.
 */
package com.telrinia.cma.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.TestSupport;
import com.telrinia.cma.domain.BaseAdServer;
import com.telrinia.cma.domain.DataProvider;
import com.telrinia.cma.domain.PartnerPublisher;
import com.telrinia.cma.service.PartnerConfigProvider;

/**
 * Ad servers, partner publishers and data providers through PartnerConfigProvider, and the partners of a location.
 */
public class PartnerConfigProviderTest {

	private PartnerConfigProvider provider;

	@Before
	public void setUp() throws Exception {
		TestSupport.clean("base_ad_servers", "partner_publishers", "data_providers");
		provider = TestSupport.factory().getPartnerConfigProvider();
	}

	/**
	 * Sets only the name, which is what create and its duplicate check go by.
	 */
	private static BaseAdServer server(String name) {
		BaseAdServer s = new BaseAdServer();
		s.setName(name);
		return s;
	}

	private static PartnerPublisher publisher(String name) {
		PartnerPublisher p = new PartnerPublisher();
		p.setName(name);
		return p;
	}

	private static DataProvider dataProvider(String name) {
		DataProvider d = new DataProvider();
		d.setName(name);
		return d;
	}

	@Test
	public void createsGetsUpdatesAndDeletesBaseAdServers() throws Exception {
		provider.createBaseAdServer(server("DART"));
		provider.createBaseAdServer(server("Atlas"));
		provider.createBaseAdServer(server("DART")); // an existing name is not created again
		assertEquals(2, provider.getAllBaseAdServers().size());

		// The name lookup returns the stored object with its id, which the update and the later id
		// lookup use.
		BaseAdServer dart = provider.getBaseAdServer("DART");
		dart.setDescription("DoubleClick");
		provider.updateBaseAdServer(dart);
		assertEquals("DoubleClick", provider.getBaseAdServer(dart.getId()).getDescription());
		assertNull(provider.getBaseAdServer("none"));
		// Clearing the name makes the update throw a RepositoryException and leaves the stored
		// name unchanged; if nothing is thrown, fail ends the test.
		dart.setName(null);
		try {
			provider.updateBaseAdServer(dart);
			fail();
		} catch (RepositoryException e) {
			assertEquals("DART", provider.getBaseAdServer(dart.getId()).getName());
		}

		// Delete works both by id and by name, and together they leave the list empty.
		provider.deleteBaseAdServer(dart.getId());
		provider.deleteBaseAdServer("Atlas");
		assertEquals(0, provider.getAllBaseAdServers().size());
	}

	@Test
	public void createsGetsUpdatesAndDeletesPartnerPublishersAndDataProviders() throws Exception {
		provider.createPartnerPublisher(publisher("News Corp"));
		provider.createPartnerPublisher(publisher("Daily Post"));
		// The repeated name is ignored, so two publishers remain.
		provider.createPartnerPublisher(publisher("Daily Post"));
		assertEquals(2, provider.getAllPartnerPublishers().size());
		PartnerPublisher post = provider.getPartnerPublisher("Daily Post");
		// Renaming goes through update, which finds the row by the id read back just before.
		post.setName("Evening Post");
		provider.updatePartnerPublisher(post);
		assertEquals("Evening Post", provider.getPartnerPublisher(post.getId()).getName());
		provider.deletePartnerPublisher("News Corp");
		provider.deletePartnerPublisher(post.getId());
		assertEquals(0, provider.getAllPartnerPublishers().size());

		provider.createDataProvider(dataProvider("BlueKai"));
		provider.createDataProvider(dataProvider("Exelate"));
		// Data providers follow the same duplicate-name rule as the other kinds.
		provider.createDataProvider(dataProvider("BlueKai"));
		assertEquals(2, provider.getAllDataProviders().size());
		DataProvider blueKai = provider.getDataProvider("BlueKai");
		blueKai.setDescription("audience data");
		provider.updateDataProvider(blueKai);
		assertEquals("audience data", provider.getDataProvider(blueKai.getId()).getDescription());
		provider.deleteDataProvider(blueKai.getId());
		provider.deleteDataProvider("Exelate");
		assertEquals(0, provider.getAllDataProviders().size());
	}

	@Test
	public void listsThePartnersOfALocationSkippingUnknownIds() throws Exception {
		provider.createBaseAdServer(server("DART"));
		provider.createPartnerPublisher(publisher("News Corp"));
		provider.createDataProvider(dataProvider("BlueKai"));
		// Ids are looked up by name after create.
		int serverId = provider.getBaseAdServer("DART").getId();
		int publisherId = provider.getPartnerPublisher("News Corp").getId();
		int dataProviderId = provider.getDataProvider("BlueKai").getId();

		// Names come back in argument order: ad server, publisher, data provider.
		assertEquals(Arrays.asList("DART", "News Corp", "BlueKai"),
				provider.getLocationPartners(serverId, publisherId, dataProviderId));
		// An id with no publisher behind it is left out rather than giving a null entry, so only
		// two names come back.
		assertEquals(Arrays.asList("DART", "BlueKai"),
				provider.getLocationPartners(serverId, publisherId + 1000, dataProviderId));
	}

	@Test
	public void refusesAPartnerWithoutAName() throws Exception {
		try {
			// A server with no name is refused with a GenericRepositoryException.
			provider.createBaseAdServer(new BaseAdServer());
			fail("a base ad server without a name was created");
		} catch (GenericRepositoryException e) {
			// the partner DAOs report SQL errors with the region messages
			assertEquals("Region: a required value is missing.", e.getMessage());
		}
		// The refused create leaves nothing stored.
		assertEquals(0, provider.getAllBaseAdServers().size());
	}
}
