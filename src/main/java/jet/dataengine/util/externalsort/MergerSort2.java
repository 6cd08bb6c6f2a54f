package jet.dataengine.util.externalsort;

import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordModelInfo;

public class MergerSort2 {

	public MergerSort2(RecordModelInfo recordModelInfo, int i, int[] i2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void appendRecord(JRecord jRecord) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void close() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JDbBufferCursor finish() {
		throw new UnsupportedOperationException("not written yet");
	}
}
