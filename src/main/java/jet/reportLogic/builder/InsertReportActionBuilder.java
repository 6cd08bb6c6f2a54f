/*
 * Queues one ReportAction that inserts a report into a report set, passing -1 as the position
 * instead of a chosen index.
 */
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.ReportAction;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;

public class InsertReportActionBuilder extends InsertingActionBuilder {
	private JetRptReportSet rptSet;
	private JetRptReport report;

    public InsertReportActionBuilder(Object rptSet, Object report){
        // Both arguments are cast here, so a wrong type fails with ClassCastException at
        // construction rather than in build().
        this.rptSet = (JetRptReportSet)rptSet;
        this.report = (JetRptReport)report;
    }

	public Action build() {
		ReportAction rAction = new ReportAction();
		rAction.prepareToInsert(rptSet, report, -1);
		getAction().addAtomicAction(rAction);

		return getAction();
	}
}
