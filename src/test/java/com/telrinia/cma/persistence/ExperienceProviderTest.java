/*
 * Checks experiences stored through the experience provider. The tests cover creation with a CAM,
 * fixed dimensions, offer lists and catalog mappings, deep and shallow updates, cloning, delete
 * marking, and filtered, paged listing. setUp empties the tables and inserts a bare campaign row.
 * It also creates a template with color, size and shape attributes and one catalog. experience()
 * builds plain or full experiences against those ids. Results are read back through the same
 * provider, and through plain SQL where a side effect shows only in the tables.
 */
package com.telrinia.cma.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.telrinia.cma.CMAFactory;
import com.telrinia.cma.TestSupport;
import com.telrinia.cma.domain.CAM;
import com.telrinia.cma.domain.CAMDimension;
import com.telrinia.cma.domain.CAMDimensionType;
import com.telrinia.cma.domain.Catalog;
import com.telrinia.cma.domain.Experience;
import com.telrinia.cma.domain.ExperienceCatalogMapping;
import com.telrinia.cma.domain.ExperienceTSpecInfo;
import com.telrinia.cma.domain.Template;
import com.telrinia.cma.service.ExperienceProvider;
import com.telrinia.cma.util.Condition;
import com.telrinia.cma.util.ExperienceCondition;

/**
 * Experiences of a campaign with their CAM, creative sets, offer lists and catalogs, through
 * CMAFactory.getInstance(properties).getExperienceProvider(). The campaign is a plain row.
 */
public class ExperienceProviderTest {

	/**
	 * Filled in setUp; campaignId, template and shoes supply the ids that experience() puts on
	 * every experience.
	 */
	private CMAFactory factory;
	private ExperienceProvider provider;
	private int campaignId;
	private Template template;
	private Catalog shoes;

	@Before
	public void setUp() throws Exception {
		TestSupport.clean("experiences", "cams", "cam_dimensions", "cam_values", "experience_tspec_mappings",
				"experience_catalog_mappings", "templates", "template_attribute_meta_data", "ad_types", "catalogs",
				"campaigns", "ad_pods", "ad_pod_experience_location_mappings", "location_experience_mappings");
		factory = TestSupport.factory();
		provider = factory.getExperienceProvider();
		// The campaign is a bare row with only a name, and its generated key becomes campaignId.
		try (Connection c = TestSupport.connection(); Statement s = c.createStatement()) {
			s.executeUpdate("INSERT INTO campaigns (name) VALUES ('Spring')", Statement.RETURN_GENERATED_KEYS);
			try (ResultSet keys = s.getGeneratedKeys()) {
				keys.next();
				campaignId = keys.getInt(1);
			}
		}
		// The attribute names color, size and shape match the dimension names used by the full
		// experience.
		template = TemplateProviderTest.template("Banner", 0, TemplateProviderTest.attribute("color", "String", "c"),
				TemplateProviderTest.attribute("size", "String", "s"), TemplateProviderTest.attribute("shape", "String", "f"));
		factory.getTemplateProvider().createTemplate(template);
		shoes = factory.getCatalogProvider().createCatalog(CatalogProviderTest.catalog("Shoes", 7));
	}

	/**
	 * Values are stored at positions 0, 1 and so on, so getValue(i) returns the i-th string
	 * passed.
	 */
	private static CAMDimension dimension(CAMDimensionType type, String name, String... values) {
		CAMDimension d = new CAMDimension(type, name);
		for (int i = 0; i < values.length; i++) {
			d.setValue(i, values[i]);
		}
		return d;
	}

	/**
	 * Every offer list asks for 5 products, and updateOfferCountForExperience later changes that
	 * count.
	 */
	private static ExperienceTSpecInfo offerList(int tspecId, String name) {
		ExperienceTSpecInfo info = new ExperienceTSpecInfo();
		info.setTspecId(tspecId);
		info.setListingQueryName(name);
		info.setNumProducts(5);
		return info;
	}

	/**
	 * When full is false the experience has no CAM, offer lists or catalog mappings. When true, it
	 * gets dimensions color (red, blue) and size (small), a fixed dimension shape (round), offer
	 * lists on t-spec ids 11 and 12, and a mapping to Shoes.
	 */
	private Experience experience(String name, boolean full) {
		Experience e = new Experience();
		e.setName(name);
		e.setCampaignId(campaignId);
		e.setTemplateId(template.getId());
		e.setAdType("300x250");
		e.setOwnerId("tester");
		e.setRegion("USA");
		e.setSource("CMA");
		if (full) {
			ArrayList<String> inclusions = new ArrayList<>(List.of("11;1;"));
			ArrayList<String> exclusions = new ArrayList<>(List.of("01;1;"));
			e.setCam(new CAM(0, 0, new CAMDimension[] { dimension(CAMDimensionType.D1, "color", "red", "blue"),
					dimension(CAMDimensionType.D2, "size", "small") }, inclusions, exclusions));
			e.getCam().setFixedDimensions(new ArrayList<>(List.of(dimension(CAMDimensionType.FIXED, "shape", "round"))));
			List<ExperienceTSpecInfo> offers = new ArrayList<>();
			offers.add(offerList(11, "LQ1"));
			offers.add(offerList(12, "LQ2"));
			e.setOfferLists(offers);
			ExperienceCatalogMapping m = new ExperienceCatalogMapping();
			m.setCatalogId(shoes.getId());
			List<ExperienceCatalogMapping> mappings = new ArrayList<>();
			mappings.add(m);
			e.setExperienceCatalogMappings(mappings);
		}
		return e;
	}

