package com.telrinia.cma.util;

/**
 * Static helpers shared by the DAOs.
 */
public final class Util {

	private Util() {
	}

	/**
	 * @param str the string to test
	 * @return true if the string is null, empty or only white space
	 */
	public static boolean isEmpty(String str) {
		// trim() drops every character up to U+0020, so a string of only tabs and newlines counts
		// as empty.
		return str == null || str.trim().length() == 0;
	}
}
