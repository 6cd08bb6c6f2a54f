package jet.dataengine8.dbbuffer;

import jet.connect.DbColDesc;
import jet.connect.Groupable;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.dbbuffer.RecordModelInfo;

public class RecordModel implements JRecordModel {
	private Groupable groupable;

	public RecordModel(RecordModelInfo recordModelInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	public RecordModel(DbColDesc[] dbColDesc) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int countColumns() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void dump(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbColDesc getColDesc(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbColDesc[] getColDescs() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getFetchTime() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Groupable getGroupable() {
		return groupable;
	}

	public int getRecordSize() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int indexOfCell(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isParallel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setGroupable(Groupable groupable) {
		this.groupable = groupable;
	}
}
