package jet.rptservice.api;

import jet.reportset.JetRptReportSet;

/**
 * Gives the report set of a ReportSetEnv.
 */
public interface RptSetProvidor {

	public JetRptReportSet getReportSet();

}
