package jet.reportLogic.objectLogic;

import java.util.List;
import java.util.Map;

import jet.report.JetRptSubReport;

/**
 * The subreport logic: a subreport names the report (of a report set, in a view) it shows and
 * holds, as its children, the links of its data containers, its parameter links and its return
 * values.
 */
class SubReportLogicImpl implements SubReportLogic {

	public JetRptSubReport createSubReport(String reportSet, String report, String view, String displayName,
			List subLinks, List parameterLinks, List returnValues) {
		JetRptSubReport subReport = new JetRptSubReport();
		subReport.setEditable();
		formatSubReport(subReport, reportSet, report, view, displayName, subLinks, parameterLinks, returnValues);
		return subReport;
	}

	/** The links and return values given take the place of those the subreport held. */
	public void formatSubReport(JetRptSubReport subReport, String reportSet, String report, String view,
			String displayName, List subLinks, List parameterLinks, List returnValues) {
		subReport.reportSet.set(reportSet);
		subReport.report.set(report);
		subReport.view.set(view);
		subReport.subDispName.set(displayName);
		List[] old = { subReport.getSubLinkContainers(), subReport.getParameterLinks(),
				subReport.getSubReturnValueContainers() };
		List[] links = { subLinks, parameterLinks, returnValues };
		for (int i = 0; i < links.length; i++) {
			for (Object o : old[i])
				subReport.remove((jet.controls.JetObject) o);
			for (int j = 0; links[i] != null && j < links[i].size(); j++)
				ObjectLogicFactory.getBasicComponentLogic().add(subReport, (jet.controls.JetObject) links[i].get(j));
		}
	}

	public Map getSubreportGroupFieldMapping(JetRptSubReport subReport) {
		throw new UnsupportedOperationException("not written yet");
	}
}
