package jet.dataengine.api.dbbuffer;

import jet.dataengine8.dbbuffer.RecordImplCompareAble;

public class RecordConvertor {

	public void Refresh(JRecord jRecord, RecordImplCompareAble recordImplCompareAble) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void Refresh(JRecord jRecord, JRecord jRecord1) {
		throw new UnsupportedOperationException("not written yet");
	}
}
