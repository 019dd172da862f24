package com.telrinia.utils.dictionary;

import java.util.HashMap;

/**
 * In-memory {@link IDictionary}: ids are assigned from 1 upwards in the order the
 * values are first seen, and are not reused after a removal.
 */
public class Dictionary implements IDictionary {
	private final HashMap<Object, Integer> ids = new HashMap<Object, Integer>();
	private final HashMap<Integer, Object> values = new HashMap<Integer, Object>();
	/**
	 * lastId only ever grows, so ids start at 1 and a removed id is never handed out again. A
	 * value that is removed and then seen again gets a new id.
	 */
	private int lastId = 0;

	public Dictionary() {
	}

	public synchronized Integer getId(Object value) {
		Integer id = ids.get(value);
		if (id == null) {
			id = ++lastId;
			ids.put(value, id);
			values.put(id, value);
		}
		return id;
	}

	public synchronized Object getValue(int id) {
		return values.get(id);
	}

	/**
	 * Both maps are updated under the same lock, so they always stay each other's inverse.
	 */
	public synchronized void remove(int id) {
		Object value = values.remove(id);
		if (value != null)
			ids.remove(value);
	}
}
