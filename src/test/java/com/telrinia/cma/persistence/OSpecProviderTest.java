/*
 * Exercises OSpecProvider on the local database: creating o-specs with or without their t-specs,
 * reading them back, listing by condition, deep update, cloning, delete and owner validation.
 * setUp empties the o-spec, t-spec and multi-value property tables before each test. The boolean
 * passed to create, read, update and delete decides whether the t-specs are handled along with the
 * o-spec.
 */
package com.telrinia.cma.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.telrinia.cma.InvalidOSpecException;
import com.telrinia.cma.TestSupport;
import com.telrinia.cma.domain.BrandInfo;
import com.telrinia.cma.domain.CategoryAttribute;
import com.telrinia.cma.domain.CategoryInfo;
import com.telrinia.cma.domain.KeywordInfo;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.ProductAttributeInfo;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.cma.misc.TSpecMultiValueProperties;
import com.telrinia.cma.service.OSpecProvider;
import com.telrinia.cma.util.Condition;
import com.telrinia.cma.util.OSpecCondition;

/**
 * O-specs and their t-specs through OSpecProvider on the local database.
 */
public class OSpecProviderTest {

	private OSpecProvider provider;

	@Before
	public void setUp() throws Exception {
		TestSupport.clean("ospecs", "tspecs", "tspec_multi_value_properties");
		provider = TestSupport.factory().getOSpecProvider();
	}

	/**
	 * Sets the owner id because an o-spec without one is refused, as the last test shows.
	 */
	static OSpec oSpec(String name) {
		OSpec o = new OSpec();
		o.setName(name);
		o.setOwnerId("owner1");
		o.setSource("TC");
		o.setRegion("USA");
		return o;
	}

	/**
	 * Sets only the name, low CPC, the UT3 flag and the included keywords; all other t-spec fields
	 * keep their defaults.
	 */
	static TSpec tSpec(String name, String... keywords) {
		TSpec t = new TSpec();
		t.setName(name);
		t.setLowCPC(0.25);
		t.setUseUT3(true);
		List<KeywordInfo> list = new ArrayList<KeywordInfo>();
		for (String k : keywords) {
			list.add(new KeywordInfo(k));
		}
		t.setIncludedKeywords(list);
		return t;
	}

	@Test
	public void createsOSpecWithTSpecsAndReadsThemBack() throws Exception {
		OSpec o = oSpec("shoes");
		TSpec first = tSpec("running", "sneaker", "trail");
		CategoryInfo category = new CategoryInfo("shoes", "Shoes");
		// The test expects the text before "@@" to become the attribute name and the text after it
		// the text value.
		CategoryAttribute colour = new CategoryAttribute("colour@@red");
		category.addAttribute(colour);
		first.setIncludedCategories(Arrays.asList(category));
		BrandInfo brand = new BrandInfo();
		brand.setName("acme");
		brand.setDisplayName("Acme");
		first.setExcludedBrands(Arrays.asList(brand));
		ProductAttributeInfo price = new ProductAttributeInfo();
		price.setName("price");
		price.setWeight(0.5);
		first.setProductAttributeInfo(Arrays.asList(price));
		o.addTSpec(first);
		o.addTSpec(tSpec("boots", "leather"));
		// The deep create also stores both t-specs and sets ids on the passed objects, and the
		// later lookups rely on those ids.
		provider.createOSpec(o, true);
		provider.createOSpec(oSpec("hats"), false);

		OSpec read = provider.getOSpec(o.getId(), true);
		assertEquals("shoes", read.getName());
		assertEquals(2, read.getTspecs().size());
		assertEquals("boots", read.getTspecs().get(1).getName());
		// The one-argument getOSpec reads without t-specs, so the list is either null or empty and
		// counts as zero.
		assertEquals(0, provider.getOSpec(o.getId()).getTspecs() == null ? 0 : provider.getOSpec(o.getId()).getTspecs().size());

		TSpec t = provider.getTSpec(first.getId());
		assertEquals(o.getId(), t.getOspecId());
		assertEquals(0.25, t.getLowCPC(), 0.0);
		assertTrue(t.isUseUT3());
		// The helper set neither value, so these are defaults supplied when the t-spec is built or
		// stored.
		assertEquals("x2_s1", t.getKeywordSource());
		assertEquals("Product", t.getSpecType());
		assertEquals(2, t.getIncludedKeywords().size());
		assertEquals("Acme", t.getExcludedBrands().get(0).getDisplayName());
		assertEquals("Shoes", t.getIncludedCategories().get(0).getDisplayName());
		CategoryAttribute attribute = t.getIncludedCategories().get(0).getAttribs().getAttribs().get(0);
		assertEquals("colour", attribute.getName());
		assertEquals("red", attribute.getTextValue());
		// Product attribute weights come back as a map from attribute name to weight.
		assertEquals(Double.valueOf(0.5), t.getProdSelWeights().get("price"));
		assertEquals(2, provider.getTSpecs(o.getId()).size());

		// The cast reaches a method offered by the implementation class rather than by the
		// provider interface.
		List<TSpecMultiValueProperties> all = ((OSpecProviderImpl) provider).getAllTSpecMultiValueProperties();
		// Six equals the multi-valued entries set above: three keywords across both t-specs, one
		// category, one excluded brand and one product attribute.
		assertEquals(6, all.size());
	}

