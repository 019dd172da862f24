/*
 * Runs AdvertiserProvider against the test database, covering the full life of an advertiser and
 * of each kind of record that hangs off it. setUp clears every table these records live in and
 * then inserts the fixed vertical and campaign sub type rows with plain SQL. The sql helper is
 * also used inside tests for other fixtures that only get read, such as content and filtering
 * variables, pixel types, campaigns and placements. Advertisers are always created through the
 * provider, so their ids and client ids come from it, and later calls use those ids.
 */
package com.telrinia.cma.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.telrinia.cma.InvalidAdvertiserException;
import com.telrinia.cma.InvalidCampaignException;
import com.telrinia.cma.TestSupport;
import com.telrinia.cma.domain.ActionPixel;
import com.telrinia.cma.domain.AdditionalAccountInfo;
import com.telrinia.cma.domain.Advertiser;
import com.telrinia.cma.domain.AdvertiserBanner;
import com.telrinia.cma.domain.AdvertiserContentVariable;
import com.telrinia.cma.domain.AdvertiserFilteringVariable;
import com.telrinia.cma.domain.AdvertiserTrafficInfo;
import com.telrinia.cma.domain.Client;
import com.telrinia.cma.domain.ContainedPixel;
import com.telrinia.cma.domain.ContainedPixelCondition;
import com.telrinia.cma.domain.ContainerPixel;
import com.telrinia.cma.domain.ContainerPixelConditionParameter;
import com.telrinia.cma.domain.ContainerPixelParameter;
import com.telrinia.cma.domain.RetargetingPixel;
import com.telrinia.cma.domain.Sector;
import com.telrinia.cma.domain.TelriniaUser;
import com.telrinia.cma.domain.UserGroup;
import com.telrinia.cma.domain.UserGroupMapping;
import com.telrinia.cma.service.AdvertiserProvider;
import com.telrinia.cma.service.UserProvider;
import com.telrinia.cma.util.ActionPixelCondition;
import com.telrinia.cma.util.AdditionalAccountInfoCondition;
import com.telrinia.cma.util.AdvertiserCondition;
import com.telrinia.cma.util.AdvertiserTrafficInfoCondition;
import com.telrinia.cma.util.CPCondition;
import com.telrinia.cma.util.Condition;

/**
 * AdvertiserProvider from the factory on the local database: advertisers and their clients, account and
 * traffic info, banners, content/filtering variables, pixels, and what hangs off an advertiser.
 */
public class AdvertiserProviderTest {

	private AdvertiserProvider provider;

	@Before
	public void setUp() throws Exception {
		TestSupport.clean("advertisers", "clients", "additional_account_info", "advertiser_traffic_info",
				"advertiser_banners", "content_variables", "filtering_variables", "advertiser_content_variables",
				"advertiser_filtering_variables", "action_pixels", "retargeting_pixels", "pixel_types",
				"container_pixels", "container_pixel_parameters", "contained_pixels", "container_pixel_conditions",
				"container_pixel_condition_parameters", "contained_pixel_condition_mappings", "sectors", "campaigns",
				"placements", "campaign_sub_types", "vertical_types", "db_migration_flags", "users", "user_groups",
				"user_group_mappings");
		// reference data that no provider of this area writes
		sql("INSERT INTO vertical_types (id, name) VALUES (1, 'RETAIL'), (2, 'TRAVEL')",
				"INSERT INTO campaign_sub_types (id, name) VALUES (1, 'RETAIL'), (2, 'AUTO')");
		provider = TestSupport.factory().getAdvertiserProvider();
	}

	/**
	 * Runs the statements in turn on one connection and closes both after; an exception stops at
	 * the failing statement and skips the rest.
	 */
	private static void sql(String... statements) throws Exception {
		try (Connection c = TestSupport.connection(); Statement s = c.createStatement()) {
			for (String statement : statements) {
				s.execute(statement);
			}
		}
	}

	/**
	 * The GUID is derived from the name, so two advertisers built with the same name also share a
	 * GUID; region and source are fixed.
	 */
	private static Advertiser advertiser(String name, String owner) {
		Advertiser a = new Advertiser();
		a.setName(name);
		a.setAdvertiserGUID("guid-" + name);
		a.setOwnerId(owner);
		a.setRegion("USA");
		a.setSource("TC");
		return a;
	}

