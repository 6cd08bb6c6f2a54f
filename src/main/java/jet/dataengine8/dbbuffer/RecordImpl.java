package jet.dataengine8.dbbuffer;

public class RecordImpl {

	public RecordImpl(RecordModel recordModel) {
		throw new UnsupportedOperationException("not written yet");
	}
}
