package jet.dataengine.api;

/** What the cache of a query's records takes. */
public class DataCacheInfo {

	/** The bytes the cached records take in memory. */
	private int usedMemory;

	public DataCacheInfo() {
	}

	public DataCacheInfo(int usedMemory) {
		this.usedMemory = usedMemory;
	}

	public int getUsedMemory() {
		return usedMemory;
	}
}
