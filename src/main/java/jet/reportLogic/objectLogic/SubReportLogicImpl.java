package jet.reportLogic.objectLogic;

import java.util.List;
import java.util.Map;

import jet.report.JetRptSubReport;

/**
 * The subreport logic. It needs the subreport model of the report, which is not written yet.
 */
class SubReportLogicImpl implements SubReportLogic {

	public JetRptSubReport createSubReport(String reportSet, String report, String view, String displayName,
			List subLinks, List parameterLinks, List returnValues) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void formatSubReport(JetRptSubReport subReport, String reportSet, String report, String view,
			String displayName, List subLinks, List parameterLinks, List returnValues) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Map getSubreportGroupFieldMapping(JetRptSubReport subReport) {
		throw new UnsupportedOperationException("not written yet");
	}
}
