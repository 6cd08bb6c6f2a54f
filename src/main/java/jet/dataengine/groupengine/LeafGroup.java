package jet.dataengine.groupengine;

public class LeafGroup {

	public Object peek(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int sizeOfRecords() {
		throw new UnsupportedOperationException("not written yet");
	}
}