	private static AdditionalAccountInfo accountInfo(int advertiserId, String address) {
		AdditionalAccountInfo i = new AdditionalAccountInfo();
		i.setAdvertiserId(advertiserId);
		i.setAddress1(address);
		i.setCity("Austin");
		i.setState("TX");
		i.setZip("73301");
		i.setCountry("US");
		i.setPhone("555-0100");
		i.setEmailId("ads@example.com");
		return i;
	}

	/**
	 * Stores with the second argument false and returns the same object, whose id the provider has
	 * filled in.
	 */
	private Advertiser create(String name, String owner) throws Exception {
		Advertiser a = advertiser(name, owner);
		provider.createAdvertiser(a, false);
		return a;
	}

	private static List<String> names(List<Advertiser> advertisers) {
		List<String> names = new ArrayList<String>();
		for (Advertiser a : advertisers) {
			names.add(a.getName());
		}
		return names;
	}

	@Test
	public void advertisersWithClientsAccountInfoAndVerticals() throws Exception {
		Advertiser acme = advertiser("Acme", "ann");
		// The advertiser id is 0 because the advertiser has no id yet; the account info is stored
		// along with the advertiser.
		acme.setAdditionalAccountInfo(accountInfo(0, "1 Main St"));
		provider.createAdvertiser(acme, false);
		Advertiser bolt = advertiser("Bolt", "bob");
		bolt.setVerticalId(2);
		provider.createAdvertiser(bolt, false);

		Advertiser read = provider.getAdvertiser(acme.getId(), false);
		assertEquals("guid-Acme", read.getAdvertiserGUID());
		// No vertical was set on this advertiser, yet it reads back as RETAIL, the vertical row
		// with id 1.
		assertEquals("RETAIL", read.getVerticalName());
		assertEquals("1 Main St", read.getAdditionalAccountInfo().getAddress1());
		assertEquals("TRAVEL", provider.getAdvertiser("Bolt", false).getVerticalName());

		// Creating an advertiser also creates a client with the same name and client type 100, and
		// the advertiser keeps that client's id.
		Client client = provider.getClientInfoForAdvertiser(acme.getId());
		assertEquals(read.getClientId(), client.getId());
		assertEquals("Acme", client.getName());
		assertEquals(100, client.getClientType());
		assertEquals("Acme", provider.getAdvertiserNameForClientId(client.getId()));

		read.setName("Acme Corp");
		read.getAdditionalAccountInfo().setCity("Boston");
		// The rename reaches the client record too, and the account info change is saved through
		// the advertiser update.
		provider.updateAdvertiser(read, false);
		assertEquals("Acme Corp", provider.getClient(client.getId()).getName());
		assertEquals("Boston", provider.getAdditionalAccountInfo(read.getAdditionalAccountInfo().getId()).getCity());

		assertEquals(Arrays.asList("Acme Corp", "Bolt"), names(provider.getAdvertisers(new AdvertiserCondition())));
		assertEquals(2, provider.getAdvertisersSize(new AdvertiserCondition()));
		// An advertiser without account info gets null there, not an empty object.
		List<Advertiser> withInfo = provider.getAdvertisersWithAdditionalAccountInfo(new AdvertiserCondition());
		assertEquals("Boston", withInfo.get(0).getAdditionalAccountInfo().getCity());
		assertNull(withInfo.get(1).getAdditionalAccountInfo());
		// The client ids are passed as strings, and only the advertiser of that client comes back.
		List<Advertiser> shallow = provider.getShallowAdvertisers(new HashSet<String>(Arrays.asList(client.getId() + "")));
		assertEquals(Arrays.asList("Acme Corp"), names(shallow));
		assertEquals(Arrays.asList("Acme Corp", "Bolt"), names(provider.getAllAdvertisersShallow()));
	}

