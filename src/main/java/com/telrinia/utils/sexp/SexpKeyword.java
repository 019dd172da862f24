package com.telrinia.utils.sexp;

/**
 * A keyword (<code>:foo</code>). Its string value keeps the leading colon.
 */
public class SexpKeyword extends Sexp {
	private final String name;

	SexpKeyword(String name) {
		super(null);
		this.name = name;
	}

	@Override
	public boolean isSexpKeyword() {
		return true;
	}

	@Override
	public SexpKeyword toSexpKeyword() {
		return this;
	}

	@Override
	public String toStringValue() {
		// Keeps the colon but never adds bars. toString is the form that reads back.
		return ":" + name;
	}

	@Override
	public String toString() {
		// Passing true lets names such as 12 or nil print bare, because the colon already keeps
		// them from reading as a number or as the empty list.
		return ":" + SexpSymbol.printName(name, true);
	}
}
