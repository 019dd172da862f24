package com.telrinia.utils;

/**
 * A pair of values. The SQL maps fill it through its bean properties
 * <code>first</code> and <code>second</code>.
 * Pairs are ordered by their first values alone (natural ordering); the second value,
 * such as a weight, takes no part, so this ordering is not consistent with equals.
 *
 * @param <A> type of the first value
 * @param <B> type of the second value
 */
public class Pair<A, B> implements Comparable<Pair<A, B>> {
	private A first;
	private B second;

	public Pair() {
	}

	public A getFirst() {
		return first;
	}

	public void setFirst(A first) {
		this.first = first;
	}

	public B getSecond() {
		return second;
	}

	public void setSecond(B second) {
		this.second = second;
	}

	@SuppressWarnings("unchecked")
	public int compareTo(Pair<A, B> other) {
		// Throws ClassCastException if first is not Comparable, and NullPointerException if this
		// pair's first is null. The second values are never looked at.
		return ((Comparable<Object>) first).compareTo(other.first);
	}
}
