package jet.dataengine8.dbbuffer;

import jet.connect.DbColDesc;
import jet.dataengine.api.dbbuffer.RecordModelInfo;

public class RecordModel {

	public RecordModel(RecordModelInfo recordModelInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	public RecordModel(DbColDesc[] dbColDesc) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getColDescs() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isParallel() {
		throw new UnsupportedOperationException("not written yet");
	}
}