	@Test
	public void missingOrDuplicateNameIsRefused() throws Exception {
		create("Acme", "ann");
		try {
			// A null name is refused before anything is stored.
			provider.createAdvertiser(advertiser(null, "ann"), false);
			fail();
		} catch (InvalidAdvertiserException e) {
			assertEquals("Advertiser: the name is not set.", e.getMessage());
		}
		try {
			// The same name is refused even under a different owner, so the count stays at one.
			provider.createAdvertiser(advertiser("Acme", "bob"), false);
			fail();
		} catch (InvalidAdvertiserException e) {
			assertEquals("Advertiser: an item with the same name or key already exists.", e.getMessage());
		}
		assertEquals(1, provider.getAdvertisersSize(new AdvertiserCondition()));
	}

	@Test
	public void pagingWildcardOrderAndFilters() throws Exception {
		create("Alpha", "ann");
		create("Alps", "bob");
		Advertiser travel = advertiser("Beta", "bob");
		travel.setVerticalId(2);
		provider.createAdvertiser(travel, false);
		create("Gamma", "carl");

		AdvertiserCondition c = new AdvertiserCondition();
		// With wildcard back search "Al" matches Alpha and Alps, the only names starting with it;
		// the size query applies the same filter and gives 2.
		c.setName("Al");
		c.setWildcardBackSearch(true);
		assertEquals(Arrays.asList("Alpha", "Alps"), names(provider.getAdvertisers(c)));
		assertEquals(2, provider.getAdvertisersSize(c));

		c = new AdvertiserCondition();
		c.setOrderBy(Condition.OrderBy.NAME);
		c.setDirection(Condition.Direction.DESC);
		// The start index is zero-based: descending, the names are Gamma, Beta, Alps, Alpha, so
		// start 1 with two records gives Beta and Alps.
		c.setStartIndex(1);
		c.setNoOfRecords(2);
		assertEquals(Arrays.asList("Beta", "Alps"), names(provider.getAdvertisers(c)));

		c = new AdvertiserCondition();
		c.setVerticalId(2);
		assertEquals(Arrays.asList("Beta"), names(provider.getAdvertisers(c)));
		c = new AdvertiserCondition();
		// The name list matches exact names, but the result comes back Alpha before Gamma, not in
		// the list's order.
		c.setNames(Arrays.asList("Gamma", "Alpha"));
		assertEquals(Arrays.asList("Alpha", "Gamma"), names(provider.getAdvertisers(c)));

		// a user group sees the advertisers its users own
		UserProvider users = TestSupport.factory().getUserProvider();
		// This user id is the owner of Alps and Beta, so mapping it into the group decides what
		// the group filter returns.
		TelriniaUser bob = new TelriniaUser();
		bob.setUserId("bob");
		bob.setRegion("USA");
		bob.setSource("TC");
		users.createUser(bob);
		UserGroup group = new UserGroup();
		group.setName("sales");
		group.setRegion("USA");
		group.setSource("TC");
		users.createUserGroup(group);
		UserGroupMapping m = new UserGroupMapping();
		m.setUserId(bob.getId());
		m.setGroupId(group.getId());
		users.createUserGroupMapping(m);
		// The group filter returns advertisers whose owner id is a user mapped to that group: Alps
		// and Beta here, and the size query agrees.
		c = new AdvertiserCondition();
		c.setUserGroupName("sales");
		assertEquals(Arrays.asList("Alps", "Beta"), names(provider.getAdvertisers(c)));
		assertEquals(2, provider.getAdvertisersSize(c));
	}

	@Test
	public void deletingDeleteMarks() throws Exception {
		Advertiser a = create("Acme", "ann");
		create("Bolt", "bob");
		create("Cyan", "carl");
		// Deleting by id or by name only marks the row: it is gone from normal reads and listings
		// but comes back under setDeleteMarked(true).
		provider.deleteAdvertiser(a.getId());
		provider.deleteAdvertiser("Bolt");
		assertNull(provider.getAdvertiser(a.getId(), false));
		assertEquals(Arrays.asList("Cyan"), names(provider.getAdvertisers(new AdvertiserCondition())));
		assertEquals(Arrays.asList("Cyan"), names(provider.getAllAdvertisersShallow()));
		AdvertiserCondition deleted = new AdvertiserCondition();
		deleted.setDeleteMarked(true);
		assertEquals(Arrays.asList("Acme", "Bolt"), names(provider.getAdvertisers(deleted)));
		assertEquals(2, provider.getAdvertisersSize(deleted));
	}

