/*
 * Integration tests for the URL, location and geocode calls of CampaignProvider. setUp cleans
 * CampaignProviderTest's tables plus the URL, location, geocode and tag tables, then seeds an
 * 'Acme' advertiser with the shared insert helper. URLs and locations are built locally, saved,
 * read back and filtered through UrlCondition and LocationCondition. Locations need a real
 * campaign and a real ad_types row. Mapping tests use plain numeric campaign, ad pod, ad group,
 * experience and tag property ids without creating those rows, and geocodes are looked up by ad
 * pod id.
 */
package com.telrinia.cma.persistence;

import static com.telrinia.cma.persistence.CampaignProviderTest.campaign;
import static com.telrinia.cma.persistence.CampaignProviderTest.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telrinia.cma.InvalidLocationException;
import com.telrinia.cma.TestSupport;
import com.telrinia.cma.domain.AdPodExperienceLocationMapping;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.CampaignMediaPartnerMapping;
import com.telrinia.cma.domain.Geocode;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.domain.LocationAdPodMapping;
import com.telrinia.cma.domain.LocationClickBeaconsMapping;
import com.telrinia.cma.domain.LocationExperienceMapping;
import com.telrinia.cma.domain.LocationTagPropertyMapping;
import com.telrinia.cma.domain.Url;
import com.telrinia.cma.domain.UrlAdGroupMapping;
import com.telrinia.cma.domain.UrlAdPodMapping;
import com.telrinia.cma.domain.UrlCampaignMapping;
import com.telrinia.cma.service.CampaignProvider;
import com.telrinia.cma.util.Condition;
import com.telrinia.cma.util.GeocodeCondition;
import com.telrinia.cma.util.LocationCondition;
import com.telrinia.cma.util.UrlCondition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** URLs and their mappings, locations and their mappings, and geocodes through CampaignProvider. */
public class CampaignUrlLocationGeocodeTest {

	private CampaignProvider provider;
	private int advertiserId;

	@Before
	public void setUp() throws Exception {
		TestSupport.clean(CampaignProviderTest.TABLES);
		// These tables are not in CampaignProviderTest.TABLES, so they are cleaned separately
		// here.
		TestSupport.clean("url_ad_pod_mappings", "url_ad_group_mappings", "location_ad_pod_mappings",
				"location_experience_mappings", "location_tag_property_mappings", "location_impression_beacons_mappings",
				"location_click_beacons_mappings", "ad_pod_experience_location_mappings", "geocodes", "tags");
		provider = TestSupport.factory().getCampaignProvider();
		advertiserId = insert("INSERT INTO advertisers (name) VALUES ('Acme')");
	}

	/**
	 * Builds an unsaved URL; publish sets the flag that the published and unpublished filters
	 * read.
	 */
	private static Url url(String name, boolean publish) {
		Url u = new Url();
		u.setName(name);
		u.setOwnerId("owner1");
		u.setSource("CMA");
		u.setRegion("USA");
		u.setPublish(publish);
		return u;
	}

	private static List<String> names(List<Url> urls) {
		List<String> names = new ArrayList<String>();
		for (Url u : urls) {
			names.add(u.getName());
		}
		return names;
	}

