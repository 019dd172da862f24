/*
 * Exercises default t-specs, which are filed under three integers, in one test that creates,
 * lists, updates and deletes them. The o-spec provider is used to check which o-specs and t-specs
 * remain. Each default t-spec lands in an o-spec named after its key. Deleting by key removes that
 * key's t-specs but leaves another key's alone.
 */
package com.telrinia.cma.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.telrinia.cma.TestSupport;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.cma.service.DefaultTSpecProvider;
import com.telrinia.cma.service.OSpecProvider;
import com.telrinia.cma.util.OSpecCondition;

/**
 * Default t-specs of a vertical configuration through DefaultTSpecProvider.
 */
public class DefaultTSpecProviderTest {

	private DefaultTSpecProvider provider;
	private OSpecProvider oSpecProvider;

	@Before
	public void setUp() throws Exception {
		TestSupport.clean("default_tspecs", "ospecs", "tspecs", "tspec_multi_value_properties");
		provider = TestSupport.factory().getDefaultTSpecProvider();
		oSpecProvider = TestSupport.factory().getOSpecProvider();
	}

	@Test
	public void createsListsUpdatesAndDeletesDefaultTSpecs() throws Exception {
		TSpec books = OSpecProviderTest.tSpec("books", "novel");
		books.setKeywordSource("X2_S2");
		// Two t-specs go under key 1, 2, 3 and one under 1, 2, 4, so the key-wide delete below can
		// be shown to spare the other key.
		provider.createDefaultTSpec(1, 2, 3, books);
		provider.createDefaultTSpec(1, 2, 3, OSpecProviderTest.tSpec("music", "jazz"));
		provider.createDefaultTSpec(1, 2, 4, OSpecProviderTest.tSpec("films", "drama"));

		List<TSpec> tSpecs = provider.getTSpecsForVerticalConfig(1, 2, 3);
		assertEquals(2, tSpecs.size());
		assertEquals("books", tSpecs.get(0).getName());
		// The keyword source was set as "X2_S2" and is read back lower-cased.
		assertEquals("x2_s2", tSpecs.get(0).getKeywordSource());
		assertEquals("novel", tSpecs.get(0).getIncludedKeywords().get(0).getName());
		// Each t-spec is attached to an o-spec whose name is built from the three key values.
		assertTrue(tSpecs.get(0).getOspecId() > 0);
		assertEquals("OSpec for Default TSpec (1:2:3)", oSpecProvider.getOSpec(tSpecs.get(0).getOspecId()).getName());

		TSpec music = tSpecs.get(1);
		music.setDescription("all music");
		provider.updateDefaultTSpec(1, 2, 3, music);
		assertEquals("all music", provider.getTSpecsForVerticalConfig(1, 2, 3).get(1).getDescription());

		// Deleting one t-spec by id removes it from the key's list and from the t-spec table.
		provider.deleteTSpecOfDefaultTSpec(music.getId());
		assertEquals(1, provider.getTSpecsForVerticalConfig(1, 2, 3).size());
		assertNull(oSpecProvider.getTSpec(music.getId()));

		provider.deleteDefaultTSpec(1, 2, 3);
		assertEquals(0, provider.getTSpecsForVerticalConfig(1, 2, 3).size());
		// books got its id from createDefaultTSpec, and the key-wide delete removes that t-spec as
		// well.
		assertNull(oSpecProvider.getTSpec(books.getId()));
		assertEquals(1, provider.getTSpecsForVerticalConfig(1, 2, 4).size());
		// An empty OSpecCondition counts every o-spec, and two remain after both deletes.
		assertEquals(2, oSpecProvider.getOSpecSize(new OSpecCondition()));
	}
}
