/*
 * A named cache whose status only moves uninitialised, alive, shutdown; initialise registers it
 * with the CacheManager and dispose unregisters it, each acting only from the matching state, so
 * repeated calls do nothing.
 */
package jet.cache;

/**
 * A cache known to the CacheManager under its name once initialised.
 */
public class CacheImpl implements Cache {
	private final String name;
	private long maxMemorySize;
	private Status status = Status.STATUS_UNINITIALISED;

	public CacheImpl(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public synchronized void initialise() {
		if (status == Status.STATUS_UNINITIALISED) {
			status = Status.STATUS_ALIVE;
			CacheManager.getInstance().addCache(this);
		}
	}

	public synchronized void setMaxMemorySize(long bytes) {
		maxMemorySize = bytes;
	}

	public synchronized Status getStatus() {
		return status;
	}

	public synchronized void dispose() {
		if (status == Status.STATUS_ALIVE) {
			status = Status.STATUS_SHUTDOWN;
			// The manager drops the entry only when it is this very object, so another cache later
			// registered under the same name stays.
			CacheManager.getInstance().removeCache(this);
		}
	}
}
