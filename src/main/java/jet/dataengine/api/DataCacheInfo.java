package jet.dataengine.api;

public class DataCacheInfo {

	public int getUsedMemory() {
		throw new UnsupportedOperationException("not written yet");
	}
}
