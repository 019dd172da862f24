/*
 * Checks that CMAFactory.getInstance refuses settings with a missing data source type, a missing
 * JDBC driver, or a factory class that cannot be loaded, and that it reports each with the exact
 * message given.
 */
package com.telrinia.cma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Properties;

import org.junit.Test;

/**
 * The configuration errors that CMAFactory.getInstance(properties) reports.
 */
public class CMAFactoryConfigurationTest {

	/**
	 * Passes only if getInstance throws CMAConfigurationException with exactly this message; a
	 * normal return fails the test.
	 */
	private static void assertRefused(Properties properties, String message) {
		try {
			CMAFactory.getInstance(properties);
			fail("started with " + properties);
		} catch (CMAConfigurationException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void refusesIncompleteSettings() {
		Properties properties = TestSupport.properties();
		properties.remove("data.source.type");
		assertRefused(properties, "Unable to locate property 'data.source.type'");

		// Each case starts from a fresh copy of the properties, so an earlier removal does not
		// carry into it.
		properties = TestSupport.properties();
		properties.remove("JDBC.Driver");
		assertRefused(properties, "Unable to locate property 'JDBC.Driver'. For JDBC Transaction Manager type, "
				+ "property 'JDBC.Driver' is mandatory.");
		// With the driver still missing, setting the source type to simple must give the same
		// JDBC.Driver message.
		properties.setProperty("data.source.type", "simple");
		assertRefused(properties, "Unable to locate property 'JDBC.Driver'. For JDBC Transaction Manager type, "
				+ "property 'JDBC.Driver' is mandatory.");

		properties = TestSupport.properties();
		properties.setProperty("cma.factory.impl", "com.telrinia.cma.misc.NoSuchFactory");
		assertRefused(properties, "Unable to load the CMAFactory Implementation class. Check properties file for right class name");
	}
}