	@Test
	public void accountAndTrafficInfo() throws Exception {
		Advertiser a = create("Acme", "ann");
		Advertiser b = create("Bolt", "bob");
		// Account info is created separately for each advertiser; the condition filters by
		// advertiser id, while an empty condition returns both.
		AdditionalAccountInfo first = accountInfo(a.getId(), "1 Main St");
		provider.createAdditionalAccountInfo(first);
		provider.createAdditionalAccountInfo(accountInfo(b.getId(), "2 Side St"));
		AdditionalAccountInfoCondition ofA = new AdditionalAccountInfoCondition();
		ofA.setAdvertiserId(a.getId());
		assertEquals("1 Main St", provider.getAdditionalAccountInfo(ofA).get(0).getAddress1());
		assertEquals(2, provider.getAdditionalAccountInfo(new AdditionalAccountInfoCondition()).size());
		first.setPhone("555-0199");
		provider.updateAdditionalAccountInfo(first);
		assertEquals("555-0199", provider.getAdditionalAccountInfo(first.getId()).getPhone());
		// After the delete the iterator for the first advertiser has nothing left.
		provider.deleteAdditionalAccountInfo(first.getId());
		assertFalse(provider.getAdditionalAccountInfoIterator(ofA).hasNext());

		AdvertiserTrafficInfo web = new AdvertiserTrafficInfo();
		web.setAdvertiserId(a.getId());
		web.setName("web");
		web.setOwnerId("ann");
		provider.createAdvertiserTrafficInfo(web);
		AdvertiserTrafficInfo mobile = new AdvertiserTrafficInfo();
		mobile.setAdvertiserId(a.getId());
		mobile.setName("mobile");
		mobile.setOwnerId("ann");
		provider.createAdvertiserTrafficInfo(mobile);
		AdvertiserTrafficInfoCondition tOfA = new AdvertiserTrafficInfoCondition();
		tOfA.setAdvertiserId(a.getId());
		// Both traffic entries belong to one advertiser; renaming one and deleting the other
		// leaves only the renamed entry.
		assertEquals(2, provider.getAdvertiserTrafficInfo(tOfA).size());
		web.setName("desktop");
		provider.updateAdvertiserTrafficInfo(web);
		assertEquals("desktop", provider.getAdvertiserTrafficInfo(web.getId()).getName());
		provider.deleteAdvertiserTrafficInfo(mobile.getId());
		assertEquals("desktop", provider.getAdvertiserTrafficInfoIterator(tOfA).next().getName());
	}

	@Test
	public void bannersOfTheAdvertisersClient() throws Exception {
		Advertiser a = create("Acme", "ann");
		List<AdvertiserBanner> banners = new ArrayList<AdvertiserBanner>();
		for (int i = 1; i <= 2; i++) {
			AdvertiserBanner banner = new AdvertiserBanner();
			banner.setClientId(a.getId()); // resolved to the advertiser's client
			banner.setClientType(100);
			banner.setAdTypeId(i);
			banner.setImageURL("http://img/" + i + ".png");
			banner.setAdvHREF("http://acme/" + i);
			banners.add(banner);
		}
		// Both banners are stored in one call; read back, clientId holds the client's id and
		// clientName the advertiser's name.
		provider.createAdvertiserBanner(banners);
		List<AdvertiserBanner> mapped = provider.getMappedBannersForAdvertiser(a.getId());
		assertEquals(2, mapped.size());
		assertEquals("Acme", mapped.get(0).getClientName());
		assertEquals(provider.getClientInfoForAdvertiser(a.getId()).getId(), mapped.get(0).getClientId());
		// Banners are selected by advertiser id and ad type id, so type 2 gives the second banner.
		assertEquals("http://img/2.png", provider.getAdvertiserBanners(a.getId(), 2).get(0).getImageURL());

		AdvertiserBanner first = mapped.get(0);
		first.setAdvHREF("http://acme/new");
		// The click URL is saved through its own update, while updateAdvertiserBanner takes a list
		// and saves the new image URL.
		provider.updateAdvertiserBannerClickURL(first);
		AdvertiserBanner second = mapped.get(1);
		second.setImageURL("http://img/big.png");
		provider.updateAdvertiserBanner(Collections.singletonList(second));
		assertEquals("http://acme/new", provider.getAdvertiserBannerById(first.getId()).getAdvHREF());
		assertEquals("http://img/big.png", provider.getAdvertiserBannerById(second.getId()).getImageURL());
		provider.deleteAdvertiserBanner(first.getId());
		assertEquals(1, provider.getMappedBannersForAdvertiser(a.getId()).size());
		// The advertiser's own banner list shows the delete as well.
		assertEquals(1, provider.getAdvertiser(a.getId(), false).getBannerList().size());
	}

