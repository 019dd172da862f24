/*
 * Seeds two regions, starts the factory from the test properties, and checks that it is
 * CMAFactoryImpl, that every no-argument instance getter CMAFactory declares returns non-null, and
 * that the region provider reads back the seeded rows.
 */
package com.telrinia.cma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Map;

import org.junit.Test;

/**
 * The start: CMAFactory.getInstance(properties) brings up CMAFactoryImpl on the local MariaDB.
 */
public class CMAFactoryTest {

	@Test
	public void everyProviderIsThereAndReachesTheDatabase() throws Exception {
		// Clearing regions first leaves exactly the two inserted rows, so the size check expects
		// 2.
		TestSupport.clean("regions");
		try (Connection c = TestSupport.connection(); Statement s = c.createStatement()) {
			s.execute("INSERT INTO regions (id, name) VALUES (1, 'USA'), (2, 'UK')");
		}
		CMAFactory factory = TestSupport.factory();
		assertEquals("com.telrinia.cma.misc.CMAFactoryImpl", factory.getClass().getName());
		// getDeclaredMethods gives only the methods declared on CMAFactory itself; static getters
		// are skipped.
		for (Method getter : CMAFactory.class.getDeclaredMethods()) {
			if (getter.getName().startsWith("get") && getter.getParameterCount() == 0
					&& !java.lang.reflect.Modifier.isStatic(getter.getModifiers())) {
				assertNotNull(getter.getName(), getter.invoke(factory));
			}
		}
		Map<Integer, String> regions = factory.getRegionProvider().getAllRegions();
		assertEquals(2, regions.size());
		assertEquals("USA", regions.get(1));
		assertEquals("UK", regions.get(2));
	}
}
