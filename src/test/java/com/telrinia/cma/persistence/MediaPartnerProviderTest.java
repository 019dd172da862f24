/*
 * Exercises MediaPartnerProvider against a media_partners table that setUp empties before each
 * test, covering create, lookup, update and delete. The external id acts as the natural key.
 * Creating with a known external id is ignored, updates find the row by external id, and
 * createOrUpdate uses it to choose between creating and updating.
 */
package com.telrinia.cma.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.telrinia.cma.TestSupport;
import com.telrinia.cma.domain.MediaPartner;
import com.telrinia.cma.service.MediaPartnerProvider;

/**
 * Media partners through MediaPartnerProvider; they are identified by their external id.
 */
public class MediaPartnerProviderTest {

	private MediaPartnerProvider provider;

	@Before
	public void setUp() throws Exception {
		TestSupport.clean("media_partners");
		provider = TestSupport.factory().getMediaPartnerProvider();
	}

	/**
	 * Builds a partner with no database id, so the provider has to locate rows by external id or
	 * by name.
	 */
	private static MediaPartner partner(String name, String externalId, boolean status) {
		MediaPartner mp = new MediaPartner();
		mp.setName(name);
		mp.setExternalId(externalId);
		mp.setStatus(status);
		return mp;
	}

	@Test
	public void createsGetsUpdatesAndDeletesMediaPartners() throws Exception {
		provider.createMediaPartner(partner("AppNexus", "an-1", true));
		provider.createMediaPartner(partner("Right Media", "rm-7", false));
		provider.createMediaPartner(partner("Copy", "an-1", true)); // an existing external id is not created again
		List<MediaPartner> partners = provider.getMediaPartners();
		assertEquals(2, partners.size());
		// The first partner listed is the one created first, which here is also first by name.
		assertEquals("AppNexus", partners.get(0).getName());

		MediaPartner rightMedia = provider.getMediaPartnerByExternalId("rm-7");
		assertEquals("Right Media", rightMedia.getName());
		assertFalse(rightMedia.isStatus());
		// Besides the external id, partners can be looked up by numeric id or by name.
		assertEquals("rm-7", provider.getMediaPartner(rightMedia.getId()).getExternalId());
		assertTrue(provider.getMediaPartner("AppNexus").isStatus());

		// The replacement object carries no id; the update finds the row through "rm-7" and
		// overwrites its name and status.
		provider.updateMediaPartner(partner("Right Media Exchange", "rm-7", true));
		MediaPartner updated = provider.getMediaPartner(rightMedia.getId());
		assertEquals("Right Media Exchange", updated.getName());
		assertTrue(updated.isStatus());
		provider.updateMediaPartner(partner("Nobody", "none", true)); // unknown external id: nothing changes
		assertEquals(2, provider.getMediaPartners().size());

		provider.deleteMediaPartner(rightMedia.getId());
		// Deletion has the same two overloads, by id and by name, and afterwards the external id
		// lookup returns null.
		provider.deleteMediaPartner("AppNexus");
		assertEquals(0, provider.getMediaPartners().size());
		assertNull(provider.getMediaPartnerByExternalId("an-1"));
	}

	@Test
	public void createOrUpdateCreatesNewAndUpdatesKnownExternalIds() throws Exception {
		provider.createOrUpdateMediaPartner(partner("AppNexus", "an-1", false));
		provider.createOrUpdateMediaPartner(partner("Google", "g-2", true));
		// The second createOrUpdate with "an-1" updates the first row instead of adding a third,
		// so there are two partners and the later name and status win.
		provider.createOrUpdateMediaPartner(partner("AppNexus Inc", "an-1", true));
		assertEquals(2, provider.getMediaPartners().size());
		MediaPartner appNexus = provider.getMediaPartnerByExternalId("an-1");
		assertEquals("AppNexus Inc", appNexus.getName());
		assertTrue(appNexus.isStatus());
	}
}