	@Test
	public void createGetListUpdateAndDeleteUrls() throws Exception {
		Url a = url("http://shop.example/a", true);
		provider.createURL(a);
		provider.createURL(url("http://shop.example/b", false));
		provider.createURL(url("http://news.example/c", true));
		assertTrue(a.getId() > 0);
		assertEquals("http://shop.example/a", provider.getURL(a.getId()).getName());

		// The constructor argument is the name to match. With wildcardBackSearch it matches both
		// shop URLs and not the news URL, and descending order puts b before a.
		UrlCondition shops = new UrlCondition("http://shop");
		shops.setWildcardBackSearch(true);
		shops.setOrderBy(Condition.OrderBy.NAME);
		shops.setDirection(Condition.Direction.DESC);
		assertEquals(Arrays.asList("http://shop.example/b", "http://shop.example/a"), names(provider.getURLs(shops)));
		// Adding the published filter leaves only a, since b was created unpublished.
		shops.setPublished(true);
		assertEquals(Arrays.asList("http://shop.example/a"), names(provider.getURLs(shops)));

		Url read = provider.getURL(a.getId());
		read.setName("http://shop.example/a2");
		read.setPublish(false);
		provider.updateURL(read);
		UrlCondition unpublished = new UrlCondition();
		unpublished.setUnPublished(true);
		// After the update, a2 is unpublished as well, so both shop URLs are listed.
		assertEquals(Arrays.asList("http://shop.example/a2", "http://shop.example/b"), names(provider.getURLs(unpublished)));

		provider.deleteURL(a.getId());
		provider.deleteURL("http://shop.example/b");
		// One URL is deleted by id and one by name, which leaves only the news URL.
		assertEquals(Arrays.asList("http://news.example/c"), names(provider.getURLs(new UrlCondition())));
	}

	@Test
	public void urlCampaignAdPodAndAdGroupMappings() throws Exception {
		Url a = url("http://a.example", true);
		Url b = url("http://b.example", true);
		provider.createURL(a);
		provider.createURL(b);
		List<UrlCampaignMapping> campaigns = new ArrayList<UrlCampaignMapping>();
		List<UrlAdPodMapping> adPods = new ArrayList<UrlAdPodMapping>();
		// Each URL is mapped to campaigns 11 and 12 and to ad pods 21 and 22 (id + 10). Ad group
		// mappings are created one at a time inside the loop, while the campaign and ad pod lists
		// are written as batches after it.
		for (Url u : Arrays.asList(a, b)) {
			for (int id : new int[] { 11, 12 }) {
				UrlCampaignMapping cm = new UrlCampaignMapping();
				cm.setUrlId(u.getId());
				cm.setCampaignId(id);
				cm.setOwnerId("owner1");
				campaigns.add(cm);
				UrlAdPodMapping pm = new UrlAdPodMapping();
				pm.setUrlId(u.getId());
				pm.setAdPodId(id + 10);
				pm.setOwnerId("owner1");
				adPods.add(pm);
			}
			UrlAdGroupMapping gm = new UrlAdGroupMapping();
			gm.setUrlId(u.getId());
			gm.setAdGroupId(31);
			gm.setWeight(50);
			gm.setOwnerId("owner1");
			provider.createUrlAdGroupMappings(gm);
		}
		provider.createUrlCampaignMappings(campaigns);
		provider.createUrlAdPodMappings(adPods);

		assertEquals(2, provider.getUrlCampaignIdMappings(a.getId()).size());
		UrlCondition campaign11 = new UrlCondition();
		campaign11.setCampaignId(11);
		// Campaign 11 is mapped to both URLs, and the iterator is drained by count.
		assertEquals(2, count(provider.getAllUrlCampaignIdMappings(campaign11)));
		assertEquals(2, provider.getURLs(campaign11).size());
		UrlCondition adPod22 = new UrlCondition();
		adPod22.setAdPodId(22);
		assertEquals(2, count(provider.getAllUrlAdPodIdMappings(adPod22)));
		UrlCondition adGroup = new UrlCondition();
		adGroup.setAdGroupId(31);
		// Filtering by ad group 31 returns both URLs, each mapped once with weight 50.
		assertEquals(2, provider.getURLs(adGroup).size());
		assertEquals(50, provider.getUrlAdGroupIdMappings(b.getId()).get(0).getWeight());

		// Deleting one URL-campaign pair leaves campaign 12 for a. The next call drops every
		// campaign of a, and the call after that drops campaign 12 from every URL, which leaves b
		// with 11.
		provider.deleteUrlCampaignMappings(a.getId(), 11);
		assertEquals(12, provider.getUrlCampaignIdMappings(a.getId()).get(0).getCampaignId());
		provider.deleteUrlAllCampaignMappings(a.getId());
		assertEquals(0, provider.getUrlCampaignIdMappings(a.getId()).size());
		provider.deleteUrlCampaignMappingsForCampaign(12);
		assertEquals(11, provider.getUrlCampaignIdMappings(b.getId()).get(0).getCampaignId());

		// Deleting the pair (a, 21) leaves 22, and deleting ad pod 22 everywhere leaves a with
		// none.
		provider.deleteUrlAdPodMappings(a.getId(), 21);
		assertEquals(22, provider.getUrlAdPodIdMappings(a.getId()).get(0).getAdPodId());
		provider.deleteUrlAdPodMappingsForAdPod(22);
		assertEquals(0, provider.getUrlAdPodIdMappings(a.getId()).size());

		provider.deleteUrlAdGroupMappings(a.getId(), 31);
		assertEquals(0, provider.getUrlAdGroupIdMappings(a.getId()).size());
		provider.deleteUrlAllAdGroupMappings(b.getId());
		assertEquals(0, provider.getUrlAdGroupIdMappings(b.getId()).size());
	}

