package com.telrinia.utils.sexp;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Reads s-expressions one at a time from a character stream, in the forms that the
 * Lisp t-spec and mapping files use: lists, symbols (also <code>|quoted names|</code>),
 * keywords (<code>:foo</code>), strings with backslash escapes, integers, floats
 * (<code>1.5</code>, <code>1.0f0</code>), <code>nil</code> (the empty list) and
 * <code>;</code> comments. A quote (<code>'x</code>) reads as the quoted form itself,
 * since the files hold data.
 */
public class SexpReader {
	/**
	 * A trailing dot still makes an integer, so "12." reads as 12. Integers are tried before
	 * floats, so "12" also matches FLOAT but is never read as one.
	 */
	private static final Pattern INTEGER = Pattern.compile("[+-]?\\d+\\.?");
	/**
	 * The exponent markers e, s, f, d and l are all turned into e for Double.valueOf, so "1.0f0"
	 * reads as 1.0.
	 */
	private static final Pattern FLOAT = Pattern.compile("[+-]?(\\d+\\.\\d*|\\.\\d+|\\d+)([esfdlESFDL][+-]?\\d+)?");

	private final Reader in;
	/**
	 * -2 means nothing has been pushed back. It cannot be -1, because -1 is the end of the stream.
	 */
	private int ahead = -2;
	private int line = 1;

	public SexpReader(Reader in) {
		this.in = in;
	}

	/**
	 * @return the next s-expression, or null at the end of the stream
	 */
	public Sexp read() throws IOException, BadSexpException {
		int c = skipBlanks();
		if (c == -1)
			return null;
		// A ')' is only valid inside a list, where readFrom consumes it.
		if (c == ')')
			throw bad("unexpected ')'");
		return readFrom(c);
	}

	private Sexp readFrom(int c) throws IOException, BadSexpException {
		switch (c) {
		case '(':
			List<Sexp> elements = new ArrayList<Sexp>();
			// The -1 check stops an unclosed list from looping forever at the end of the input.
			while ((c = skipBlanks()) != ')') {
				if (c == -1)
					throw bad("end of input inside a list");
				elements.add(readFrom(c));
			}
			return new SexpList(elements);
		case '\'':
			// The quote itself is dropped and the form after it is returned as it stands.
			c = skipBlanks();
			if (c == -1 || c == ')')
				throw bad("nothing after a quote");
			return readFrom(c);
		case '"':
			StringBuilder sb = new StringBuilder();
			while ((c = next()) != '"') {
				// A backslash takes the next character literally, so "\n" reads as the letter n
				// and not a newline.
				if (c == '\\')
					c = next();
				if (c == -1)
					throw bad("end of input inside a string");
				sb.append((char) c);
			}
			return new Sexp(sb.toString());
		default:
			return readToken(c);
		}
	}

	private Sexp readToken(int c) throws IOException, BadSexpException {
		boolean keyword = c == ':', quoted = false, inBars = false;
		if (keyword)
			c = next();
		StringBuilder sb = new StringBuilder();
		for (;; c = next()) {
			if (c == -1) {
				if (inBars)
					throw bad("end of input inside |name|");
				break;
			}
			// A bar toggles quoting and can appear anywhere in the token, so a|b c|d reads as the
			// one symbol "ab cd". Any quoting stops the text from being read as a number or as
			// nil, so |12| is a symbol.
			if (c == '|') {
				inBars = !inBars;
				quoted = true;
			} else if (c == '\\') {
				if ((c = next()) == -1)
					throw bad("end of input after '\\'");
				sb.append((char) c);
				quoted = true;
			} else if (!inBars && (Character.isWhitespace(c) || "()\"';".indexOf(c) >= 0)) {
				// The delimiter is pushed back so the caller sees it. A list loop needs its ')',
				// and a '(' starts the next form.
				ahead = c;
				break;
			} else {
				sb.append((char) c);
			}
		}
		String text = sb.toString();
		if (keyword) {
			// A bare ":" is refused, while ":||" is a keyword with an empty name.
			if (text.length() == 0 && !quoted)
				throw bad("empty keyword");
			return new SexpKeyword(text);
		}
		if (!quoted) {
			// The match ignores case, so NIL and Nil are the empty list too.
			if (text.equalsIgnoreCase("nil"))
				return new SexpList(new ArrayList<Sexp>());
			if (INTEGER.matcher(text).matches()) {
				// The trailing dot is removed before parsing, because Long.valueOf refuses "12.".
				String digits = text.endsWith(".") ? text.substring(0, text.length() - 1) : text;
				try {
					return new Sexp(Long.valueOf(digits));
				} catch (NumberFormatException e) {
					// Integers beyond the long range become Doubles and may lose precision.
					return new Sexp(Double.valueOf(digits));
				}
			}
			if (FLOAT.matcher(text).matches())
				return new Sexp(Double.valueOf(text.replaceAll("[esfdlESFDL]", "e")));
		}
		return new SexpSymbol(text);
	}

	/** skips white space and comments; returns the next character or -1 */
	private int skipBlanks() throws IOException {
		int c;
		while ((c = next()) != -1) {
			if (c == ';') {
				// The comment runs to the end of the line. The newline is read through next(), so
				// the line count still advances.
				while ((c = next()) != -1 && c != '\n')
					;
			} else if (!Character.isWhitespace(c)) {
				break;
			}
		}
		return c;
	}

	private int next() throws IOException {
		int c = ahead;
		ahead = -2;
		// Lines are counted only when a character is read from the stream, never when a
		// pushed-back newline is returned, so each newline counts once.
		if (c == -2 && (c = in.read()) == '\n')
			line++;
		return c;
	}

	private BadSexpException bad(String message) {
		return new BadSexpException(message + " at line " + line);
	}
}
