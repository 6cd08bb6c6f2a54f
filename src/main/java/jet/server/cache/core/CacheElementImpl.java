package jet.server.cache.core;

import jet.server.cache.core.intf.CacheElement;

/**
 * An element of a named cache, with the times of its making and last reading.
 */
public class CacheElementImpl implements CacheElement {

	private final String cacheName;

	private final ElementAttributesImpl attributes;

	private final Object key;

	private final Object val;

	private final long createTime = System.currentTimeMillis();

	private volatile long lastAccessTime = createTime;

	public CacheElementImpl(String cacheName, ElementAttributesImpl attributes, Object key, Object val) {
		this.cacheName = cacheName;
		this.attributes = attributes;
		this.key = key;
		this.val = val;
	}

	public String getCacheName() {
		return cacheName;
	}

	public ElementAttributesImpl getAttributes() {
		return attributes;
	}

	public Object getKey() {
		return key;
	}

	public Object getVal() {
		return val;
	}

	/** Notes that the element was read now. */
	void touch() {
		lastAccessTime = System.currentTimeMillis();
	}

	/** @return whether the element has expired by now. */
	boolean isExpired(long now) {
		if (attributes == null || !attributes.isExpirable())
			return false;
		int life = attributes.getMaxLifeTime();
		int idle = attributes.getIdleTime();
		return (life > 0 && now - createTime > life * 1000L) || (idle > 0 && now - lastAccessTime > idle * 1000L);
	}
}
