package jet.rptservice.engine;

import jet.reportset.JetRptReport;

import java.util.Vector;
import jet.rptengine.JReportEngine;
import jet.rptservice.engine.infocenter.ReportCenter;

public class JRSReportEngine {

	public void clearMem() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptReport getReport() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ReportCenter getReportCenter() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JReportEngine getViewEngine(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JReportEngine getViewEngine() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getViewEngines() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getViewNames() {
		throw new UnsupportedOperationException("not written yet");
	}

}
