package com.mirevo.web.util.cache;

import com.mirevo.web.util.Discardable;

/**
 * Values kept by key for a while; a cache may drop entries to stay within its size.
 */
public interface Cache<K, V> extends Discardable {

	public void put(K key, V value);

	public V get(K key);

	public boolean containsKey(K key);
}
