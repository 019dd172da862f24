/*
 * Checks the tag providers on a cleaned database: tag info records and ad types, tag properties as
 * joined with location mappings and with tag map info, and tags per location with their tag map
 * info. Rows that no provider call here creates, such as locations, tag properties and location
 * mappings, are written with plain JDBC through insert. Their generated ids then feed the provider
 * calls. setUp empties the seven tables before each test and takes all three providers from one
 * factory.
 */
package com.telrinia.cma.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.telrinia.cma.CMAFactory;
import com.telrinia.cma.TestSupport;
import com.telrinia.cma.domain.AdType;
import com.telrinia.cma.domain.LocationTagPropertyMapping;
import com.telrinia.cma.domain.Tag;
import com.telrinia.cma.domain.TagInfo;
import com.telrinia.cma.domain.TagInfoTagPropertyMapping;
import com.telrinia.cma.domain.TagMapInfo;
import com.telrinia.cma.domain.TagProperty;
import com.telrinia.cma.service.TagInfoProvider;
import com.telrinia.cma.service.TagMapInfoProvider;
import com.telrinia.cma.service.TagProvider;

/**
 * Tag info, ad types and tag properties (TagInfoProvider); tags of locations and their tag map info
 * (TagProvider, TagMapInfoProvider).
 */
public class TagProviderTest {

	private TagInfoProvider tagInfoProvider;
	private TagProvider tagProvider;
	private TagMapInfoProvider tagMapInfoProvider;

	@Before
	public void setUp() throws Exception {
		TestSupport.clean("tag_info", "ad_types", "tag_properties", "location_tag_property_mappings", "tags",
				"tag_map_info", "locations");
		CMAFactory factory = TestSupport.factory();
		tagInfoProvider = factory.getTagInfoProvider();
		tagProvider = factory.getTagProvider();
		tagMapInfoProvider = factory.getTagMapInfoProvider();
	}

