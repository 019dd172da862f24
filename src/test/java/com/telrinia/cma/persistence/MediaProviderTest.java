/*
 * Exercises MediaProvider's stored media-buying data on a local database: optimize settings,
 * line-item geometry, media tags, media-plan mappings, per-client connection settings and
 * authorization properties. setUp empties all six backing tables before each test, so every count
 * and emptiness check starts from zero. In these tests a repeated write to the same key replaces
 * the stored value. Media-plan mappings are the exception, because there an exact repeat is
 * ignored.
 */
package com.telrinia.cma.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.telrinia.cma.TestSupport;
import com.telrinia.cma.service.MediaProvider;
import com.telrinia.mediabuying.appnexus.AppNexusOptimizeSettings;

/**
 * Stored media-buying settings through MediaProvider (no outside connection is made).
 */
public class MediaProviderTest {

	private MediaProvider provider;

	@Before
	public void setUp() throws Exception {
		TestSupport.clean("media_optimization_settings", "media_line_items", "media_tags", "media_plan_mappings",
				"media_connection_settings", "media_authorization_properties");
		provider = TestSupport.factory().getMediaProvider();
	}

	@Test
	public void storesOptimizeSettingsAndLineItemGeometry() throws Exception {
		// This reports true right after the clean and false once settings have been stored below.
		assertTrue(provider.schemaIsEmpty());
		provider.putOptimizeSettings(10L, new AppNexusOptimizeSettings(true, "ctr", 2.5));
		provider.putOptimizeSettings(11L, new AppNexusOptimizeSettings(false, "cpa", null));
		// Settings are keyed by the first argument alone, so this call overwrites what was stored
		// for 10.
		provider.putOptimizeSettings(10L, new AppNexusOptimizeSettings(false, "cpc", 0.5)); // replaces
		AppNexusOptimizeSettings ten = provider.getOptimizeSettings(10L);
		assertFalse(ten.getOptimize());
		assertEquals("cpc", ten.getOptimizeBy());
		assertEquals(0.5, ten.getOptimizationFrequency(), 1e-6);
		// A null optimization frequency survives the round trip as null, not zero.
		assertNull(provider.getOptimizeSettings(11L).getOptimizationFrequency());
		// An id with nothing stored returns null rather than empty settings.
		assertNull(provider.getOptimizeSettings(12L));
		assertFalse(provider.schemaIsEmpty());

		// Geometry accepts either two ints or a two-element Long array and is keyed by the three
		// leading ids. The third call therefore replaces the first pair stored for line item 100.
		provider.persistMediaLineItemGeometry(1L, 10L, 100L, 300, 250);
		provider.persistMediaLineItemGeometry(1L, 10L, 101L, new Long[] { 728L, 90L });
		provider.persistMediaLineItemGeometry(1L, 10L, 100L, 160, 600);
		assertArrayEquals(new Long[] { 160L, 600L }, provider.getMediaLineItemGeometry(1L, 10L, 100L));
		assertArrayEquals(new Long[] { 728L, 90L }, provider.getMediaLineItemGeometry(1L, 10L, 101L));
		// Dropping removes only the entry for 100; the entry for 101 keeps its pair.
		provider.dropMediaLineItemGeometry(1L, 10L, 100L);
		assertNull(provider.getMediaLineItemGeometry(1L, 10L, 100L));
		assertArrayEquals(new Long[] { 728L, 90L }, provider.getMediaLineItemGeometry(1L, 10L, 101L));
	}

