/*
 * Queues one ReportAction that sets whether the given JetRptReport is columned; build() adds it to
 * the builder's action and returns that action.
 */
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.ReportAction;
import jet.reportset.JetRptReport;

public class SetReportColumnedActionBuilder extends EditingPropertyActionBuilder{
	
	private JetRptReport report;
	private boolean isColumned;
	public SetReportColumnedActionBuilder( Object report, boolean isColumned ){
		// The report argument must be a JetRptReport, or this cast throws ClassCastException.
		this.report = ( JetRptReport )report;		
		this.isColumned = isColumned;
	}
	
	public Action build(){
		ReportAction rAction = new ReportAction();
		rAction.prepareToSetColumned( report, isColumned );	
		getAction().addAtomicAction( rAction );
	
		return getAction();
	}
}
