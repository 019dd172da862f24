/*
 * Exercises the template provider on a cleaned database: templates tied to an advertiser and
 * global ones with advertiser id 0, their attribute metadata, and ad types shared by name. It also
 * covers ad template types and the experiences that use a template. Advertisers, ad template types
 * and experiences are inserted with plain SQL on a connection from the test support. Created
 * templates carry their generated ids and ad type ids back on the passed objects, and later calls
 * use them.
 */
package com.telrinia.cma.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.telrinia.cma.TestSupport;
import com.telrinia.cma.domain.AdTemplateType;
import com.telrinia.cma.domain.Experience;
import com.telrinia.cma.domain.Template;
import com.telrinia.cma.domain.TemplateAttributeMetaData;
import com.telrinia.cma.service.TemplateProvider;

/**
 * Templates of an advertiser and global ones, their attribute metadata and ad types, through
 * CMAFactory.getInstance(properties).getTemplateProvider().
 */
public class TemplateProviderTest {

	private TemplateProvider provider;

	@Before
	public void setUp() throws Exception {
		TestSupport.clean("templates", "template_attribute_meta_data", "ad_types", "ad_template_types", "advertisers",
				"experiences");
		provider = TestSupport.factory().getTemplateProvider();
	}

	/**
	 * Only name, data type and description vary; default value 0, empty allowed values and max
	 * length 10 are fixed.
	 */
	static TemplateAttributeMetaData attribute(String name, String dataType, String description) {
		TemplateAttributeMetaData tam = new TemplateAttributeMetaData();
		tam.setName(name);
		tam.setDataType(dataType);
		tam.setDescription(description);
		tam.setDefaultValue("0");
		tam.setAllowedValues("");
		tam.setMaxLength(10);
		return tam;
	}

	/**
	 * Every template built here has ad type 300x250, so any two share one ad type; the attribute
	 * varargs are copied into the template's list, and none gives an empty list.
	 */
	static Template template(String name, int advertiserId, TemplateAttributeMetaData... attributes) {
		Template t = new Template();
		t.setName(name);
		t.setAdvertiserId(advertiserId);
		t.setAdType("300x250");
		t.setTemplateFile(name + ".swf");
		t.setCreatedBy("tester");
		t.setRegion("USA");
		t.setSource("CMA");
		List<TemplateAttributeMetaData> list = new ArrayList<>();
		for (TemplateAttributeMetaData a : attributes) {
			list.add(a);
		}
		t.setTemplateAttributeMetaDataList(list);
		return t;
	}

	/**
	 * Runs one insert and returns its first generated key; the caller owns the statement and
	 * closes it.
	 */
	private static int insert(Statement s, String sql) throws Exception {
		s.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
		try (ResultSet keys = s.getGeneratedKeys()) {
			keys.next();
			return keys.getInt(1);
		}
	}

	@Test
	public void templatesOfAnAdvertiserAndGlobalOnesAreCreatedUpdatedAndDeleted() throws Exception {
		int acme;
		try (Connection c = TestSupport.connection(); Statement s = c.createStatement()) {
			acme = insert(s, "INSERT INTO advertisers (name) VALUES ('Acme')");
		}
		// Banner belongs to the new advertiser with two attributes; Global uses advertiser 0 with
		// none, and that is what getGlobalTemplates returns below.
		Template banner = template("Banner", acme, attribute("color", "String", "colour"),
				attribute("price", "Float", "price"));
		provider.createTemplate(banner);
		Template global = template("Global", 0);
		provider.createTemplate(global);

		assertEquals("Banner", provider.getTemplatesForAdvertiser(acme).get(0).getName());
		// The advertiser can be given by name instead of by id.
		assertEquals(1, provider.getTemplatesForAdvertiser("Acme").size());
		List<Template> globals = provider.getGlobalTemplates();
		assertEquals(1, globals.size());
		assertEquals("Global", globals.get(0).getName());
		// one ad type was created for both templates
		assertEquals(banner.getAdTypeId(), global.getAdTypeId());
		// Both templates name 300x250, so the provider must reuse one ad type and set its id on
		// both objects; the lookups by name and by id agree with that id.
		assertEquals(banner.getAdTypeId(), provider.getAdTypeId("300x250"));
		assertEquals("300x250", provider.getAdType(banner.getAdTypeId()));

		// Read back by advertiser and name, the template holds its ad type name and both
		// attributes.
		Template read = provider.getTemplate(acme, "Banner");
		assertEquals("300x250", read.getAdType());
		assertEquals(2, read.getTemplateAttributeMetaDataList().size());

		// deep update: one attribute changed, one dropped, one added; the version goes up
		List<TemplateAttributeMetaData> attributes = new ArrayList<>();
		attributes.add(attribute("color", "String", "hue"));
		attributes.add(attribute("size", "Long", "size"));
		read.setTemplateAttributeMetaDataList(attributes);
		// With both flags true, the stored list afterwards holds only color, now described as hue,
		// and size, in that order, and the version reads 1.
		provider.updateTemplate(read, true, true);
		Template updated = provider.getTemplate(read.getId());
		assertEquals(1, updated.getVersion());
		List<TemplateAttributeMetaData> stored = provider.getTemplateAttributeMetaData(read.getId());
		assertEquals(2, stored.size());
		assertEquals("hue", stored.get(0).getDescription());
		assertEquals("size", stored.get(1).getName());

		// Deleting Global empties the global list, and a get by its id yields null.
		provider.deleteTemplate(global.getId());
		assertEquals(0, provider.getGlobalTemplates().size());
		assertNull(provider.getTemplate(global.getId()));
	}

	@Test
	public void adTemplateTypesAndTheExperiencesThatUseATemplate() throws Exception {
		Template banner = template("Banner", 0, attribute("color", "String", "colour"));
		provider.createTemplate(banner);
		try (Connection c = TestSupport.connection(); Statement s = c.createStatement()) {
			// Two ad template types are added, and four experiences: three point at Banner, of
			// which Gone is delete-marked, and Other points at template 0.
			s.execute("INSERT INTO ad_template_types (name, description) VALUES ('Flash', 'flash ads'), ('HTML', 'html ads')");
			s.execute("INSERT INTO experiences (name, template_id, delete_marked) VALUES ('E1', " + banner.getId()
					+ ", 0), ('E2', " + banner.getId() + ", 0), ('Gone', " + banner.getId() + ", 1), ('Other', 0, 0)");
		}
		List<AdTemplateType> types = provider.getAdTemplateTypes();
		assertEquals(2, types.size());
		assertEquals("HTML", types.get(1).getName());
		// Only E1 and E2 count, because the delete-marked experience and the one on another
		// template are left out; E2 comes second.
		List<Experience> experiences = provider.getExperiencesThatUseTemplate(banner.getId());
		assertEquals(2, experiences.size());
		assertEquals("E2", experiences.get(1).getName());
	}
}