	@Test
	public void storesMediaTagsAndMediaPlanMappings() throws Exception {
		// (advertiser, tag code, media plan, line item, tag id)
		provider.persistMediaTag(1L, "http://a.com", 10L, 100L, 7L, "<script>a</script>");
		// Tags 7 and 8 share the advertiser, the tag code, plan 10 and line item 100, while tag 9
		// sits under plan 11 and line item 200.
		provider.persistMediaTag(1L, "http://a.com", 10L, 100L, 8L, "<script>b</script>");
		provider.persistMediaTag(1L, "http://a.com", 11L, 200L, 9L, "<script>c</script>");
		// The five-part key matches the first call, so the content is replaced rather than a
		// fourth tag being added.
		provider.persistMediaTag(1L, "http://a.com", 10L, 100L, 7L, "<script>a2</script>");
		assertEquals("<script>a2</script>", provider.getMediaTag(1L, "http://a.com", 10L, 100L, 7L));
		// A different tag code under the same ids finds nothing.
		assertNull(provider.getMediaTag(1L, "http://b.com", 10L, 100L, 7L));

		// Returns [tag id as text, content] pairs for one advertiser, plan and line item. Tag 7
		// comes first, so the second entry is tag 8.
		List<String[]> mapped = provider.getMappedTagIds(1L, 10L, 100L);
		assertEquals(2, mapped.size());
		assertArrayEquals(new String[] { "8", "<script>b</script>" }, mapped.get(1));

		// Null plan and line item act as no filter and give all three tags of advertiser 1. Plan
		// 11 alone yields its single [plan, line item, tag id] triple, and 10 with 100 gives tags
		// 7 and 8.
		assertEquals(3, provider.getTagData(1L, null, null).size());
		List<Long[]> ofPlan = provider.getTagData(1L, 11L, null);
		assertEquals(1, ofPlan.size());
		assertArrayEquals(new Long[] { 11L, 200L, 9L }, ofPlan.get(0));
		assertEquals(2, provider.getTagData(1L, 10L, 100L).size());

		provider.dropMediaTag(1L, "http://a.com", 10L, 100L, 7L);
		assertNull(provider.getMediaTag(1L, "http://a.com", 10L, 100L, 7L));
		// After tag 7 is dropped, only tag 8 remains mapped under plan 10 and line item 100.
		assertEquals(1, provider.getMappedTagIds(1L, 10L, 100L).size());

		// (advertiser, location, media plan, line item)
		provider.setMediaPlanMapping(1L, 5L, 10L, 100L);
		// Location 6 shares line item 100 with location 5, and location 5 is also mapped to line
		// item 101.
		provider.setMediaPlanMapping(1L, 6L, 10L, 100L);
		provider.setMediaPlanMapping(1L, 5L, 10L, 101L);
		provider.setMediaPlanMapping(1L, 5L, 10L, 101L); // already mapped
		// Line items are listed per advertiser, location and plan, and locations per advertiser,
		// plan and line item. The ignored repeat keeps 101 from appearing twice.
		assertEquals(Arrays.asList(100L, 101L), provider.getMappedMediaLineItems(1L, 5L, 10L));
		assertEquals(Arrays.asList(5L, 6L), provider.getMappedLocationsFor(1L, 10L, 100L));
		// Removing one mapping shows in both views: location 5 leaves line item 100's list, and
		// 100 leaves location 5's list.
		provider.removeMediaPlanMapping(1L, 5L, 10L, 100L);
		assertEquals(Arrays.asList(6L), provider.getMappedLocationsFor(1L, 10L, 100L));
		assertEquals(Arrays.asList(101L), provider.getMappedMediaLineItems(1L, 5L, 10L));
	}

