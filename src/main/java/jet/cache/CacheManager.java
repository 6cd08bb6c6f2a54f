package jet.cache;

import java.util.Hashtable;

/**
 * The caches of the process, by name. After shutdown a new manager is made on the next
 * getInstance.
 */
public class CacheManager {
	private static CacheManager instance;

	private final Hashtable caches = new Hashtable();
	private Status status = Status.STATUS_ALIVE;

	private CacheManager() {
	}

	public static synchronized CacheManager getInstance() {
		if (instance == null || instance.status != Status.STATUS_ALIVE)
			instance = new CacheManager();
		return instance;
	}

	/** The live cache named name, or null. */
	public synchronized Cache getCache(String name) {
		return (Cache) caches.get(name);
	}

	synchronized void addCache(Cache cache) {
		caches.put(cache.getName(), cache);
	}

	synchronized void removeCache(Cache cache) {
		if (caches.get(cache.getName()) == cache)
			caches.remove(cache.getName());
	}

	public synchronized Status getStatus() {
		return status;
	}

	/** Disposes of every cache and ends the manager. */
	public void shutdown() {
		Cache[] all;
		synchronized (this) {
			if (status != Status.STATUS_ALIVE)
				return;
			all = (Cache[]) caches.values().toArray(new Cache[caches.size()]);
		}
		while (all.length > 0) {
			for (int i = 0; i < all.length; i++)
				all[i].dispose();
			synchronized (this) {
				for (int i = 0; i < all.length; i++)
					removeCache(all[i]);
				all = (Cache[]) caches.values().toArray(new Cache[caches.size()]);
			}
		}
		synchronized (this) {
			caches.clear();
			status = Status.STATUS_SHUTDOWN;
		}
	}
}
