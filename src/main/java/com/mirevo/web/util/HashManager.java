package com.mirevo.web.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps Manageable objects by their IDs. The container is made on the first put and dropped by
 * destroy; iteration and scans lock on it.
 */
public class HashManager implements Discardable {

	protected Map<ID, Manageable> container;

	public HashManager() {
	}

	/**
	 * Keeps the object under its ID, replacing one kept before under the same ID.
	 */
	public void put(Manageable o) {
		synchronized (this) {
			if (container == null) {
				container = new HashMap<ID, Manageable>();
			}
			synchronized (container) {
				container.put(o.getID(), o);
			}
		}
	}

	/**
	 * The object kept under the ID, or null.
	 */
	public Manageable get(ID id) {
		Map<ID, Manageable> c = container;
		if (c == null || id == null) {
			return null;
		}
		synchronized (c) {
			return c.get(id);
		}
	}

	/**
	 * Drops the object kept under the ID and gives it back (null when there was none); the object
	 * itself is left as it is.
	 */
	public Manageable remove(ID id) {
		Map<ID, Manageable> c = container;
		if (c == null || id == null) {
			return null;
		}
		synchronized (c) {
			return c.remove(id);
		}
	}

	public int size() {
		Map<ID, Manageable> c = container;
		if (c == null) {
			return 0;
		}
		synchronized (c) {
			return c.size();
		}
	}

	/**
	 * An iterator over the kept objects, which may remove them; null before the first put or after
	 * destroy.
	 */
	public Iterator<Manageable> iteratorOfManageables() {
		Map<ID, Manageable> c = container;
		return c == null ? null : c.values().iterator();
	}

	/**
	 * Forgets every object; the objects themselves are left to their owners.
	 */
	public void destroy() {
		Map<ID, Manageable> c;
		synchronized (this) {
			c = container;
			container = null;
		}
		if (c != null) {
			synchronized (c) {
				c.clear();
			}
		}
	}
}
