package jet.dataengine.api.dbbuffer;

import jet.dataengine8.dbbuffer.RecordImplCompareAble;
import jet.dataengine8.dbbuffer.RecordModel;

public class RecordConvertor {

	public RecordConvertor(JRecordModel jRecordModel, RecordModel recordModel) {
		throw new UnsupportedOperationException("not written yet");
	}

	public RecordConvertor(JRecordModel jRecordModel, JRecordModel jRecordModel1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void Refresh(JRecord jRecord, RecordImplCompareAble recordImplCompareAble) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void Refresh(JRecord jRecord, JRecord jRecord1) {
		throw new UnsupportedOperationException("not written yet");
	}
}
