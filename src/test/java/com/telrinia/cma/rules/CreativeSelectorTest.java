/*
 * Exercises creative selection over a CAM of three colors, two sizes and two shapes, twelve
 * creatives in all, rebuilt before each test. Rules are creative sets paired with a weight and
 * held in a SortedBag. applyRules narrows the CAM by those rules, subject to the selector's
 * inclusions and the CAM's exclusions. select draws a single creative, never an excluded one. The
 * set helper builds a creative set from comma-separated values per dimension.
 */
package com.telrinia.cma.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

import com.telrinia.cma.domain.CAM;
import com.telrinia.cma.domain.CAMDimension;
import com.telrinia.cma.domain.CAMDimensionType;
import com.telrinia.utils.Pair;
import com.telrinia.utils.data.SortedBag;

/**
 * Creative selection over a CAM of three dimensions: color x size x shape.
 */
public class CreativeSelectorTest {

	private CAM cam;

	@Before
	public void setUp() {
		cam = new CAM(new CAMDimension[] {
				dimension(CAMDimensionType.D1, "color", "red", "green", "blue"),
				dimension(CAMDimensionType.D2, "size", "small", "large"),
				dimension(CAMDimensionType.D3, "shape", "round", "square") });
	}

	@Test
	public void rulesOfDistinctRankNarrowToOneCreative() {
		SortedBag<Pair<CreativeSet, Double>> bag = new SortedBag<Pair<CreativeSet, Double>>();
		bag.add(rule(set("*", "*", "square"), 1.0));
		bag.add(rule(set("red", "*", "*"), 1.0));
		bag.add(rule(set("*", "large", "*"), 1.0));

		// Each rule fixes a different dimension, so together they leave red, large, square: 1 of
		// the 12 creatives.
		CreativeSet result = cam.getSelector().applyRules(bag, null);

		assertEquals(1, result.size());
		assertEquals(Arrays.asList("red", "large", "square"),
				Arrays.asList(result.getCreativeInstance().getAttributes()));
	}

	@Test
	public void oneRuleOfEachRankIsApplied() {
		SortedBag<Pair<CreativeSet, Double>> bag = new SortedBag<Pair<CreativeSet, Double>>();
		bag.add(rule(set("red,green", "*", "*"), 1.0));
		// Both rules restrict only color, each to two values, and they overlap on green.
		bag.add(rule(set("green,blue", "*", "*"), 1.0));
		CreativeSelector selector = cam.getSelector();

		Set<Object> seen = new HashSet<Object>();
		// Repeats so that both outcomes turn up; the collected set must hold exactly the two rule
		// value lists.
		for (int i = 0; i < 60; i++) {
			seen.add(selector.applyRules(bag, null).getAttributes(0));
		}
		// both rules applied would leave only green
		assertEquals(new HashSet<Object>(Arrays.asList(Arrays.asList("red", "green"),
				Arrays.asList("green", "blue"))), seen);
	}

	@Test
	public void ruleOutsideInclusionsIsDropped() {
		CreativeSelector selector = new CreativeSelector(cam);
		// Only green and blue are included, so the red rule of redThenSmall is dropped and color
		// stays unrestricted, while small still applies.
		selector.include(set("green,blue", "*", "*"));

		CreativeSet result = selector.applyRules(redThenSmall(), null);

		assertEquals(Arrays.asList("red", "green", "blue"), result.getAttributes(0));
		assertEquals(Arrays.asList("small"), result.getAttributes(1));
	}

	@Test
	public void ruleInsideExclusionsIsDropped() {
		// Exclusions are held as the string form of a creative set.
		cam.getExclusions().add(set("red", "*", "*").toString());

		CreativeSet result = cam.getSelector().applyRules(redThenSmall(), null);

		assertEquals(Arrays.asList("red", "green", "blue"), result.getAttributes(0));
		assertEquals(Arrays.asList("small"), result.getAttributes(1));
	}

	@Test
	public void selectNeverReturnsAnExcludedCreative() {
		cam.getExclusions().add(set("red", "*", "*").toString());
		cam.getExclusions().add(set("green", "small", "*").toString());
		CreativeSelector selector = cam.getSelector();

		// The exclusions leave six creatives: green-large in two shapes and blue in all four. The
		// 200 draws check that none lands outside them.
		for (int i = 0; i < 200; i++) {
			CreativeInstance ci = selector.select(null);
			assertNotNull(ci);
			String[] attrs = ci.getAttributes();
			assertFalse(attrs[0].equals("red"));
			assertFalse(attrs[0].equals("green") && attrs[1].equals("small"));
		}
	}

	@Test
	public void selectReturnsNullWhenEverythingIsExcluded() {
		// Three wildcards exclude all 12 creatives.
		cam.getExclusions().add(set("*", "*", "*").toString());

		assertNull(cam.getSelector().select(null));
	}

	private SortedBag<Pair<CreativeSet, Double>> redThenSmall() {
		SortedBag<Pair<CreativeSet, Double>> bag = new SortedBag<Pair<CreativeSet, Double>>();
		bag.add(rule(set("red", "*", "*"), 1.0));
		bag.add(rule(set("*", "small", "*"), 1.0));
		return bag;
	}

	private static CAMDimension dimension(CAMDimensionType type, String name, String... values) {
		CAMDimension d = new CAMDimension(type, name);
		// Values take indexes from 0 in the order given.
		for (int i = 0; i < values.length; i++) {
			d.setValue(i, values[i]);
		}
		return d;
	}

	/** A creative set holding, on each dimension in turn, the comma-separated values given ("*": all). */
	private CreativeSet set(String... values) {
		CreativeSet cs = new CreativeSet(cam);
		for (int dim = 0; dim < values.length; dim++) {
			for (String v : values[dim].split(",")) {
				cs.add(cam.getCAMDimension(dim).getType(), v);
			}
		}
		// Fails at once if the given values added nothing to the set.
		assertTrue(cs.size() > 0);
		return cs;
	}

	private static Pair<CreativeSet, Double> rule(CreativeSet cs, double weight) {
		Pair<CreativeSet, Double> p = new Pair<CreativeSet, Double>();
		p.setFirst(cs);
		p.setSecond(weight);
		return p;
	}
}
