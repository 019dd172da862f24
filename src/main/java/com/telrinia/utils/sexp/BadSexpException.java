package com.telrinia.utils.sexp;

/**
 * Thrown by {@link SexpReader} when the text is not a well-formed s-expression.
 */
public class BadSexpException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * SexpReader messages end with the line number where reading stopped.
	 */
	public BadSexpException(String message) {
		super(message);
	}
}
