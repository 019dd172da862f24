/*
 * Round-trips domain objects through the PersistenceCache singleton and a file. The first test
 * writes an o-spec that holds a nested t-spec and global id, plus a bare GlobalIdInfo, then reads
 * the file back and checks list order, scalar fields, the date and the nested lists. The second
 * test checks how a write to a path that cannot be opened is reported.
 */
package com.telrinia.cma.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.telrinia.cma.domain.GlobalIdInfo;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.TSpec;

public class PersistenceCacheImplTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void putThenGetReturnsTheDomainObjects() throws Exception {
		OSpec ospec = new OSpec();
		ospec.setId(7);
		ospec.setName("spring sale");
		ospec.setCreationDate(new Date(1262304000000L));
		TSpec tspec = new TSpec();
		tspec.setName("shoes");
		tspec.setLowCPC(0.25);
		List<GlobalIdInfo> ids = new ArrayList<GlobalIdInfo>();
		ids.add(new GlobalIdInfo("g-42"));
		tspec.setIncludedGlobalIds(ids);
		ospec.addTSpec(tspec);
		List<Object> objects = new ArrayList<Object>();
		objects.add(ospec);
		objects.add(new GlobalIdInfo("g-43"));
		// Each test gets a fresh temporary root, so the file does not exist before put and must be
		// created by it.
		File file = new File(tmp.getRoot(), "cache.yml");

		PersistenceCache.getInstance().put(objects, file);
		List<?> loaded = PersistenceCache.getInstance().get(file);

		// Two entries come back in the order they were put, which the index-based casts below rely
		// on.
		assertEquals(2, loaded.size());
		OSpec o = (OSpec) loaded.get(0);
		assertEquals(7, o.getId());
		assertEquals("spring sale", o.getName());
		assertEquals(new Date(1262304000000L), o.getCreationDate());
		TSpec t = o.getTspecs().get(0);
		assertEquals("shoes", t.getName());
		assertEquals(0.25, t.getLowCPC(), 0.0);
		assertEquals("g-42", t.getIncludedGlobalIds().get(0).getName());
		assertEquals("g-43", ((GlobalIdInfo) loaded.get(1)).getName());
	}

	@Test
	public void putToAnUnwritableFileFails() throws Exception {
		// newFile makes an ordinary file, so opening a child path under it fails with
		// FileNotFoundException; put wraps that into CacheOperationFailedException with a fixed
		// message and the original as cause.
		File notADirectory = tmp.newFile("plain");
		try {
			PersistenceCache.getInstance().put(new ArrayList<Object>(), new File(notADirectory, "cache.yml"));
			fail("expected CacheOperationFailedException");
		} catch (CacheOperationFailedException e) {
			assertEquals("Specified File Not Found.", e.getMessage());
			assertTrue(e.getCause() instanceof FileNotFoundException);
		}
	}
}
