/*
 * Checks that SortedBag, grouping pairs by their first value, walks the groups in ascending key
 * order and each group's pairs in the order they were added. It also checks that getGroup finds a
 * group again.
 */
package com.telrinia.utils.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import com.telrinia.utils.Pair;

public class SortedBagTest {

	@Test
	public void groupsPairsOfEqualFirstInAscendingOrderKeepingOrderOfAddition() {
		SortedBag<Pair<Integer, String>> bag = new SortedBag<Pair<Integer, String>>();
		bag.add(pair(2, "b1"));
		bag.add(pair(1, "a1"));
		bag.add(pair(3, "c1"));
		bag.add(pair(1, "a2"));
		bag.add(pair(2, "b2"));

		List<String> walk = new ArrayList<String>();
		for (Iterator<SortedBag.Group<Pair<Integer, String>>> it = bag.groupBy(null); it.hasNext();) {
			SortedBag.Group<Pair<Integer, String>> g = it.next();
			walk.add("key " + g.key().getFirst());
			while (g.hasNext()) {
				walk.add(g.next().getSecond());
			}
		}
		assertEquals(Arrays.asList("key 1", "a1", "a2", "key 2", "b1", "b2", "key 3", "c1"), walk);

		// Only the first value decides the match, so a null second still finds the group for key
		// 2, starting again at b1.
		SortedBag.Group<Pair<Integer, String>> again = bag.getGroup(pair(2, null));
		assertEquals("b1", again.next().getSecond());
		assertEquals("b2", again.next().getSecond());
		assertFalse(again.hasNext());
	}

	private static Pair<Integer, String> pair(int first, String second) {
		Pair<Integer, String> p = new Pair<Integer, String>();
		p.setFirst(first);
		p.setSecond(second);
		return p;
	}
}
