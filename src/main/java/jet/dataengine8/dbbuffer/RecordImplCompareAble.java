package jet.dataengine8.dbbuffer;

import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.export.excel.v7x.xlsAffix.Cell;

public class RecordImplCompareAble {

	public RecordImplCompareAble(RecordModelInfo recordModelInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int columnCount() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Cell getCell(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public RecordModel getRecordModel() {
		throw new UnsupportedOperationException("not written yet");
	}
}