	/**
	 * Consumes the iterator to count its elements; it cannot be reused afterward.
	 */
	private static int count(Iterator<?> it) {
		int n = 0;
		while (it.hasNext()) {
			it.next();
			n++;
		}
		return n;
	}

	/**
	 * Client id is the seeded advertiser's id with client type 200; the read-back expects client
	 * name 'Acme' and type 200.
	 */
	private Location location(String name, int campaignId, int adTypeId) {
		Location l = new Location();
		l.setName(name);
		l.setDescription("slot " + name);
		l.setOwnerId("owner1");
		l.setSource("CMA");
		l.setRegion("USA");
		l.setCampaignId(campaignId);
		l.setClientType(200);
		l.setClientId(advertiserId);
		l.setAdTypeId(adTypeId);
		l.setAdType("BANNER");
		return l;
	}

	/**
	 * Creates a campaign with the shallow flag and returns its generated id, for use as a
	 * location's campaign.
	 */
	private int createCampaign(String name) throws Exception {
		Campaign c = campaign(name, advertiserId);
		provider.createCampaign(c, false);
		return c.getId();
	}

	@Test
	public void createGetListUpdateAndDeleteLocations() throws Exception {
		int campaignId = createCampaign("Placed");
		int adType = insert("INSERT INTO ad_types (ad_type) VALUES ('BANNER')");
		Location home = location("Home page", campaignId, adType);
		LocationClickBeaconsMapping click = new LocationClickBeaconsMapping();
		click.setUrl("http://beacon/click");
		home.setClickBeacons(new ArrayList<LocationClickBeaconsMapping>(Arrays.asList(click)));
		LocationTagPropertyMapping property = new LocationTagPropertyMapping();
		// Tag property id 4 and experience ids 41 and 42 are plain numbers, not created rows.
		property.setTagPropertyId(4);
		property.setValue("300x250");
		home.setTagProperties(new ArrayList<LocationTagPropertyMapping>(Arrays.asList(property)));
		home.setExperiences(new ArrayList<LocationExperienceMapping>(Arrays.asList(experience(41, "300x250"), experience(42, "300x250"))));
		provider.createLocation(home);
		provider.createLocation(location("Sports page", campaignId, adType));

		Location read = provider.getLocation(home.getId());
		assertEquals("Home page", read.getName());
		// The external id is the location id plus 100000; for example, id 7 gives 100007. The
		// reverse lookup below uses that value.
		assertEquals(home.getId() + 100000, read.getExternalId());
		assertEquals("Placed", read.getCampaignName());
		assertEquals("Acme", read.getClientName());
		assertEquals(200, read.getClientType());
		assertEquals("http://beacon/click", read.getClickBeacons().get(0).getUrl());
		assertEquals("300x250", read.getTagProperties().get(0).getValue());
		assertEquals(home.getId(), provider.getLocationForExternalId(home.getId() + 100000).getId());
		assertEquals(2, provider.getExperiencesMappedToLocation(home.getId()).size());

		LocationCondition ofCampaign = new LocationCondition();
		ofCampaign.setCampaignId(campaignId);
		assertEquals(2, provider.getLocations(ofCampaign).size());
		List<Location> withExperiences = provider.getLocationsAndExperiences(ofCampaign);
		// The combined listing fills each location's ad size from its experience mappings, along
		// with the two experiences.
		assertEquals("300x250", withExperiences.get(0).getAdSize());
		assertEquals(2, withExperiences.get(0).getExperiences().size());

		read.setDescription("changed");
		// An empty beacon list on update removes the stored click beacon, as the read-back shows.
		read.setClickBeacons(new ArrayList<LocationClickBeaconsMapping>());
		read.setExperiences(new ArrayList<LocationExperienceMapping>(Arrays.asList(experience(43, "728x90"))));
		Location updated = provider.updateLocation(read);
		assertEquals("changed", updated.getDescription());
		// The returned location's ad size follows the new experience mapping, 728x90.
		assertEquals("728x90", updated.getAdSize());
		assertEquals(0, provider.getLocation(home.getId()).getClickBeacons().size());

		try {
			// A second "Home page" for the same campaign is refused with an
			// InvalidLocationException.
			provider.createLocation(location("Home page", campaignId, adType));
			fail();
		} catch (InvalidLocationException e) {
			assertEquals("Location: an item with the same name or key already exists.", e.getMessage());
		}

		provider.deleteLocation(home.getId());
		provider.deleteLocation("Sports page");
		// After one delete by id and one by name, the get returns null and the campaign has no
		// locations left.
		assertNull(provider.getLocation(home.getId()));
		assertEquals(0, provider.getLocations(ofCampaign).size());
	}

