package com.telrinia.cma.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Deep structural equality of two object graphs: objects are equal when they are of the same
 * class and all their (non-static) fields are deep-equal, walking up the class hierarchy.
 * Lists and arrays compare element by element in order, sets and maps without regard to
 * order; JDK value types (String, numbers, dates, enums...) use their own equals. Cycles are
 * handled: a pair of objects already being compared is taken as equal.
 */
public final class DeepEquals {

	private DeepEquals() {
	}

	/**
	 * @return true if the two object graphs are structurally equal
	 */
	public static boolean deepEquals(Object a, Object b) {
		return deepEquals(a, b, new HashSet<Pair>());
	}

	private static boolean deepEquals(Object a, Object b, Set<Pair> visited) {
		if (a == b) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		if (a.getClass().isArray() || b.getClass().isArray()) {
			// Arrays need the exact same class, so an int[] never equals an Integer[]. A false
			// visit means this pair is already being compared further up (a cycle), which counts
			// as equal.
			return a.getClass() == b.getClass() && (!visit(a, b, visited) || sequenceEquals(a, b, visited));
		}
		// Lists are compared in order whatever their classes, so an ArrayList can equal a
		// LinkedList. Sets and maps below likewise ignore the implementation class.
		if (a instanceof List && b instanceof List) {
			return !visit(a, b, visited) || sequenceEquals(a, b, visited);
		}
		if (a instanceof Set && b instanceof Set) {
			return !visit(a, b, visited) || unorderedEquals((Collection<?>) a, (Collection<?>) b, visited);
		}
		if (a instanceof Map && b instanceof Map) {
			return !visit(a, b, visited)
					|| unorderedEquals(((Map<?, ?>) a).entrySet(), ((Map<?, ?>) b).entrySet(), visited);
		}
		// Entries are not recorded in visited: they only come from the entry sets compared above,
		// and their keys and values recurse with the same visited set.
		if (a instanceof Map.Entry && b instanceof Map.Entry) {
			Map.Entry<?, ?> ea = (Map.Entry<?, ?>) a, eb = (Map.Entry<?, ?>) b;
			return deepEquals(ea.getKey(), eb.getKey(), visited) && deepEquals(ea.getValue(), eb.getValue(), visited);
		}
		// Any other collection must be of the same class and is compared in iteration order.
		if (a instanceof Collection && b instanceof Collection) {
			return a.getClass() == b.getClass() && (!visit(a, b, visited) || sequenceEquals(a, b, visited));
		}
		if (a.getClass() != b.getClass()) {
			return false;
		}
		String cls = a.getClass().getName();
		// JDK types are compared with their own equals rather than by walking their fields.
		if (a instanceof Enum || cls.startsWith("java.") || cls.startsWith("javax.") || cls.startsWith("sun.")) {
			return a.equals(b);
		}
		// The pair is marked only after the cheap checks, so a cycle back to it returns true and
		// the walk ends.
		if (!visit(a, b, visited)) {
			return true;
		}
		for (Class<?> c = a.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				// Synthetic fields, such as an inner class's reference to its outer instance, are
				// skipped.
				if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
					continue;
				}
				try {
					f.setAccessible(true);
					if (!deepEquals(f.get(a), f.get(b), visited)) {
						return false;
					}
				} catch (IllegalAccessException e) {
					throw new IllegalStateException("Cannot read field " + f, e);
				}
			}
		}
		return true;
	}

	/** Records the pair as under comparison; false if it already was (a cycle). */
	private static boolean visit(Object a, Object b, Set<Pair> visited) {
		return visited.add(new Pair(a, b));
	}

	private static boolean sequenceEquals(Object a, Object b, Set<Pair> visited) {
		if (a.getClass().isArray()) {
			int n = Array.getLength(a);
			if (n != Array.getLength(b)) {
				return false;
			}
			for (int i = 0; i < n; i++) {
				if (!deepEquals(Array.get(a, i), Array.get(b, i), visited)) {
					return false;
				}
			}
			return true;
		}
		Collection<?> ca = (Collection<?>) a, cb = (Collection<?>) b;
		if (ca.size() != cb.size()) {
			return false;
		}
		Iterator<?> ia = ca.iterator(), ib = cb.iterator();
		while (ia.hasNext()) {
			if (!deepEquals(ia.next(), ib.next(), visited)) {
				return false;
			}
		}
		return true;
	}

	/** Each element of a must match a distinct element of b. */
	private static boolean unorderedEquals(Collection<?> a, Collection<?> b, Set<Pair> visited) {
		if (a.size() != b.size()) {
			return false;
		}
		// A working copy of b: each match is removed, so every element of b can be used once. The
		// cost is O(n²) comparisons.
		List<Object> left = new ArrayList<Object>(b);
		for (Object x : a) {
			boolean matched = false;
			for (Iterator<Object> it = left.iterator(); it.hasNext() && !matched;) {
				// Each attempt works on a copy. A failed attempt can leave pairs marked as in
				// progress, and those would wrongly count as equal later. The copy is merged only
				// on a match.
				Set<Pair> trial = new HashSet<Pair>(visited);
				if (deepEquals(x, it.next(), trial)) {
					visited.addAll(trial);
					it.remove();
					matched = true;
				}
			}
			if (!matched) {
				return false;
			}
		}
		return true;
	}

	/** A pair of objects compared by identity. */
	private static final class Pair {
		private final Object a;
		private final Object b;

		Pair(Object a, Object b) {
			this.a = a;
			this.b = b;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Pair && ((Pair) o).a == a && ((Pair) o).b == b;
		}

		@Override
		public int hashCode() {
			// Identity hashes, so that objects with their own equals or hashCode are never taken
			// for one another.
			return 31 * System.identityHashCode(a) + System.identityHashCode(b);
		}
	}
}
