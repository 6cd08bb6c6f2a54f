package jet.server.cache.core.intf;

import jet.server.cache.core.CacheElementImpl;

/**
 * A cache of elements by key.
 */
public interface Cache {

	/** @return the element of the key, which counts as read now; null where none or expired. */
	CacheElement get(String key);

	/** @return the element of the key without counting it as read; null where none or expired. */
	CacheElement getQuiet(String key);

	/** @return the keys of the elements. */
	Object[] getKeys();

	/** Puts the element, in place of one of the same key. */
	void update(CacheElementImpl element);

	void remove(String key);

	void removeAll();

	/** Empties the cache for good. */
	void dispose();
}
