package com.telrinia.utils.sexp;

import java.util.Iterator;

/**
 * Helpers that take the value of a named parameter (<code>:name value</code>) from an
 * iterator over the elements of a list.
 */
public class SexpUtils {

	/**
	 * Thrown when the next element is missing or is not of the expected kind.
	 */
	public static class BadGetNextException extends Exception {
		private static final long serialVersionUID = 1L;

		public BadGetNextException(String message) {
			super(message);
		}
	}

	private SexpUtils() {
	}

	/**
	 * Each call takes one element, so the iterator must stand just after the keyword whose value
	 * it reads.
	 */
	private static Sexp next(String name, Iterator<Sexp> iter) throws BadGetNextException {
		if (!iter.hasNext())
			throw new BadGetNextException("missing value for " + name);
		return iter.next();
	}

	/**
	 * @return the name of the next symbol, or the text of the next string or number
	 */
	public static String get_next_symbol(String name, Iterator<Sexp> iter) throws BadGetNextException {
		Sexp e = next(name, iter);
		// Strings and numbers are accepted too. 12 gives "12", and "abc" gives abc without its
		// quotes.
		if (!e.isSexpSymbol() && !e.isSexpString() && !e.isSexpNumber())
			throw new BadGetNextException("expected a symbol for " + name + ": " + e);
		return e.toStringValue();
	}

	public static int get_next_integer(String name, Iterator<Sexp> iter) throws BadGetNextException {
		Sexp e = next(name, iter);
		// Floats are refused here, so 1.0 is not an integer.
		if (!e.isSexpInteger())
			throw new BadGetNextException("expected an integer for " + name + ": " + e);
		try {
			return e.toNativeInteger32();
		} catch (ArithmeticException ex) {
			throw new BadGetNextException(ex.getMessage() + " for " + name);
		}
	}

	public static SexpList get_next_list(String name, Iterator<Sexp> iter) throws BadGetNextException {
		Sexp e = next(name, iter);
		if (!e.isSexpList())
			throw new BadGetNextException("expected a list for " + name + ": " + e);
		return e.toSexpList();
	}

	/**
	 * @return the next number as a Double, or null if the next element is nil
	 */
	public static Double get_next_maybe_double(String name, Iterator<Sexp> iter) throws BadGetNextException {
		Sexp e = next(name, iter);
		// Only nil or () gives null. Any non-empty list is an error.
		if (e.isSexpList() && e.toSexpList().size() == 0)
			return null;
		if (!e.isSexpNumber())
			throw new BadGetNextException("expected a number or nil for " + name + ": " + e);
		// Integers are accepted too and come back as Doubles.
		return e.toNativeDouble();
	}
}
