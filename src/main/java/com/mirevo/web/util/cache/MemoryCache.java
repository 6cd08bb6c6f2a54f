package com.mirevo.web.util.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A Cache in memory that keeps at most the given number of entries, dropping the least recently
 * used one first.
 */
public class MemoryCache<K, V> implements Cache<K, V> {

	private final long maxSize;
	private Map<K, V> map;

	public MemoryCache(long maxSize) {
		this.maxSize = maxSize;
		this.map = new LinkedHashMap<K, V>(16, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				return size() > MemoryCache.this.maxSize;
			}
		};
	}

	public synchronized void put(K key, V value) {
		if (map != null) {
			map.put(key, value);
		}
	}

	public synchronized V get(K key) {
		return map != null ? map.get(key) : null;
	}

	public synchronized boolean containsKey(K key) {
		return map != null && map.containsKey(key);
	}

	public synchronized void destroy() {
		if (map != null) {
			map.clear();
			map = null;
		}
	}
}
