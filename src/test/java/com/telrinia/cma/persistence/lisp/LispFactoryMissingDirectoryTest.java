/*
 * Checks that a Lisp factory pointed at a nonexistent campaign source directory fails with a
 * RepositoryException quoting that directory once campaigns are requested.
 */
package com.telrinia.cma.persistence.lisp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Properties;

import org.junit.Test;

import com.telrinia.cma.CMAFactory;
import com.telrinia.cma.RepositoryException;

public class LispFactoryMissingDirectoryTest {

	@Test
	public void aMissingSourceDirectoryIsReported() throws Exception {
		Properties properties = new Properties();
		properties.setProperty("cma.factory.impl", "com.telrinia.cma.misc.CMALispFactoryImpl");
		properties.setProperty("com.telrinia.campaign.file.sourceDir", "/nonexistent/campaigns");
		try {
			// The error is caught whichever call in this chain raises it.
			CMAFactory.getInstance(properties).getCampaignDeltaProvider().getCampaigns("");
			fail();
		} catch (RepositoryException e) {
			assertEquals("Campaign source directory is invalid : \"/nonexistent/campaigns\"", e.getMessage());
		}
	}
}