	private static LocationExperienceMapping experience(int experienceId, String adSize) {
		LocationExperienceMapping m = new LocationExperienceMapping();
		m.setExperienceId(experienceId);
		m.setAdSize(adSize);
		return m;
	}

	private static AdPodExperienceLocationMapping adPodExperience(int adPodId, int experienceId, int locationId, int weight) {
		AdPodExperienceLocationMapping m = new AdPodExperienceLocationMapping();
		m.setAdPodId(adPodId);
		m.setExperienceId(experienceId);
		m.setLocationId(locationId);
		m.setExperienceWeight(weight);
		return m;
	}

	@Test
	public void locationMappingsMediaPartnersAndClone() throws Exception {
		int campaignId = createCampaign("Mapped");
		int adType = insert("INSERT INTO ad_types (ad_type) VALUES ('BANNER')");
		Location loc = location("Front", campaignId, adType);
		provider.createLocation(loc);
		int id = loc.getId();
		List<LocationAdPodMapping> mappings = new ArrayList<LocationAdPodMapping>();
		for (int adPod : new int[] { 51, 52 }) {
			LocationAdPodMapping m = new LocationAdPodMapping();
			m.setLocationId(id);
			m.setAdPodId(adPod);
			mappings.add(m);
		}
		// Ad pods 51 and 52 are mapped to the location in one batch.
		provider.createLocationAdPodMappings(mappings);
		assertEquals(2, provider.getLocationAdPodIdMappings(id).size());
		assertEquals(id, provider.getCompleteLocationAdPodIdMappingData(id).get(1).getLocationId());
		LocationCondition adPod52 = new LocationCondition();
		adPod52.setAdPodId(52);
		assertEquals(1, count(provider.getAllLocationAdPodIdMappings(adPod52)));

		Location clone = provider.getLocationClone(id);
		assertEquals("Copy of Front", clone.getName());
		// The clone gets its own id and its own external id, equal to its id plus 100000, and both
		// ad pod mappings are copied.
		assertEquals(clone.getId() + 100000, provider.getLocation(clone.getId()).getExternalId());
		assertEquals(2, provider.getLocationAdPodIdMappings(clone.getId()).size());

		// Deleting the pair (location, 51) leaves 52, and deleting all mappings for the location
		// leaves none; the clone's mappings are not touched here.
		provider.deleteLocationAdPodMappings(id, 51);
		assertEquals(52, provider.getLocationAdPodIdMappings(id).get(0).getAdPodId());
		provider.deleteLocationAllAdPodMappings(id);
		assertEquals(0, provider.getLocationAdPodIdMappings(id).size());

		// refresh replaces the ad pod's mappings; weight 0 is left out
		provider.refreshAdPodExperienceLocationMappings(Arrays.asList(adPodExperience(60, 1, id, 30)));
		List<AdPodExperienceLocationMapping> refreshed = provider.refreshAdPodExperienceLocationMappings(
				Arrays.asList(adPodExperience(60, 2, id, 70), adPodExperience(60, 3, id, 0)));
		assertEquals(1, refreshed.size());
		assertEquals(2, refreshed.get(0).getExperienceId());
		// The location with ad pod 60's mapping returns 60. The clone, which has no such mapping,
		// returns -1.
		assertEquals(60, provider.getAdPodIdMappedToTCLocation(id));
		assertEquals(-1, provider.getAdPodIdMappedToTCLocation(clone.getId()));

		int partner = insert("INSERT INTO media_partners (name, external_id, status) VALUES ('Partner A', 'PA', 1)");
		Campaign campaign = provider.getCampaign(campaignId, false);
		CampaignMediaPartnerMapping mp = new CampaignMediaPartnerMapping();
		mp.setMediaPartnerId(partner);
		campaign.setMediaPartnerList(new ArrayList<CampaignMediaPartnerMapping>(Arrays.asList(mp)));
		provider.updateCampaign(campaign, false);
		// The partner is attached to the campaign, and it is found through the location that
		// belongs to that campaign.
		assertEquals("Partner A", provider.getMediaPartnersForLocation(id).get(0).getName());
	}

