package jet.rptservice.engine.infocenter;

import jet.rptservice.api.infocenter.IDataSetCenter;



import java.util.Vector;
import jet.formula.JavaFormula;
import jet.reportset.JetRptReportSet;
import jet.rptservice.engine.JRptSetEngine;

public class ReportSetCenter {

	public DataSetCenter getDataSetCenter(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataSetInfo getDataSetInfo(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getDataSetNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getDataSetParamsWithCache(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getQueryParamsWithCache(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ReportCenter getReportCenter(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ReportViewCenter getReportViewCenter(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptReportSet getRptSet() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JRptSetEngine getRptSetEngine() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getRptSetName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getSerialNo() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The names of the data sets the views of the reports use. */
	public Vector getUsedDataSet(String[] rptNames, Vector[] viewNames) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The names of the data sets the reports use, of the given kind. */
	public Vector getUsedDataSet(int type) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The index of this report set in the RSD file it is run on. */
	public int getRsdIndex() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void prepareJavaFormula(JavaFormula arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void refreshDataSetCenter(ReportViewCenter arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
