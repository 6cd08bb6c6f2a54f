package jet.cache;

/**
 * A named cache, alive from initialise to dispose, using at most a set amount of memory.
 */
public interface Cache {
	public String getName();

	/** Makes the cache alive and known to the CacheManager. */
	public void initialise();

	public void setMaxMemorySize(long bytes);

	public Status getStatus();

	/** Empties the cache and ends it. */
	public void dispose();
}