	/**
	 * Every geocode built here carries zip code 02134; the states vary per call.
	 */
	private static Geocode geocode(int adPodId, String... states) {
		Geocode g = new Geocode();
		g.setAdPodId(adPodId);
		g.setStates(new ArrayList<String>(Arrays.asList(states)));
		g.setZipcodes(new ArrayList<String>(Arrays.asList("02134")));
		return g;
	}

	@Test
	public void geocodesOfAdPods() throws Exception {
		Geocode first = geocode(71, "CA", "NV");
		provider.createGeocode(first);
		provider.createGeocode(geocode(72, "TX"));
		assertEquals(Arrays.asList("CA", "NV"), provider.getGeocode(first.getId()).getStates());
		assertEquals(Arrays.asList("TX"), provider.getGeocodeForAdPod(72).getStates());
		assertEquals(2, provider.getGeocodes(new GeocodeCondition()).size());
		// The two-int constructor with 71 as its second value yields one geocode.
		assertEquals(1, count(provider.getGeocodesIterator(new GeocodeCondition(0, 71))));

		Geocode update = geocode(72, "TX", "OK");
		update.setCities(new ArrayList<String>(Arrays.asList("Tulsa")));
		// The update object has no id set and carries ad pod 72. The read by ad pod 72 then shows
		// the new cities.
		provider.updateGeocode(update);
		assertEquals(Arrays.asList("Tulsa"), provider.getGeocodeForAdPod(72).getCities());

		provider.deleteGeocode(first.getId());
		assertNull(provider.getGeocode(first.getId()));
		provider.deleteGeocodeForAdPod(72);
		assertNull(provider.getGeocodeForAdPod(72));
		// One geocode is deleted by id and one by ad pod, which leaves none.
		assertEquals(0, provider.getGeocodes(new GeocodeCondition()).size());
	}
}
