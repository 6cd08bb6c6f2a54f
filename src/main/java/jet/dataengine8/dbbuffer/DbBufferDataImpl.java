package jet.dataengine8.dbbuffer;

import com.mirevo.dataservice.relational.swap.RelationPool;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.JDbBufferWriteAbleCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordModelInfo;

public class DbBufferDataImpl implements JDbBufferData {

	public DbBufferDataImpl(RecordModelInfo recordModelInfo, int i, int i2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addRecord(JRecord jRecord) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void close() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JDbBufferCursor createCursor() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JDbBufferWriteAbleCursor createWriteAbleCursor() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void finish() {
		throw new UnsupportedOperationException("not written yet");
	}

	public RelationPool getRd() {
		throw new UnsupportedOperationException("not written yet");
	}

	public RecordModel getRecordModel() {
		throw new UnsupportedOperationException("not written yet");
	}
}
