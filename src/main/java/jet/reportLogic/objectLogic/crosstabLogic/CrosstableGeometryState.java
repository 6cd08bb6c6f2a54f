package jet.reportLogic.objectLogic.crosstabLogic;

import jet.report.JetRptCTCrossTab;

public class CrosstableGeometryState {

	public CrosstableGeometryState(JetRptCTCrossTab arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getAggFieldHeight(int arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getAggFieldWidth(int arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getColCTDBFieldHeight(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getColCTDBFieldWidth(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getColCTTextFieldWidth(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getColHeaderTextHeight(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getCrosstabHeight() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getCrosstabWidth() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getHorizontalAggTitleHeight(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getRowCTDBFieldHeight(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getRowCTDBFieldWidth(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getRowCTTextFieldHeight(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getRowHeaderTextWidth(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getVerticalAggTitleWidth(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setAggFieldHeight(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setAggFieldWidth(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setColCTDBFieldHeight(int arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCrosstableHeight(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCrosstableWidth(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setHorizontalAggTitleHeight(int arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setRowCTDBFieldWidth(int arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setVerticalAggTitleWidht(int arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

}
