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

	public void setXNode(CTNode node) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setYNode(CTNode node) {
		throw new UnsupportedOperationException("not written yet");
	}
}