	@Test
	public void experiencesAreCreatedWithTheirCamOfferListsAndCatalogs() throws Exception {
		// The returned experience has the template name filled in from its template id.
		Experience created = provider.createExperience(experience("Rich", true));
		provider.createExperience(experience("Plain", false));
		assertEquals("Banner", created.getTemplateName());

		// Plain, created second, sits at index 1 of the campaign's list.
		List<Experience> all = provider.getExperiencesForACampaign(campaignId, false);
		assertEquals(2, all.size());
		assertEquals("Plain", all.get(1).getName());

		// Read by name within the campaign; true loads the CAM, offer lists and catalog mappings
		// as well.
		Experience rich = provider.getExperience("Rich", campaignId, true);
		CAM cam = rich.getCam();
		assertEquals(2, cam.getCamDimensions().length);
		assertEquals("color", cam.getCamDimensions()[0].getName());
		assertEquals("blue", cam.getCamDimensions()[0].getValue(1));
		assertEquals(CAMDimensionType.D2, cam.getCamDimensions()[1].getType());
		assertEquals(List.of("11;1;"), cam.getInclusions());
		assertEquals(List.of("01;1;"), cam.getExclusions());
		assertEquals(2, rich.getOfferLists().size());
		assertEquals("LQ2", rich.getOfferLists().get(1).getListingQueryName());
		assertEquals("Shoes", rich.getExperienceCatalogMappings().get(0).getCatalogName());
		assertEquals("Shoes", provider.getCatalogsForExperience(rich.getId()).get(0).getName());
		// getCAMForExperience reads the CAM alone; the first value of its second dimension is
		// "small".
		assertEquals("small", provider.getCAMForExperience(rich.getId()).getCamDimensions()[1].getValue(0));
	}

	@Test
	public void aDeepUpdateRewritesCamValuesOfferListsAndCatalogsAndTheFlagsFollow() throws Exception {
		Experience rich = provider.createExperience(experience("Rich", true));
		// Only value 1 of color changes, so the deep update must keep value 0 as "red".
		rich.getCam().getCamDimensions()[0].getCamValues().get(1).setValue("green");
		List<ExperienceTSpecInfo> offers = new ArrayList<>();
		offers.add(offerList(13, "LQ3"));
		rich.setOfferLists(offers);
		// With useCampaignCatalogs set, the updated experience comes back with no catalog mappings
		// of its own.
		rich.setUseCampaignCatalogs(true);
		// true asks for a deep update. The experience returned shows the rewritten CAM values and
		// the replaced offer lists.
		Experience updated = provider.updateExperience(rich, true);

		assertEquals("green", updated.getCam().getCamDimensions()[0].getValue(1));
		assertEquals("red", updated.getCam().getCamDimensions()[0].getValue(0));
		assertEquals(1, updated.getOfferLists().size());
		assertEquals(13, updated.getOfferLists().get(0).getTspecId());
		assertEquals(0, updated.getExperienceCatalogMappings().size());

		// The trafficked flag and the offer count each have their own update; 42 replaces the 5
		// set by offerList.
		updated.setTrafficked(true);
		provider.updateExperienceTraffickedFlag(updated);
		provider.updateOfferCountForExperience(updated, 42);
		assertTrue(provider.getExperience(rich.getId(), false).isTrafficked());
		assertEquals(42, provider.getOfferListsForExperience(rich.getId()).get(0).getNumProducts());

		// An experience created without a CAM gains one through a deep update.
		Experience plain = provider.createExperience(experience("Plain", false));
		plain.setCam(experience("Plain", true).getCam());
		assertEquals("blue", provider.updateExperience(plain, true).getCam().getCamDimensions()[0].getValue(1));
	}

	@Test
	public void changingTheTemplateDropsTheOldCam() throws Exception {
		Experience rich = provider.createExperience(experience("Rich", true));
		Template other = TemplateProviderTest.template("Skyscraper", 0, TemplateProviderTest.attribute("shape", "String", "s"));
		factory.getTemplateProvider().createTemplate(other);
		CAMDimension shape = dimension(CAMDimensionType.D1, "shape", "round", "square");
		rich.setTemplateId(other.getId());
		rich.setCam(new CAM(0, 0, new CAMDimension[] { shape }, new ArrayList<>(List.of("11;")), null));
		// Skyscraper has only a shape attribute. After the template change the deep update keeps
		// just the new single-dimension CAM, and the old color and size dimensions are gone.
		Experience updated = provider.updateExperience(rich, true);

		assertEquals("Skyscraper", updated.getTemplateName());
		assertEquals(1, updated.getCam().getCamDimensions().length);
		assertEquals("shape", updated.getCam().getCamDimensions()[0].getName());
		assertEquals("square", updated.getCam().getCamDimensions()[0].getValue(1));
		assertEquals(List.of("11;"), updated.getCam().getInclusions());

		// A shallow update (false) that changes the template leaves the experience with no CAM at
		// all.
		Experience shallow = provider.createExperience(experience("Shallow", true));
		shallow.setTemplateId(other.getId());
		provider.updateExperience(shallow, false);
		assertNull(provider.getCAMForExperience(shallow.getId()));
	}