	@Test
	public void listsCountsAndPagesByCondition() throws Exception {
		for (String name : new String[] { "alpha", "beta", "alphabet" }) {
			provider.createOSpec(oSpec(name), false);
		}
		OSpec other = oSpec("alps");
		other.setRegion("UK");
		provider.createOSpec(other, false);

		// "alp" with a back wildcard becomes "alp%", which matches alpha, alphabet and alps. The
		// USA region drops alps, and descending name order puts alphabet before alpha. The size
		// query applies the same filter.
		OSpecCondition condition = new OSpecCondition();
		condition.setName("alp");
		condition.setWildcardBackSearch(true);
		condition.setRegion("USA");
		condition.setOrderBy(Condition.OrderBy.NAME);
		condition.setDirection(Condition.Direction.DESC);
		List<OSpec> found = provider.getOSpecs(condition);
		assertEquals(2, found.size());
		assertEquals("alphabet", found.get(0).getName());
		assertEquals(2, provider.getOSpecSize(condition));

		// Ascending by default, the order is alpha, alphabet, alps, beta. Starting at index 1 with
		// two records gives alphabet and alps.
		OSpecCondition paged = new OSpecCondition();
		paged.setOrderBy(Condition.OrderBy.NAME);
		paged.setStartIndex(1);
		paged.setNoOfRecords(2);
		List<OSpec> page = provider.getOSpecs(paged);
		assertEquals(Arrays.asList("alphabet", "alps"), Arrays.asList(page.get(0).getName(), page.get(1).getName()));
		// With no filters all four o-specs are counted, whatever their region.
		assertEquals(4, provider.getOSpecSize(new OSpecCondition()));
	}

	@Test
	public void deepUpdateAddsChangesAndRemovesTSpecsAndDeepDeleteRemovesAll() throws Exception {
		OSpec o = oSpec("garden");
		o.addTSpec(tSpec("tools", "rake"));
		o.addTSpec(tSpec("plants", "rose"));
		provider.createOSpec(o, true);

		OSpec read = provider.getOSpec(o.getId(), true);
		TSpec tools = read.getTspecs().get(0);
		// Before the deep update, the first t-spec's keywords are replaced, the second t-spec is
		// removed by the id assigned at create time, and a new t-spec is appended.
		tools.setIncludedKeywords(Arrays.asList(new KeywordInfo("spade")));
		read.removeTSpec(o.getTspecs().get(1).getId());
		read.addTSpec(tSpec("seeds", "tulip"));
		read.setDescription("updated");
		provider.updateOSpec(read, true);

		OSpec updated = provider.getOSpec(o.getId(), true);
		assertEquals("updated", updated.getDescription());
		assertEquals(Arrays.asList("tools", "seeds"),
				Arrays.asList(updated.getTspecs().get(0).getName(), updated.getTspecs().get(1).getName()));
		// The update replaces the keywords instead of adding to them, so exactly one remains.
		assertEquals("spade", provider.getTSpec(tools.getId()).getIncludedKeywords().get(0).getName());
		assertEquals(1, provider.getTSpec(tools.getId()).getIncludedKeywords().size());

		TSpec renamed = provider.getTSpec(tools.getId());
		renamed.setName("garden tools");
		// Only the name is written here; the clone below shows that it was stored.
		provider.updateTSpecName(renamed);
		// The clone gets a new id but copies the renamed name and the keywords.
		TSpec clone = provider.getClone(tools.getId());
		assertNotSame(tools.getId(), clone.getId());
		assertEquals("garden tools", provider.getTSpec(clone.getId()).getName());
		assertEquals("spade", provider.getTSpec(clone.getId()).getIncludedKeywords().get(0).getName());

		// Deep delete hides the o-spec and its t-specs from plain reads. The o-spec is still
		// counted by a condition that asks for delete-marked rows.
		provider.deleteOSpec(o.getId(), true);
		assertNull(provider.getOSpec(o.getId(), true));
		assertNull(provider.getTSpec(tools.getId()));
		OSpecCondition deleted = new OSpecCondition();
		deleted.setDeleteMarked(true);
		assertEquals(1, provider.getOSpecSize(deleted));
	}

	@Test
	public void oSpecWithoutOwnerIsRefused() throws Exception {
		OSpec o = oSpec("nobody");
		o.setOwnerId(null);
		try {
			provider.createOSpec(o, true);
			fail();
		} catch (InvalidOSpecException e) {
			// The owner check rejects the o-spec before anything is written, so no o-spec is
			// counted afterwards.
			assertEquals("O-spec: the owner id is not set.", e.getMessage());
		}
		assertEquals(0, provider.getOSpecSize(new OSpecCondition()));
	}
}
