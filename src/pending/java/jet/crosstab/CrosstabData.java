package jet.crosstab;

import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;

public class CrosstabData {

	public void setRecord(JRecord jRecord) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setMiddleValue(DbValue dbValue) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCtHdCell(CTHdrCell cTHdrCell) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setFormulaValue(String s0, DbValue dbValue) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCtGroup(CTGroup cTGroup) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setXNode(Object o) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setYNode(Object o) {
		throw new UnsupportedOperationException("not written yet");
	}
}
