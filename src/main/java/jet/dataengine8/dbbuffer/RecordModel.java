package jet.dataengine8.dbbuffer;

public class RecordModel {

	public Object getColDescs() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isParallel() {
		throw new UnsupportedOperationException("not written yet");
	}
}
