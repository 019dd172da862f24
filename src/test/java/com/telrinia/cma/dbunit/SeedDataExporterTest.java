/*
 * Runs SeedDataExporter and DBUnitUtils against a live database. setUp empties the two tables and
 * deletes every export file a test may write, so each test sees only its own output. The tests
 * then export the whole database and single tables to flat XML files, clean-insert a seed dataset
 * taken from the class path, and check how an unknown table name is handled by the exporter and by
 * a partial export. The private helpers each open a fresh DBUnit connection and close it in
 * finally, so no connection is held between steps.
 */
package com.telrinia.cma.dbunit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.Statement;

import org.dbunit.database.IDatabaseConnection;
import org.dbunit.dataset.IDataSet;
import org.dbunit.dataset.ITable;
import org.dbunit.dataset.NoSuchTableException;
import org.dbunit.dataset.xml.FlatXmlDataSet;
import org.junit.Before;
import org.junit.Test;

/**
 * SeedDataExporter and DBUnitUtils on the database that cma_user.properties names (DBUnitUtils reads
 * that bundle itself).
 */
public class SeedDataExporterTest {

	@Before
	public void setUp() throws Exception {
		// campaigns rows refer to advertisers through advertiser_id, so campaigns are emptied
		// first.
		update("DELETE FROM campaigns", "DELETE FROM advertisers");
		// the program writes below dbunit/ of the working directory, which it expects to exist
		new File(SeedDataExporter.DATA_DIR).mkdirs();
		// File.delete just returns false for a file that is not there, so a first run needs no
		// special case.
		for (String f : new String[] { SeedDataExporter.FULL_DATASET_FILE, "dbunit/advertisers.xml",
				"dbunit/campaigns.xml", "dbunit/no_such_table.xml", "dbunit/partial.xml" }) {
			new File(f).delete();
		}
	}

	@Test
	public void mainExportsDatabaseAndListedTables() throws Exception {
		update("INSERT INTO advertisers (id, name) VALUES (11, 'Acme'), (12, 'Globex')",
				"INSERT INTO campaigns (id, advertiser_id, name, delete_marked) VALUES"
						+ " (21, 11, 'Spring', 0), (22, 11, 'Summer', 1), (23, 12, 'Winter', 0)");

		// With no arguments main writes the full dataset file and one file per table of its list;
		// the reads below show the list includes advertisers and campaigns.
		SeedDataExporter.main(new String[0]);

		IDataSet full = read(SeedDataExporter.FULL_DATASET_FILE);
		assertRows(full.getTable("advertisers"), "name", "Acme", "Globex");
		assertRows(full.getTable("campaigns"), "name", "Spring", "Summer", "Winter");
		// Row 1 is the second campaign inserted, Summer, whose advertiser_id is 11, so the foreign
		// key column is exported as a plain value.
		assertEquals("11", String.valueOf(full.getTable("campaigns").getValue(1, "advertiser_id")));

		IDataSet advertisers = read("dbunit/advertisers.xml");
		assertRows(advertisers.getTable("advertisers"), "id", "11", "12");
		IDataSet campaigns = read("dbunit/campaigns.xml");
		assertRows(campaigns.getTable("campaigns"), "id", "21", "22", "23");
		// TINYINT(1) columns are exported too (the URL's transformedBitIsBoolean=false)
		assertRows(campaigns.getTable("campaigns"), "delete_marked", "false", "true", "false");
	}

	@Test
	public void cleanInsertsSeedDataFromClassPath() throws Exception {
		// This row is not in the seed file, so its absence afterwards shows the clean insert
		// deletes existing rows before inserting the seed rows.
		update("INSERT INTO advertisers (id, name) VALUES (99, 'Removed by the clean insert')");
		IDatabaseConnection conn = DBUnitUtils.createDBConnection();
		try {
			IDataSet seed = DBUnitUtils.readSeedDataFromFile("com/telrinia/cma/dbunit/seed_dataset.xml");
			DBUnitUtils.cleanInsertSeedDataIntoDB(conn, seed);
		} finally {
			conn.close();
		}
		// query joins the two selected columns with a space and ends each row with a bar, so two
		// rows read as "a b|c d|".
		assertEquals("Seed Advertiser One 0|Seed Advertiser Two 1|",
				query("SELECT name, delete_marked FROM advertisers ORDER BY id"));
		assertEquals("601 501|602 501|603 502|", query("SELECT id, advertiser_id FROM campaigns ORDER BY id"));
	}

	@Test
	public void unknownTableName() throws Exception {
		// the program goes on: an empty dataset for the unknown table, then the next table
		SeedDataExporter exporter = new SeedDataExporter();
		exporter.setTableList(new String[] { "no_such_table", "advertisers" });
		exporter.exportTables();
		// An empty dataset has no tables, so getTableNames gives a zero-length array.
		assertEquals(0, read("dbunit/no_such_table.xml").getTableNames().length);
		assertTrue(new File("dbunit/advertisers.xml").exists());

		// a partial export propagates the error: DBUnit finds no such table in the database
		IDatabaseConnection conn = DBUnitUtils.createDBConnection();
		try {
			DBUnitUtils.exportPartialDatabase(conn, new String[] { "advertisers", "no_such_table" },
					"dbunit/partial.xml");
			fail();
		} catch (NoSuchTableException e) {
			assertEquals("no_such_table", e.getMessage());
		} finally {
			conn.close();
		}
	}

	/**
	 * The dataset is used after the stream is closed, so the assertions rely on the FlatXmlDataSet
	 * constructor having read every row.
	 */
	private static IDataSet read(String file) throws Exception {
		try (InputStream in = new FileInputStream(file)) {
			return new FlatXmlDataSet(in);
		}
	}

	/**
	 * Checks the row count first, then each row's column rendered through String.valueOf in order;
	 * a null cell would compare as the text null.
	 */
	private static void assertRows(ITable table, String column, String... values) throws Exception {
		assertEquals(values.length, table.getRowCount());
		for (int i = 0; i < values.length; i++) {
			assertEquals(values[i], String.valueOf(table.getValue(i, column)));
		}
	}

	private static String query(String sql) throws Exception {
		StringBuilder sb = new StringBuilder();
		IDatabaseConnection conn = DBUnitUtils.createDBConnection();
		try (Statement s = conn.getConnection().createStatement(); ResultSet rs = s.executeQuery(sql)) {
			while (rs.next()) {
				// Only columns 1 and 2 are read, so every query passed in must select exactly the
				// two columns to compare.
				sb.append(rs.getString(1)).append(' ').append(rs.getString(2)).append('|');
			}
		} finally {
			conn.close();
		}
		return sb.toString();
	}

	/** On the database that DBUnitUtils itself connects to. */
	private static void update(String... sqls) throws Exception {
		IDatabaseConnection conn = DBUnitUtils.createDBConnection();
		try (Statement s = conn.getConnection().createStatement()) {
			for (String sql : sqls) {
				s.executeUpdate(sql);
			}
		} finally {
			conn.close();
		}
	}
}
