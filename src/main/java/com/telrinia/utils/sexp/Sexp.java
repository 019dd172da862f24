package com.telrinia.utils.sexp;

/**
 * An s-expression as {@link SexpReader} reads it. This class holds the atoms that
 * have no class of their own (strings, integers and floats); lists, symbols and
 * keywords are the subclasses {@link SexpList}, {@link SexpSymbol} and {@link SexpKeyword}.
 */
public class Sexp {
	/** a String, Long or Double; null in the subclasses */
	private final Object value;

	/**
	 * Lists, symbols and keywords pass null and keep their own state.
	 */
	Sexp(Object value) {
		this.value = value;
	}

	public boolean isSexpList() {
		return false;
	}

	public boolean isSexpSymbol() {
		return false;
	}

	public boolean isSexpKeyword() {
		return false;
	}

	public boolean isSexpString() {
		return value instanceof String;
	}

	public boolean isSexpInteger() {
		return value instanceof Long;
	}

	/** true for integers and floats */
	boolean isSexpNumber() {
		return value instanceof Number;
	}

	public SexpList toSexpList() {
		throw new ClassCastException("not a list: " + this);
	}

	public SexpSymbol toSexpSymbol() {
		throw new ClassCastException("not a symbol: " + this);
	}

	public SexpKeyword toSexpKeyword() {
		throw new ClassCastException("not a keyword: " + this);
	}

	/**
	 * Returns this, typed as Sexp, because integers have no class of their own.
	 */
	public Sexp toSexpInteger() {
		if (!isSexpInteger())
			throw new ClassCastException("not an integer: " + this);
		return this;
	}

	/**
	 * @return the value of an integer as an int
	 */
	public int toNativeInteger32() {
		if (!isSexpInteger())
			throw new ClassCastException("not an integer: " + this);
		long l = (Long) value;
		// The range is checked before narrowing, because a plain cast wraps silently: 4294967297
		// would become 1.
		if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE)
			throw new ArithmeticException("integer out of 32-bit range: " + l);
		return (int) l;
	}

	/**
	 * Callers check isSexpNumber first. The cast fails on a string, and a subclass with a null
	 * value throws NullPointerException.
	 */
	double toNativeDouble() {
		return ((Number) value).doubleValue();
	}

	/**
	 * @return the text of the atom: a string without its quotes, a symbol's name,
	 *         a keyword with its colon, a number as written by Java
	 */
	public String toStringValue() {
		// A float reads as a Double, so "1.0f0" gives back "1.0" and "2." gives back "2".
		return String.valueOf(value);
	}

	/**
	 * @return the printed form: strings in double quotes with escapes
	 */
	@Override
	public String toString() {
		if (!isSexpString())
			return toStringValue();
		// Backslashes are escaped first, so the ones added in front of quotes are not doubled. For
		// example, a"b prints as "a\"b".
		return '"' + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}
}
