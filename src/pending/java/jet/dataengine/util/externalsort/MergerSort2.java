package jet.dataengine.util.externalsort;

import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;

public class MergerSort2 {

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
