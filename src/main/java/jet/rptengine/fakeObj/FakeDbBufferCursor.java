package jet.rptengine.fakeObj;

import jet.dataengine.api.dbbuffer.JRecord;

public class FakeDbBufferCursor {

	public FakeDbBufferCursor(FakeRecordModel arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JRecord createRecord() {
		throw new UnsupportedOperationException("not written yet");
	}

}
