package jet.server.cache;

import java.util.Hashtable;

import jet.server.cache.core.CacheAttributesImpl;
import jet.server.cache.core.MemoryCache;
import jet.server.cache.core.intf.Cache;

/**
 * Holds caches by name.
 */
public class CacheManagement {

	private final Hashtable<String, Cache> caches = new Hashtable<String, Cache>();

	/**
	 * @return the cache of the attributes' name; where there is none and create is true, one
	 *         is made with the attributes, else null.
	 */
	public synchronized Cache getCache(CacheAttributesImpl attributes, boolean create) {
		Cache c = caches.get(attributes.getName());
		if (c == null && create) {
			c = new MemoryCache(attributes);
			caches.put(attributes.getName(), c);
		}
		return c;
	}
}
