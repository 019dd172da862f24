/*
 * Keeps the parsed elements of a list s-expression behind a read-only view, iterates and indexes
 * them, and prints the list back in reader syntax.
 */
package com.telrinia.utils.sexp;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A list s-expression. <code>nil</code> and <code>()</code> read as the empty list.
 */
public class SexpList extends Sexp implements Iterable<Sexp> {
	private final List<Sexp> elements;

	SexpList(List<Sexp> elements) {
		super(null);
		// The list is wrapped, not copied, so it cannot be changed through this object.
		this.elements = Collections.unmodifiableList(elements);
	}

	@Override
	public boolean isSexpList() {
		return true;
	}

	@Override
	public SexpList toSexpList() {
		return this;
	}

	public Iterator<Sexp> iterator() {
		return elements.iterator();
	}

	public int size() {
		return elements.size();
	}

	public Sexp get(int index) {
		return elements.get(index);
	}

	/**
	 * Throws IndexOutOfBoundsException on an empty list, such as one read from nil.
	 */
	public Sexp getFirst() {
		return elements.get(0);
	}

	@Override
	public String toStringValue() {
		return toString();
	}

	@Override
	public String toString() {
		// An empty list prints as nil, which the reader reads back as an empty list.
		if (elements.isEmpty())
			return "nil";
		StringBuilder sb = new StringBuilder("(");
		for (Sexp e : elements) {
			// A length above 1 means an element is already written, so spaces go only between
			// elements: (a b).
			if (sb.length() > 1)
				sb.append(' ');
			sb.append(e);
		}
		return sb.append(')').toString();
	}
}
