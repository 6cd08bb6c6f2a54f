package jet.server.cache.core;

/**
 * The settings of a cache: its name, how many elements it holds in memory, and after how many
 * seconds its elements expire.
 */
public class CacheAttributesImpl {

	private final String name;

	private final int capacity;

	private final boolean memoryCache;

	private final int diskLimit;

	private final int expireTime;

	/**
	 * @param capacity    the most elements kept; beyond it the least recently used goes
	 * @param memoryCache whether the elements are kept in memory
	 * @param diskLimit   the most elements kept on disk
	 * @param expireTime  seconds after which an element expires; 0 or less for never
	 */
	public CacheAttributesImpl(String name, int capacity, boolean memoryCache, int diskLimit, int expireTime) {
		this.name = name;
		this.capacity = capacity;
		this.memoryCache = memoryCache;
		this.diskLimit = diskLimit;
		this.expireTime = expireTime;
	}

	public String getName() {
		return name;
	}

	public int getCapacity() {
		return capacity;
	}

	public boolean isMemoryCache() {
		return memoryCache;
	}

	public int getDiskLimit() {
		return diskLimit;
	}

	public int getExpireTime() {
		return expireTime;
	}
}
