package jet.dataengine8.core.queryengine.transform;

public class UDCatQueryInfo extends DynamicQueryInfo {

	public Object getCatlogObj() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getDataSourceName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getQueryName() {
		throw new UnsupportedOperationException("not written yet");
	}
}
