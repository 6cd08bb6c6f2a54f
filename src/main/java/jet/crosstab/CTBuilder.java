package jet.crosstab;

import jet.connect.Record;
import jet.dataengine.api.schema.olap.cursor.CubeCursor;
import jet.reportset.DataSet;
import jet.rptengine.JReportEngine;

public class CTBuilder {

	public void setEmptyCrosstab(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setMeasureNum(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setMeasureTitleFirst(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setVerticalLayout(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void init() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setLayout(boolean b0, boolean b1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public CTRoot getXRoot() {
		throw new UnsupportedOperationException("not written yet");
	}

	public CTRoot getYRoot() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setNeedCalSpFuc(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setFakeRecord(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addRecord(Record record) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDataSet(DataSet dataSet) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setEngine(JReportEngine jReportEngine) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Fetches the data of the crosstab from the cube of its data set. */
	public void fetchDataFromCube() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void fetchDataFromCube(CubeCursor cubeCursor) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void finish() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setAggNum(int i) {
		throw new UnsupportedOperationException("not written yet");
	}
}
