package jet.rptservice.engine.infocenter;

import jet.report.JetRptSubReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JSubReportEngine;

public class SubReportInfo {

	public SubReportInfo(String arg0, String arg1, String arg2, String arg3, JetRptReportSet arg4, JetRptSubReport arg5, boolean arg6, int arg7) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addChild(SubReportInfo arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptReportSet getRptSet() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getRsdIndex() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getSubRptName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean getSubRptSetFullPath() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getSubRptSetName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getSubRptViewName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isShared() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setShare(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSubRptViewEngine(JSubReportEngine arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
