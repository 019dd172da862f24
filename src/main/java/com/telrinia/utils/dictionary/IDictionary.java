package com.telrinia.utils.dictionary;

/**
 * A two-way map between values and the integer ids that it assigns to them.
 */
public interface IDictionary {

	/**
	 * @return the id of the value, assigning the next free id if it has none yet
	 */
	Integer getId(Object value);

	/**
	 * @return the value that has the id, or null
	 */
	Object getValue(int id);

	/**
	 * Forgets the id and its value.
	 */
	void remove(int id);
}
