package jet.reportLogic.objectLogic;

import java.util.List;
import java.util.Map;

import jet.report.JetRptSubReport;

/**
 * Creation and formatting of subreports: the report they show and how they are linked to the
 * report that holds them.
 */
public interface SubReportLogic {

	/**
	 * A new subreport showing the given report (of the report set, in the view), with its display
	 * name, the links of its data containers, its parameter links and its return values.
	 */
	public JetRptSubReport createSubReport(String reportSet, String report, String view, String displayName,
			List subLinks, List parameterLinks, List returnValues);

	/** Sets the report, display name and links of the subreport. */
	public void formatSubReport(JetRptSubReport subReport, String reportSet, String report, String view,
			String displayName, List subLinks, List parameterLinks, List returnValues);

	/** The group fields of the subreport, by the field of the main report they map to. */
	public Map getSubreportGroupFieldMapping(JetRptSubReport subReport);
}
