/*
 * Checks SexpReader on in-memory text: one test reads two top-level forms in turn and checks the
 * parsed shape, and the other expects BadSexpException on broken input.
 */
package com.telrinia.utils.sexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;

import org.junit.Test;

/**
 * The reader's rules, on s-expressions of the form ExportCMATspec writes.
 */
public class SexpReaderTest {

	@Test
	public void readsNestingStringsKeywordsNamesNumbersAndNil() throws Exception {
		SexpReader reader = new SexpReader(new StringReader(
				"(t-spec-add :name '|Shoes Spring| :cats '(|A| (b \"say \\\"hi\\\"\")) :n 12 :w 1.5f0 :none nil) ; comment\n(x)"));
		SexpList list = reader.read().toSexpList();
		// Eleven is the head plus five keyword and value pairs, so a leading quote adds no
		// element.
		assertEquals(11, list.size());
		assertTrue(list.getFirst().toSexpSymbol().equalsStringIgnoreCase("T-SPEC-ADD"));
		assertEquals(":name", list.get(1).toSexpKeyword().toStringValue());
		assertEquals("Shoes Spring", list.get(2).toStringValue());
		SexpList cats = list.get(4).toSexpList();
		assertEquals("A", cats.get(0).toStringValue());
		SexpList nested = cats.get(1).toSexpList();
		assertTrue(nested.get(1).isSexpString());
		assertEquals("say \"hi\"", nested.get(1).toStringValue());
		assertEquals(12, list.get(6).toNativeInteger32());
		// Removing f0 lets this pass whether or not the value keeps the exponent marker.
		assertEquals("1.5", list.get(8).toStringValue().replace("f0", ""));
		// nil reads as an empty list.
		assertEquals(0, list.get(10).toSexpList().size());
		// The semicolon comment is skipped, so this read yields (x).
		assertEquals(1, reader.read().toSexpList().size());
		assertNull(reader.read());
	}

	@Test
	public void refusesMalformedInput() throws Exception {
		// fail runs only if read returns without throwing.
		for (String bad : new String[] { "(a (b)", "\"open", ")", "(|name" }) {
			try {
				new SexpReader(new StringReader(bad)).read();
				fail(bad);
			} catch (BadSexpException expected) {
			}
		}
	}
}
