/*
 * Keeps cache elements in memory in an access-ordered LinkedHashMap, dropping the least recently
 * read element once the size passes the capacity, and removing expired elements only when get,
 * getQuiet or getKeys meets them. Every public method locks the cache, since even a get reorders
 * the map.
 */
package jet.server.cache.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import jet.server.cache.core.intf.Cache;
import jet.server.cache.core.intf.CacheElement;

/**
 * A {@link Cache} in memory: beyond its capacity the least recently used element goes, and
 * expired elements are dropped when met.
 */
public class MemoryCache implements Cache {

	private final CacheAttributesImpl attributes;

	private final LinkedHashMap<Object, CacheElementImpl> elements;

	public MemoryCache(final CacheAttributesImpl attributes) {
		this.attributes = attributes;
		// The true flag orders entries by access, so each get moves its entry last and the eldest
		// is the least recently read; a capacity of 0 or less never evicts. Example: with capacity
		// 2, update a and b, get a, then update c, and b is dropped.
		this.elements = new LinkedHashMap<Object, CacheElementImpl>(16, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			protected boolean removeEldestEntry(Map.Entry<Object, CacheElementImpl> eldest) {
				return attributes.getCapacity() > 0 && size() > attributes.getCapacity();
			}
		};
	}

	public CacheAttributesImpl getAttributes() {
		return attributes;
	}

	private CacheElementImpl find(String key, boolean touch) {
		CacheElementImpl e = touch ? elements.get(key) : peek(key);
		if (e == null)
			return null;
		if (e.isExpired(System.currentTimeMillis())) {
			elements.remove(key);
			return null;
		}
		if (touch)
			e.touch();
		return e;
	}

	/**
	 * Scans the entries instead of calling get, because get on an access-ordered map would move
	 * the entry and change which one is evicted next.
	 */
	private CacheElementImpl peek(Object key) {
		for (Map.Entry<Object, CacheElementImpl> en : elements.entrySet())
			if (en.getKey().equals(key))
				return en.getValue();
		return null;
	}

	public synchronized CacheElement get(String key) {
		return find(key, true);
	}

	public synchronized CacheElement getQuiet(String key) {
		return find(key, false);
	}

	public synchronized Object[] getKeys() {
		long now = System.currentTimeMillis();
		for (Iterator<CacheElementImpl> it = elements.values().iterator(); it.hasNext();)
			if (it.next().isExpired(now))
				it.remove();
		return elements.keySet().toArray();
	}

	public synchronized void update(CacheElementImpl element) {
		elements.put(element.getKey(), element);
	}

	public synchronized void remove(String key) {
		elements.remove(key);
	}

	public synchronized void removeAll() {
		elements.clear();
	}

	public synchronized void dispose() {
		elements.clear();
	}
}
