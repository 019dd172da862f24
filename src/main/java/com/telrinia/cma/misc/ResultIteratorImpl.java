package com.telrinia.cma.misc;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The iterator that the DAOs and providers return over a result list they have read.
 * A null list gives an empty iteration; remove() removes from the underlying list.
 *
 * @param <T> the type of the results
 */
public class ResultIteratorImpl<T> implements Iterator<T> {
	private final Iterator<T> iterator;

	/**
	 * @param results the results to iterate over; may be null
	 */
	public ResultIteratorImpl(List<T> results) {
		// Taken once here; for a null list remove() throws IllegalStateException, as nothing was
		// returned.
		this.iterator = (results == null) ? Collections.<T>emptyIterator() : results.iterator();
	}

	public boolean hasNext() {
		return iterator.hasNext();
	}

	/**
	 * Throws NoSuchElementException past the end, as the wrapped iterator does.
	 */
	public T next() {
		return iterator.next();
	}

	public void remove() {
		iterator.remove();
	}
}