	@Test
	public void aCloneCopiesTheCamIntoNewRows() throws Exception {
		Experience rich = provider.createExperience(experience("Rich", true));
		// The clone gets the "Copy of " name and new dimension ids. It keeps the values, the fixed
		// dimension and the catalog mapping, and the source CAM stays intact.
		Experience copy = provider.getClone(rich.getId(), campaignId);
		assertEquals("Copy of Rich", copy.getName());
		assertNotEquals(rich.getCam().getCamDimensions()[0].getId(), copy.getCam().getCamDimensions()[0].getId());
		assertEquals("blue", copy.getCam().getCamDimensions()[0].getValue(1));
		assertEquals("round", copy.getCam().getFixedDimensions().get(0).getValue(0));
		assertEquals(1, copy.getExperienceCatalogMappings().size());
		// The clone was placed in the same campaign, so the campaign now lists two experiences.
		assertEquals(2, provider.getExperiencesForACampaign(campaignId, false).size());
		assertEquals("blue", provider.getCAMForExperience(rich.getId()).getCamDimensions()[0].getValue(1));
	}

	@Test
	public void deletingMarksTheExperienceAndDropsItsCamAndMappings() throws Exception {
		Experience rich = provider.createExperience(experience("Rich", true));
		int id = rich.getId();
		try (Connection c = TestSupport.connection(); Statement s = c.createStatement()) {
			// "Own" names the experience directly, while "Mapped" has experience_id 0 and is tied
			// to it through a location mapping; getAdPods finds both.
			s.execute("INSERT INTO ad_pods (name, experience_id) VALUES ('Own', " + id + "), ('Mapped', 0)");
			s.execute("INSERT INTO ad_pod_experience_location_mappings (ad_pod_id, experience_id, location_id) "
					+ "SELECT id, " + id + ", 4 FROM ad_pods WHERE name = 'Mapped'");
			s.execute("INSERT INTO location_experience_mappings (location_id, experience_id, ad_size) VALUES (4, " + id
					+ ", '300x250')");
		}
		assertEquals(2, provider.getAdPods(id).size());
		assertEquals("300x250", provider.getLocationMappedToExperience(id).get(0).getAdSize());

		// Deletion marks the experience. A plain read gives null, but a condition with
		// deleteMarked set still finds it by campaign.
		provider.deleteExperience(id);
		assertNull(provider.getExperience(id, true));
		ExperienceCondition deleted = new ExperienceCondition();
		deleted.setCampaignId(campaignId);
		deleted.setDeleteMarked(true);
		assertEquals("Rich", provider.getExperiences(deleted, false).get(0).getName());
		assertNull(provider.getCAMForExperience(id));
		// Every cam_dimensions row is delete-marked, so none is live.
		try (Connection c = TestSupport.connection(); Statement s = c.createStatement();
				ResultSet live = s.executeQuery("SELECT COUNT(*) FROM cam_dimensions WHERE delete_marked = 0")) {
			live.next();
			assertEquals(0, live.getInt(1));
		}
		// Location mappings and offer lists are gone. Only the ad pod that names the experience
		// directly is still found, so the location-mapped one is no longer reachable.
		assertEquals(0, provider.getLocationMappedToExperience(id).size());
		assertEquals(0, provider.getOfferListsForExperience(id).size());
		assertEquals("Own", provider.getAdPods(id).get(0).getName());
	}

	@Test
	public void experiencesArePagedOrderedAndFoundByWildcard() throws Exception {
		for (String name : new String[] { "Alpha", "Beta", "Alpine" }) {
			provider.createExperience(experience(name, false));
		}
		ExperienceCondition condition = new ExperienceCondition();
		condition.setCampaignId(campaignId);
		// With back wildcard search, "Al" matches names starting with it: Alpha and Alpine, not
		// Beta.
		condition.setName("Al");
		condition.setWildcardBackSearch(true);
		assertEquals(2, provider.getExperiences(condition, false).size());
		// Descending by name gives Alpine, Alpha. Start index 1 with one record yields Alpha, so
		// the start index counts from 0.
		condition.setOrderBy(Condition.OrderBy.NAME);
		condition.setDirection(Condition.Direction.DESC);
		condition.setStartIndex(1);
		condition.setNoOfRecords(1);
		List<Experience> page = provider.getExperiences(condition, false);
		assertEquals(1, page.size());
		assertEquals("Alpha", page.get(0).getName());
	}
}
