package com.telrinia.utils.sexp;

/**
 * A symbol. Its name is kept as written; the bars of a <code>|quoted|</code> name are
 * not part of it.
 */
public class SexpSymbol extends Sexp {
	private final String name;

	SexpSymbol(String name) {
		super(null);
		this.name = name;
	}

	@Override
	public boolean isSexpSymbol() {
		return true;
	}

	@Override
	public SexpSymbol toSexpSymbol() {
		return this;
	}

	/**
	 * Ignores case, as the reader does when it reads nil.
	 */
	public boolean equalsStringIgnoreCase(String s) {
		return name.equalsIgnoreCase(s);
	}

	@Override
	public String toStringValue() {
		return name;
	}

	/**
	 * @return the name, between bars if it would not read back as this symbol
	 */
	@Override
	public String toString() {
		return printName(name, false);
	}

	static String printName(String name, boolean keyword) {
		// A name prints bare only if it would read back as this same symbol. That rules out empty
		// names, nil, anything that looks like a number, and a leading ':', which would read as a
		// keyword. Keywords skip these tests because of their colon.
		boolean plain = name.length() > 0 && (keyword || (!name.equalsIgnoreCase("nil")
				&& !name.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)([esfdlESFDL][+-]?\\d+)?") && name.charAt(0) != ':'));
		for (int i = 0; plain && i < name.length(); i++)
			plain = !Character.isWhitespace(name.charAt(i)) && "()\"';|\\".indexOf(name.charAt(i)) < 0;
		// Backslashes are escaped before bars, so the backslash added in front of a bar is not
		// doubled.
		return plain ? name : '|' + name.replace("\\", "\\\\").replace("|", "\\|") + '|';
	}
}
