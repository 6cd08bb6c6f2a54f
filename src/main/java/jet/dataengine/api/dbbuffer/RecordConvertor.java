package jet.dataengine.api.dbbuffer;

public class RecordConvertor {

	public RecordConvertor(JRecordModel jRecordModel, JRecordModel jRecordModel1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void Refresh(JRecord jRecord, JRecord jRecord1) {
		throw new UnsupportedOperationException("not written yet");
	}
}
