package jet.dataengine.api;

/** How much memory the records of a query take in the data engine. */
public class DataCacheInfo {

	private int usedMemory;

	public DataCacheInfo() {
	}

	public DataCacheInfo(int usedMemory) {
		this.usedMemory = usedMemory;
	}

	/** The bytes the records of the query take. */
	public int getUsedMemory() {
		return usedMemory;
	}
}
