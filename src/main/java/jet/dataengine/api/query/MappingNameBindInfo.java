package jet.dataengine.api.query;

public class MappingNameBindInfo {

	public MappingNameBindInfo(String s, int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getFieldIndex() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getMappingName() {
		throw new UnsupportedOperationException("not written yet");
	}
}