	/** Inserts a row with plain JDBC and returns its generated id. */
	static int insert(String sql, Object... values) throws Exception {
		try (Connection c = TestSupport.connection();
				PreparedStatement ps = c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			// Values bind in order to the ? markers, JDBC counting parameters from 1; the
			// connection and statement are closed when the method returns.
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				// Only the first generated key is read; if the statement produced no key row,
				// getInt fails with an SQLException.
				rs.next();
				return rs.getInt(1);
			}
		}
	}

	static int location(String name) throws Exception {
		// Every location gets campaign_id 0; the tests use only its name and the returned id.
		return insert("INSERT INTO locations (name, campaign_id) VALUES (?, 0)", name);
	}

	private static AdType adType(String name, String description) {
		AdType adType = new AdType();
		adType.setAdType(name);
		adType.setDescription(description);
		return adType;
	}

	private static TagMapInfo tagMapInfo(int tagId, int tagPropertyId, String value) {
		TagMapInfo info = new TagMapInfo();
		info.setTagId(tagId);
		info.setTagPropertyId(tagPropertyId);
		info.setValue(value);
		return info;
	}

	@Test
	public void createsAndListsTagInfoAndInitsAndRefreshesAdTypes() throws Exception {
		// createTagInfo sets the generated id on the passed object, which the loop checks.
		for (String name : new String[] { "DART", "Atlas" }) {
			TagInfo info = new TagInfo();
			info.setName(name);
			info.setDescription(name + " tags");
			tagInfoProvider.createTagInfo(info);
			assertTrue(info.getId() > 0);
		}
		List<TagInfo> infos = tagInfoProvider.getAllTagInfo();
		assertEquals(2, infos.size());
		// Index 0 holds the first-created entry and index 1 the second, so the listing follows
		// creation order here.
		assertEquals("Atlas", infos.get(1).getName());
		assertEquals("DART tags", infos.get(0).getDescription());

		// A LinkedHashMap keeps insertion order, so banner reaches initAdTypes before video.
		HashMap<String, AdType> initial = new LinkedHashMap<String, AdType>();
		initial.put("banner", adType("banner", "a banner"));
		initial.put("video", adType("video", "a video"));
		tagInfoProvider.initAdTypes(initial);
		int bannerId = tagInfoProvider.getAdTypeId("banner");
		assertTrue(bannerId > 0);
		assertEquals("video", tagInfoProvider.getAdType(tagInfoProvider.getAdTypeId("video")).getAdType());

		// init again: existing names are updated in place, not created twice
		initial.put("banner", adType("banner", "a wide banner"));
		// Re-putting banner replaced its value but kept its first position; this second init must
		// update rather than add, so the count stays 2 and banner keeps bannerId with the new
		// description.
		tagInfoProvider.initAdTypes(initial);
		assertEquals(2, tagInfoProvider.getAllAdTypes().size());
		assertEquals("a wide banner", tagInfoProvider.getAdType(bannerId).getDescription());

		// refresh: updates known style names, creates new ones
		HashMap<String, AdType> fromIcs = new LinkedHashMap<String, AdType>();
		fromIcs.put("banner", adType("banner", "banner from ICS"));
		fromIcs.put("rich", adType("rich", "rich media"));
		// banner is already stored, so it is updated and keeps bannerId; rich is new, so the count
		// goes from 2 to 3.
		tagInfoProvider.refreshAdTypesInDB(fromIcs);
		List<AdType> adTypes = tagInfoProvider.getAllAdTypes();
		assertEquals(3, adTypes.size());
		assertEquals("banner from ICS", tagInfoProvider.getAdType("banner").getDescription());
		assertEquals(bannerId, tagInfoProvider.getAdType("banner").getId());
		assertEquals("rich media", tagInfoProvider.getAdType("rich").getDescription());

		// Misses show differently: -1 from the id lookup by name, and null from the lookup by name
		// and from the one by an id 1000 above banner's.
		assertEquals(-1, tagInfoProvider.getAdTypeId("unknown"));
		assertNull(tagInfoProvider.getAdType("unknown"));
		assertNull(tagInfoProvider.getAdType(bannerId + 1000));
	}

	@Test
	public void listsTagPropertiesOfLocationsAndTags() throws Exception {
		// size is configurable without a configurable delimiter, and kw is the reverse; the stored
		// 1 and 0 read back through the boolean getters checked below.
		int size = insert("INSERT INTO tag_properties (script_property_name, iframe_property_name, group_name, "
				+ "configurable, delimiter_configurable) VALUES ('sz', 'size', 'layout', 1, 0)");
		int kw = insert("INSERT INTO tag_properties (script_property_name, iframe_property_name, group_name, "
				+ "configurable, delimiter_configurable) VALUES ('kw', 'keywords', 'targeting', 0, 1)");
		List<TagProperty> properties = tagInfoProvider.getAllTagProperties();
		assertEquals(2, properties.size());
		assertEquals("size", properties.get(0).getIframePropertyName());
		assertTrue(properties.get(0).isConfigurable());
		assertEquals("targeting", properties.get(1).getGroupName());
		assertTrue(properties.get(1).isDelimiterConfigurable());

		// home page gets both properties, and a second location also gets kw, so the location
		// query must filter by location id to return exactly two rows.
		int loc = location("home page");
		insert("INSERT INTO location_tag_property_mappings (location_id, tag_property_id, value, delimiter_value) "
				+ "VALUES (?, ?, '300x250', NULL)", loc, size);
		insert("INSERT INTO location_tag_property_mappings (location_id, tag_property_id, value, delimiter_value) "
				+ "VALUES (?, ?, 'shoes', ';')", loc, kw);
		insert("INSERT INTO location_tag_property_mappings (location_id, tag_property_id, value) VALUES (?, ?, 'x')",
				location("other page"), kw);
		// Each row joins the mapping's own values, such as 300x250 and the ; delimiter, with
		// columns of its property such as script name, group and delimiter flag.
		List<LocationTagPropertyMapping> ofLocation = tagInfoProvider.getLocationTagProperties(loc);
		assertEquals(2, ofLocation.size());
		assertEquals("sz", ofLocation.get(0).getScriptPropertyName());
		assertEquals("layout", ofLocation.get(0).getPropertyGroupName());
		assertEquals("300x250", ofLocation.get(0).getValue());
		assertEquals(";", ofLocation.get(1).getDelimiterValue());
		assertTrue(ofLocation.get(1).isDelimiterConfigurable());

		Tag tag = new Tag();
		tag.setLocationId(loc);
		// createTag sets the generated id on the tag, and the tag map info rows below reference
		// it.
		tagProvider.createTag(tag);
		// kw is written before size, although size has the lower property id.
		tagMapInfoProvider.createTagMapInfo(tagMapInfo(tag.getId(), kw, "boots"));
		tagMapInfoProvider.createTagMapInfo(tagMapInfo(tag.getId(), size, "728x90"));
		// The expected order, keywords then sz, follows the tag map info creation order rather
		// than the property ids. The values come from tag map info (boots), not from the location
		// mapping (shoes).
		List<TagInfoTagPropertyMapping> ofTag = tagInfoProvider.getTagInfoTagProperties(tag.getId());
		assertEquals(2, ofTag.size());
		assertEquals("keywords", ofTag.get(0).getIframePropertyName());
		assertEquals("boots", ofTag.get(0).getValue());
		assertEquals("sz", ofTag.get(1).getScriptPropertyName());
		assertEquals(tag.getId(), ofTag.get(1).getTagId());
	}

	@Test
	public void createsListsAndDeletesTagsAndTagMapInfoOfLocations() throws Exception {
		int home = location("home page");
		int search = location("search page");
		Tag homeTag = new Tag();
		homeTag.setLocationId(home);
		assertEquals(-1, tagProvider.createTag(homeTag)); // documented: always -1, the id is set on the tag
		Tag searchTag = new Tag();
		searchTag.setLocationId(search);
		tagProvider.createTag(searchTag);
		// Ids rise with creation order, so the search tag, created second, must have the larger
		// id.
		assertTrue(homeTag.getId() > 0 && searchTag.getId() > homeTag.getId());

		List<Tag> tags = tagProvider.getTagsForLocation(home);
		assertEquals(1, tags.size());
		assertEquals(home, tags.get(0).getLocationId());
		assertEquals(homeTag.getId(), tagProvider.getTagIdForLocation(home));
		// home + search + 1 exceeds both location ids, so it names no location and the lookup
		// gives -1.
		assertEquals(-1, tagProvider.getTagIdForLocation(home + search + 1));

		// Property ids 1 and 2 are bare numbers with no tag_properties rows in this test, yet the
		// rows are stored and read back.
		tagMapInfoProvider.createTagMapInfo(tagMapInfo(homeTag.getId(), 1, "a"));
		tagMapInfoProvider.createTagMapInfo(tagMapInfo(homeTag.getId(), 2, "b"));
		tagMapInfoProvider.createTagMapInfo(tagMapInfo(searchTag.getId(), 1, "c"));
		// Only the two home-tag rows come back, in creation order with b second.
		List<TagMapInfo> infos = tagMapInfoProvider.getTagMapInfo(homeTag.getId());
		assertEquals(2, infos.size());
		assertEquals("b", infos.get(1).getValue());
		assertEquals(2, infos.get(1).getTagPropertyId());
		assertEquals(homeTag.getId(), infos.get(0).getTagId());

		// Deleting by tag id removes every map row of the home tag and leaves the search tag's
		// row.
		tagMapInfoProvider.deleteTagMapInfo(homeTag.getId());
		assertEquals(0, tagMapInfoProvider.getTagMapInfo(homeTag.getId()).size());
		assertEquals(1, tagMapInfoProvider.getTagMapInfo(searchTag.getId()).size());

		// With the home tag gone, the search tag is still found for its own location.
		tagProvider.deleteTag(homeTag.getId());
		assertEquals(0, tagProvider.getTagsForLocation(home).size());
		assertEquals(searchTag.getId(), tagProvider.getTagIdForLocation(search));
	}
}
