package jet.rptengine.fakeObj;

import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;

/**
 * The record buffer of a container that has no data: it holds no records; the records it makes
 * are FakeRecords.
 */
public class FakeDbBufferCursor implements JDbBufferCursor {

	private final FakeRecordModel model;

	private int position = 0;

	public FakeDbBufferCursor(FakeRecordModel model) {
		this.model = model;
	}

	public void beforeFirst() {
		position = 0;
	}

	/** Nothing to free. */
	public void close() {
	}

	public JRecord createRecord() throws DSException {
		return new FakeRecord(model);
	}

	public int getCurrentEnd() {
		return 0;
	}

	public int getPosition() {
		return position;
	}

	public JRecordModel getRecordModel() {
		return model;
	}

	public int isNoRecord() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean next() {
		return false;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int size() {
		return 0;
	}

}
