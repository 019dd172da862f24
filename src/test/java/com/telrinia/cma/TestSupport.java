package com.telrinia.cma;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * What the tests share: the library's own user settings for the local MariaDB (the system property
 * cma.test.db names another database of the same server), the factory started from them, and
 * emptying the tables a test writes.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** cma_user.properties as a caller hands it to CMAFactory.getInstance(Properties). */
	public static Properties properties() {
		Properties properties = new Properties();
		try (InputStream in = TestSupport.class.getResourceAsStream("/com/telrinia/cma/cma_user.properties")) {
			// If the file is missing, getResourceAsStream gives null and load fails. Any failure
			// is rethrown unchecked.
			properties.load(in);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		String db = System.getProperty("cma.test.db");
		if (db != null && !db.isEmpty()) {
			String url = properties.getProperty("JDBC.ConnectionURL");
			// Only the part after the last '/' is replaced. For example, ".../cma" becomes
			// ".../other" when cma.test.db is "other".
			properties.setProperty("JDBC.ConnectionURL", url.substring(0, url.lastIndexOf('/') + 1) + db);
		}
		return properties;
	}

	/** The factory as a caller starts it. */
	public static CMAFactory factory() throws CMAConfigurationException {
		return CMAFactory.getInstance(properties());
	}

	public static Connection connection() throws SQLException {
		Properties p = properties();
		return DriverManager.getConnection(p.getProperty("JDBC.ConnectionURL"), p.getProperty("JDBC.Username"),
				p.getProperty("JDBC.Password"));
	}

	/** Empties the given tables (a name may carry a WHERE clause: the rows that schema.sql seeds stay). */
	public static void clean(String... tables) throws SQLException {
		try (Connection c = connection(); Statement s = c.createStatement()) {
			// This turns off foreign key checks for this connection only, so the tables can be
			// emptied in any order.
			s.execute("SET FOREIGN_KEY_CHECKS=0");
			for (String table : tables) {
				// The table name is pasted into the SQL as it stands, which is how a trailing
				// WHERE clause keeps the seeded rows.
				s.execute("DELETE FROM " + table);
			}
		}
	}
}
