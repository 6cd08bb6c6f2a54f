package jet.rptservice.engine.infocenter;

import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;

public class ReportCenter {

	public void addMissedNoSharedSubReportException(String arg0, Exception arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addMissedNoSharedSubReportException(String arg0, JRScheduleException arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addMissedSharedSubReportException(String arg0, Exception arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addMissedSharedSubReportException(String arg0, JRScheduleException arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Exception getMissedNoSharedSubReportException(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Exception getMissedSharedSubReportException(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptReport getReport() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getRptName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ReportViewCenter getReportViewCenter(String viewName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ReportSetCenter getRptSetCenter() {
		throw new UnsupportedOperationException("not written yet");
	}

}
