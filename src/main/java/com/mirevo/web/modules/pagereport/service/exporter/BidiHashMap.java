package com.mirevo.web.modules.pagereport.service.exporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects kept under string keys, found by key or, the other way, their key found by object.
 */
public final class BidiHashMap<V> {

	private final Map<String, V> byKey = new HashMap<String, V>();
	private final Map<V, String> byValue = new HashMap<V, String>();

	/**
	 * Keeps the object under the key (dropping what either was paired with before).
	 */
	public synchronized void put(String key, V value) {
		V old = byKey.remove(key);
		if (old != null) {
			byValue.remove(old);
		}
		String oldKey = byValue.remove(value);
		if (oldKey != null) {
			byKey.remove(oldKey);
		}
		byKey.put(key, value);
		byValue.put(value, key);
	}

	/**
	 * For a key, its object; for an object, its key; null when unknown.
	 */
	public synchronized Object get(Object o) {
		if (o instanceof String && byKey.containsKey(o)) {
			return byKey.get(o);
		}
		return byValue.get(o);
	}

	public synchronized void clear() {
		byKey.clear();
		byValue.clear();
	}
}