	@Test
	public void storesConnectionSettingsPerClientAndAdvertiser() throws Exception {
		// Connection settings are keyed by a client name and an advertiser id, and each setter
		// writes one field of that pair's record.
		provider.setAppNexusUserId("acme", 1L, "an-user");
		provider.setAppNexusPassword("acme", 1L, new byte[] { 1, 2, 3 });
		provider.setAppNexusApiHost("acme", 1L, "api.example.test");
		// The port is written as text but read back as an Integer.
		provider.setAppNexusApiPort("acme", 1L, "8443");
		provider.setFtpUserId("acme", 1L, "ftp-user");
		provider.setFtpPassword("acme", 1L, new byte[] { 9 });
		provider.setFtpHost("acme", 1L, "ftp.example.test");
		provider.setAppNexusUserId("acme", 2L, "other-user");
		provider.setAppNexusUserId("acme", 1L, "an-user-2"); // replaces

		assertEquals("an-user-2", provider.getAppNexusUserId("acme", 1L));
		assertArrayEquals(new byte[] { 1, 2, 3 }, provider.getAppNexusPassword("acme", 1L));
		assertEquals("api.example.test", provider.getAppNexusApiHost("acme", 1L));
		assertEquals(Integer.valueOf(8443), provider.getAppNexusApiPort("acme", 1L));
		assertEquals("ftp-user", provider.getFtpUserId("acme", 1L));
		assertArrayEquals(new byte[] { 9 }, provider.getFtpPassword("acme", 1L));
		assertEquals("ftp.example.test", provider.getFtpHost("acme", 1L));
		assertEquals("other-user", provider.getAppNexusUserId("acme", 2L));
		// Advertiser 2 has only a user id, so its other fields read as null, and an unknown client
		// also yields null.
		assertNull(provider.getFtpHost("acme", 2L));
		assertNull(provider.getAppNexusUserId("other", 1L));

		// Advertiser 3 has no settings, so only advertiser 2's map comes back, keyed by property
		// name.
		List<HashMap> ofAdvertisers = provider.getAdvertiserCredentialEtcProperties(Arrays.asList(2L, 3L));
		assertEquals(1, ofAdvertisers.size());
		assertEquals("other-user", ofAdvertisers.get(0).get("appNexusUserId"));
		// An empty id list gives null, not an empty list.
		assertNull(provider.getAdvertiserCredentialEtcProperties(Arrays.<Long>asList()));
		// Both records of client "acme" come back with advertiser 1 first, and inside these maps
		// the port is already an int.
		List<HashMap> ofUser = provider.getUserCredentialEtcProperties("acme");
		assertEquals(2, ofUser.size());
		assertEquals(8443, ofUser.get(0).get("appNexusApiPort"));
		assertEquals(2L, ofUser.get(1).get("advertiserId"));
	}

	@Test
	public void storesAndFindsAuthorizationProperties() throws Exception {
		// The table is empty right after the clean and stops being empty once any property is
		// stored.
		assertTrue(provider.authorizationTableIsEmpty());
		// advertiser properties: (property, advertiser, value); user properties: (property, user, advertiser, value)
		provider.storeAdvertiserAuthorizationProperty("requireHITLBrandApproval", "adv-1", true);
		provider.storeAdvertiserAuthorizationProperty("requireHITLBrandApproval", "adv-2", false);
		provider.storeUserAuthorizationProperty("buyWithTelrinia", "jane", "adv-1", true);
		provider.storeUserAuthorizationProperty("buyWithTelrinia", "john", "adv-1", true);
		// Property, user and advertiser match the previous line, so john's value becomes false.
		provider.storeUserAuthorizationProperty("buyWithTelrinia", "john", "adv-1", false); // replaces
		assertFalse(provider.authorizationTableIsEmpty());

		// Null arguments act as wildcards. Here any advertiser matches, but the value must be
		// true, so only adv-1 is returned; with all three arguments null both advertisers come
		// back.
		List advertisers = provider.getRelevantAdvertiserProperties("requireHITLBrandApproval", null, true);
		assertEquals(1, advertisers.size());
		assertEquals("adv-1", ((HashMap) advertisers.get(0)).get("advertiserId"));
		assertEquals(2, provider.getRelevantAdvertiserProperties(null, null, null).size());

		// John's value was replaced with false, so only jane matches value true for adv-1.
		List users = provider.getRelevantUserProperties("buyWithTelrinia", null, "adv-1", true);
		assertEquals(1, users.size());
		assertEquals("jane", ((HashMap) users.get(0)).get("userId"));
		// Filtering by user alone returns john's row, carrying the replaced false value.
		List john = provider.getRelevantUserProperties(null, "john", null, null);
		assertEquals(Boolean.FALSE, ((HashMap) john.get(0)).get("propertyValue"));
	}
}