	@Test
	public void contentAndFilteringVariablesAreMergedWithTheDefaults() throws Exception {
		// These rows are the defaults each advertiser's variable lists are merged with.
		sql("INSERT INTO content_variables (id, name) VALUES (1, 'title'), (2, 'price')",
				"INSERT INTO filtering_variables (id, name) VALUES (1, 'brand'), (2, 'color')");
		Advertiser a = create("Acme", "ann");
		AdvertiserContentVariable title = new AdvertiserContentVariable();
		title.setContentVariableId(1);
		title.setAdvertiserVariableName("productTitle");
		title.setValue("t");
		AdvertiserContentVariable unnamed = new AdvertiserContentVariable(); // no name: not stored
		unnamed.setContentVariableId(2);
		provider.createAdvertiserContentVariables(a.getId(), Arrays.asList(title, unnamed));
		AdvertiserFilteringVariable color = new AdvertiserFilteringVariable();
		color.setFilteringVariableId(2);
		color.setAdvertiserVariableName("shade");
		color.setValue("red");
		provider.createAdvertiserFilterVariables(a.getId(), Arrays.asList(color));

		Advertiser read = provider.getAdvertiser(a.getId(), false);
		List<AdvertiserContentVariable> content = read.getContentVariableList();
		// Every content variable is listed: title with the advertiser's name for it, and price,
		// not stored, with an empty advertiser name.
		assertEquals(2, content.size());
		assertEquals("productTitle", content.get(0).getAdvertiserVariableName());
		assertEquals("title", content.get(0).getContentVariableName());
		assertEquals("", content.get(1).getAdvertiserVariableName());
		List<AdvertiserFilteringVariable> filters = read.getFilteringVariableList();
		// Here color, set by the advertiser, comes before the default brand, and carries the
		// stored value.
		assertEquals(Arrays.asList("color", "brand"),
				Arrays.asList(filters.get(0).getFilteringVariableName(), filters.get(1).getFilteringVariableName()));
		assertEquals("red", filters.get(0).getValue());

		color.setValue("blue");
		AdvertiserFilteringVariable brand = new AdvertiserFilteringVariable();
		brand.setFilteringVariableId(1);
		brand.setAdvertiserVariableName("maker");
		// The update saves both the changed color value and the newly added brand, giving two
		// mapped filter variables.
		provider.updateAdvertiserFilterVariables(a.getId(), Arrays.asList(color, brand));
		assertEquals(2, provider.getMappedFilterVariablesForAdvertiser(a.getId()).size());
		assertEquals("blue", provider.getMappedFilterVariablesForAdvertiser(a.getId()).get(0).getValue());
		// Updating with null removes the stored content mapping, so title reads back with an empty
		// advertiser name.
		provider.updateAdvertiserContentVariables(a.getId(), null);
		assertEquals("", provider.getAdvertiser(a.getId(), false).getContentVariableList().get(0).getAdvertiserVariableName());
	}

