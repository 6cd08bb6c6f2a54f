/*
 * Builds an editing action that reformats a sub-report. The report set, report, view and display
 * names plus the sub-link, parameter-link and return-value lists are held until build hands them,
 * with the report and sub-report, to one SubReportAction.
 */
package jet.reportLogic.builder;

import java.util.LinkedList;
import java.util.List;

import jet.ireport.IReport;
import jet.report.JetRptSubReport;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.SubReportAction;

public class FormatSubReportActionBuilder extends EditingActionBuilder {
	private IReport report;
	private JetRptSubReport subRpt;
	/**
	 * Seven positional entries in the order the constructor adds them: four names at indexes 0 to
	 * 3, then three lists at 4 to 6. build reads them back by the same indexes and casts, so both
	 * sides must change together.
	 */
	private List params;

	public FormatSubReportActionBuilder(Object originalReport,
			Object subReport, String rptSetName, String rptName,
			String viewName, String subDispName, List subLinkContainers,
			List paramLinks, List returnValueContainers) {

		report = originalReport == null ? null : (IReport) originalReport;
		subRpt = (JetRptSubReport) subReport;
		params = new LinkedList();

		params.add(rptSetName);
		params.add(rptName);
		params.add(viewName);
		params.add(subDispName);
		params.add(subLinkContainers);
		params.add(paramLinks);
		params.add(returnValueContainers);
	}

	public Action build() {
		SubReportAction sAction = new SubReportAction();
		sAction.prepareToFormat(report, subRpt, 
				(String) params.get(0), (String) params.get(1),
				(String) params.get(2), (String) params.get(3),
				(List) params.get(4), (List) params.get(5),
				(List) params.get(6));
		getAction().addAtomicAction(sAction);
		return getAction();
	}
}
