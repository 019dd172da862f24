/*
 * Checks that DeepCopy.copy gives an OSpec whose nested t-specs are separate objects: renaming the
 * copy's t-spec leaves the original's named shoes.
 */
package com.telrinia.cma.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.TSpec;

public class DeepCopyTest {

	@Test
	public void copyIsIndependentOfTheOriginal() {
		OSpec original = new OSpec();
		original.setName("spring sale");
		TSpec tspec = new TSpec();
		tspec.setName("shoes");
		original.addTSpec(tspec);

		OSpec copy = (OSpec) DeepCopy.copy(original);
		copy.getTspecs().get(0).setName("boots");

		assertNotSame(original, copy);
		assertEquals("spring sale", copy.getName());
		assertEquals("shoes", original.getTspecs().get(0).getName());
	}
}