	@Test
	public void actionAndRetargetingPixels() throws Exception {
		Advertiser a = create("Acme", "ann");
		// Campaign 7 has sub type 2; the first pixel found for it below is the one given sub type
		// 2.
		sql("INSERT INTO campaigns (id, name, advertiser_id, campaign_sub_type_id) VALUES (7, 'Cars', " + a.getId() + ", 2)");
		List<ActionPixel> pixels = new ArrayList<ActionPixel>();
		for (String name : new String[] {"checkout", "lead"}) {
			ActionPixel p = new ActionPixel();
			p.setName(name);
			p.setAdvertiserId(a.getId());
			p.setOwnerId("ann");
			p.setRegion("USA");
			p.setSource("TC");
			pixels.add(p);
		}
		ActionPixel checkout = pixels.get(0), lead = pixels.get(1);
		provider.createActionPixel(checkout); // no sub type: RETAIL (1)
		lead.setCampaignSubTypeId(2);
		lead.setCampaignSubType("AUTO");
		provider.createActionPixel(lead);
		assertEquals("RETAIL", provider.getActionPixel(checkout.getId()).getCampaignSubType());
		assertEquals(2, provider.getActionPixelsForAdvertiser(a.getId()).size());
		ActionPixelCondition ofCampaign = new ActionPixelCondition();
		ofCampaign.setAdvertiserId(a.getId());
		ofCampaign.setCampaignId(7);
		assertEquals("lead", provider.getActionPixelsForAdvertiser(ofCampaign).get(0).getName());
		lead.setName("signup");
		provider.updateActionPixel(lead);
		assertEquals("signup", provider.getActionPixel(lead.getId()).getName());
		// After deleting checkout only the renamed lead pixel is left for the advertiser.
		provider.deleteActionPixel(checkout.getId());
		assertEquals(1, provider.getActionPixelsForAdvertiser(a.getId()).size());

		List<RetargetingPixel> created = new ArrayList<RetargetingPixel>();
		for (String name : new String[] {"visit", "cart"}) {
			RetargetingPixel p = new RetargetingPixel();
			p.setName(name);
			p.setAdvertiserId(a.getId());
			p.setOwnerId("ann");
			p.setRegion("USA");
			p.setSource("TC");
			// Each pixel is created as soon as it is built and kept, so its generated id is there
			// for the update and delete below.
			provider.createRetargetingPixel(p);
			created.add(p);
		}
		RetargetingPixel visit = created.get(0), cart = created.get(1);
		assertEquals(2, provider.getRetargetingPixelsForAdvertiser(a.getId()).size());
		cart.setName("basket");
		provider.updateRetargetingPixel(cart);
		assertEquals("basket", provider.getRetargetingPixel(cart.getId()).getName());
		provider.deleteRetargetingPixel(visit.getId());
		// After visit is deleted the renamed cart is the only retargeting pixel left.
		assertEquals("basket", provider.getRetargetingPixelsForAdvertiser(a.getId()).get(0).getName());
	}

	/**
	 * Builds a condition with one parameter name; two built with the same name count as equal and
	 * share one stored row.
	 */
	private static ContainedPixelCondition condition(String parameterName) {
		ContainerPixelConditionParameter p = new ContainerPixelConditionParameter();
		p.setParameterName(parameterName);
		ContainedPixelCondition c = new ContainedPixelCondition();
		c.setConditionalParameters(new ArrayList<ContainerPixelConditionParameter>(Arrays.asList(p)));
		return c;
	}

	/**
	 * Pixel type 1 is the image row that the container pixel test inserts first.
	 */
	private static ContainedPixel contained(String name, ContainedPixelCondition condition) {
		ContainedPixel p = new ContainedPixel();
		p.setPixelName(name);
		p.setPixelTypeId(1);
		p.setUrl("http://px/" + name);
		p.setConditions(new ArrayList<ContainedPixelCondition>(Arrays.asList(condition)));
		return p;
	}

