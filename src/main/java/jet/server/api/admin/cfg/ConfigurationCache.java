package jet.server.api.admin.cfg;

/**
 * The configuration of the cached query results.
 */
public interface ConfigurationCache {

	public boolean isAutoCache();

	/** In megabytes. */
	public int getCRDMemoryUsage();

	/** In megabytes. */
	public int getMaxDiskUsage();

	public boolean isNeverExpire();

	/** In seconds. */
	public long getExpiredTime();
}
