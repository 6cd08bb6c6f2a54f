package com.mirevo.web.modules.pagereport.service.exporter;

import java.util.Hashtable;
import java.util.Map;

/**
 * Objects kept under string keys, found by key or, the other way, their key found by object.
 */
public final class BidiHashMap<V> {

	private final Hashtable<String, V> byKey = new Hashtable<String, V>();
	private final Hashtable<V, String> byValue = new Hashtable<V, String>();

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

	/** The objects by key (a Hashtable). */
	public Map<String, V> getKOMap() {
		return byKey;
	}

	/** The keys by object (a Hashtable). */
	public Map<V, String> getOKMap() {
		return byValue;
	}

	public synchronized void clear() {
		byKey.clear();
		byValue.clear();
	}
}
