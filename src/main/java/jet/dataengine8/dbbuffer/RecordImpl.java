package jet.dataengine8.dbbuffer;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.util.DbValueable;

public class RecordImpl implements JRecord {
	private int position;
	private int recordIndex;

	public RecordImpl(RecordModel recordModel) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int columnCount() {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbValue getCell(DbColDesc dbColDesc) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbValue getCell(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbValue getCell(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JDbBufferCursor getDependCursor() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getPosition() {
		return position;
	}

	public int getRecordIndex() {
		return recordIndex;
	}

	public JRecordModel getRecordModel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getRowID() throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbValueable getValue(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbValueable getValue(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbValue[] getValueArray() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int indexOfCell(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void refresh(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void refresh() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void refresh(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void refresh(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void refresh(DbColDesc dbColDesc) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setPosition(int i) {
		this.position = i;
	}

	public void setRecordIndex(int i) {
		this.recordIndex = i;
	}

	public int size() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void update() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void update(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void update(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void update(DbColDesc dbColDesc) {
		throw new UnsupportedOperationException("not written yet");
	}
}
