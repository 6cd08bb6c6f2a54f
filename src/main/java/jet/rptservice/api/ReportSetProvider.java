/*
 * Declares a lookup from a key of any type to a report set.
 */
package jet.rptservice.api;

import jet.reportset.JetRptReportSet;

public interface ReportSetProvider {

	public JetRptReportSet getReportSet(Object key);

}