	@Test
	public void containerPixelsWithParametersAndSharedConditions() throws Exception {
		sql("INSERT INTO pixel_types (id, name) VALUES (1, 'image'), (2, 'script')");
		Advertiser a = create("Acme", "ann");
		ContainerPixel pixel = new ContainerPixel();
		pixel.setName("tags");
		pixel.setAdvertiserId(a.getId());
		pixel.setOwnerId("ann");
		// The flag is saved with the pixel and read back through isConditionsSpecified.
		pixel.setConditionsSpecified(true);
		List<ContainerPixelParameter> parameters = new ArrayList<ContainerPixelParameter>();
		for (String name : new String[] {"page", "amount"}) {
			ContainerPixelParameter p = new ContainerPixelParameter();
			p.setName(name);
			parameters.add(p);
		}
		pixel.setParameters(parameters);
		// two pixels with equal conditions share one stored condition
		pixel.setContainedPixels(new ArrayList<ContainedPixel>(Arrays.asList(
				contained("one", condition("page")), contained("two", condition("page")))));
		provider.createContainerPixel(pixel);

		CPCondition ofA = new CPCondition();
		ofA.setAdvertiserId(a.getId());
		ContainerPixel read = provider.getContainerPixels(ofA).get(0);
		assertTrue(read.isConditionsSpecified());
		assertEquals(2, read.getParameters().size());
		ContainedPixel one = read.getContainedPixels().get(0);
		assertEquals("image", one.getPixelType());
		ContainedPixelCondition stored = one.getConditions().get(0);
		// Both contained pixels point at the same stored condition id.
		assertEquals(stored.getId(), read.getContainedPixels().get(1).getConditions().get(0).getId());
		assertEquals("page", stored.getConditionalParameters().get(0).getParameterName());

		// update: drop a parameter and a contained pixel
		read.getParameters().get(1).setDeleteMarked(true);
		read.getContainedPixels().get(1).setDeleteMarked(true);
		read.setName("all tags");
		// The update removes the delete-marked parameter and contained pixel, saves the rename,
		// and keeps the remaining pixel's shared condition.
		provider.updateContainerPixel(read);
		ContainerPixel updated = provider.getContainerPixels(ofA).get(0);
		assertEquals("all tags", updated.getName());
		assertEquals(1, updated.getParameters().size());
		assertEquals(1, updated.getContainedPixels().size());
		assertEquals("page", updated.getContainedPixels().get(0).getConditions().get(0).getConditionalParameters()
				.get(0).getParameterName());

		provider.deleteContainerPixel(read.getId());
		assertTrue(provider.getContainerPixels(ofA).isEmpty());
		// Deleting the container pixel leaves both pixel types in place.
		assertEquals(2, provider.getPixelTypes().size());
	}

	@Test
	public void campaignsPlacementsSectorsAndMigrationFlag() throws Exception {
		Advertiser a = create("Acme", "ann");
		int id = a.getId();
		// Three campaigns from two sources, the third then delete-marked, so the counts below show
		// which reads skip delete-marked campaigns.
		sql("INSERT INTO campaigns (id, name, advertiser_id, source, status) VALUES (1, 'c1', " + id + ", 'TC', 2), "
				+ "(2, 'c2', " + id + ", 'TCM', 1), (3, 'c3', " + id + ", 'TC', 2)",
				"UPDATE campaigns SET delete_marked = 1 WHERE id = 3",
				"INSERT INTO placements (name, campaign_id) VALUES ('p1', 1), ('p2', 2)");
		// getCampaignsForAdvertiser includes the delete-marked campaign, while the source filter
		// skips it and returns only c1 of the two TC campaigns.
		assertEquals(3, provider.getCampaignsForAdvertiser(id).size());
		assertEquals("c1", provider.getCampaignsOfSourceForAdvertiser(id, "TC").get(0).getName());
		assertEquals(1, provider.getCampaignsOfSourceForAdvertiser(id, "TC").size());
		try {
			// An unknown source is refused with InvalidCampaignException instead of giving an
			// empty list.
			provider.getCampaignsOfSourceForAdvertiser(id, "XX");
			fail();
		} catch (InvalidCampaignException e) {
			assertEquals("Invalid Source XX", e.getMessage());
		}
		Advertiser read = provider.getAdvertiser(id, false);
		// The advertiser's totals skip the delete-marked campaign: two in all, one of them counted
		// as active.
		assertEquals(2, read.getTotalCampaigns());
		assertEquals(1, read.getActiveCampaigns());
		// Placements are found through the advertiser's campaigns, one each for c1 and c2.
		assertEquals(2, provider.getPlacementsForAdvertiser(id).size());

		for (String name : new String[] {"Retail", "Auto"}) {
			Sector sector = new Sector();
			sector.setName(name);
			provider.createSector(sector);
		}
		// Auto comes first although Retail was created first.
		assertEquals("Auto", provider.getSectors().get(0).getName());
		assertEquals(2, provider.getSectors().size());

		// The flag starts unset on the cleared table and then follows each setDBMigrationFlag
		// call.
		assertFalse(provider.isDBMigrationRequired());
		provider.setDBMigrationFlag(true);
		assertTrue(provider.isDBMigrationRequired());
		provider.setDBMigrationFlag(false);
		assertFalse(provider.isDBMigrationRequired());
	}
}
