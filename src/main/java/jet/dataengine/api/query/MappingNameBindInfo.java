package jet.dataengine.api.query;

public class MappingNameBindInfo {

	public int getFieldIndex() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getMappingName() {
		throw new UnsupportedOperationException("not written yet");
	}
}
