package com.telrinia.utils.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A bag (a collection that may hold equal elements more than once) kept in the natural
 * ascending order of its elements, which must be {@link Comparable}. Elements that compare
 * equal keep the order in which they were added.
 * <p>
 * {@link #groupBy(Comparator)} walks the bag as groups of equal elements, in sorted order;
 * {@link #getGroup(Object)} returns again the group of the elements equal to a key.
 *
 * @param <E> type of the elements
 */
public class SortedBag<E> {

	private final List<E> elements = new ArrayList<E>();

	/**
	 * Adds an element after the elements that are not greater than it.
	 * @param e the element
	 * @throws ClassCastException if the element is not Comparable to the others
	 */
	public void add(E e) {
		int lo = 0;
		int hi = elements.size();
		while (lo < hi) {
			// The unsigned shift keeps the midpoint correct even if lo + hi overflows an int.
			int mid = (lo + hi) >>> 1;
			// Using <= 0 moves past the equal elements, so a new element goes after them. For
			// example, adding B2 to [A, B1, C] gives [A, B1, B2, C].
			if (compare(null, elements.get(mid), e) <= 0)
				lo = mid + 1;
			else
				hi = mid;
		}
		elements.add(lo, e);
	}

	/**
	 * Returns the groups of the bag: each holds the elements that are equal under the given
	 * comparator, the groups in ascending order of that comparator.
	 * @param c the comparator, or null for the natural ordering of the elements
	 * @return iterator over the groups, each a one-pass iterator over its elements
	 */
	public Iterator<Group<E>> groupBy(Comparator<? super E> c) {
		List<E> sorted = new ArrayList<E>(elements);
		// With no comparator the copy is already in natural order. Collections.sort is stable, so
		// equal elements keep their order of addition.
		if (c != null)
			Collections.sort(sorted, c);		// stable: equal elements stay in order of addition
		List<Group<E>> groups = new ArrayList<Group<E>>();
		int start = 0;
		// i runs up to size inclusive so that the last group is closed. An empty bag gives no
		// groups.
		for (int i = 1; i <= sorted.size(); i++) {
			if (i == sorted.size() || compare(c, sorted.get(start), sorted.get(i)) != 0) {
				// Each group is a view into this call's own copy, so adding to the bag later
				// leaves the groups unchanged.
				groups.add(new Group<E>(sorted.get(start), sorted.subList(start, i)));
				start = i;
			}
		}
		return groups.iterator();
	}

	/**
	 * Returns the group of the elements equal to the given key in the natural ordering
	 * (empty if there is none).
	 * @param key the key
	 * @return a one-pass iterator over the elements equal to the key, in order of addition
	 */
	public Group<E> getGroup(E key) {
		// A linear scan over every element, not a binary search. The result is a new list,
		// detached from the bag.
		List<E> members = new ArrayList<E>();
		for (E e : elements) {
			if (compare(null, e, key) == 0)
				members.add(e);
		}
		// The group's key is the key asked for, even when no element matches.
		return new Group<E>(key, members);
	}

	@SuppressWarnings("unchecked")
	private static <E> int compare(Comparator<? super E> c, E a, E b) {
		return c == null ? ((Comparable<? super E>) a).compareTo(b) : c.compare(a, b);
	}

	/**
	 * A group of equal elements of a bag, iterated once.
	 * @param <E> type of the elements
	 */
	public static class Group<E> implements Iterator<E> {
		private final E key;
		private final List<E> members;
		/**
		 * A group is iterated once and cannot be reset. Call getGroup or groupBy again for another
		 * pass.
		 */
		private int next = 0;

		Group(E key, List<E> members) {
			this.key = key;
			this.members = members;
		}

		/**
		 * Returns the key of the group: its first element, or the key it was asked for.
		 * @return the key
		 */
		public E key() {
			return key;
		}

		public boolean hasNext() {
			return next < members.size();
		}

		public E next() {
			if (!hasNext())
				throw new NoSuchElementException();
			return members.get(next++);
		}
	}
}
