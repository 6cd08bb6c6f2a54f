/*
 * Queues one CrosstableAction that sets whether all subtotals are suppressed for the crosstab
 * header picked by isXHeader.
 */
package jet.reportLogic.builder;

import jet.report.JetRptCTCrossTab;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.CrosstableAction;
import jet.reportset.JetRptReport;

public class SuppressCTAllSubTotalBuilder extends EditingActionBuilder{
	
	private JetRptReport report;
	private JetRptCTCrossTab ct;
	private boolean isXHeader;
	private boolean suppress;
	
	public SuppressCTAllSubTotalBuilder( Object report, Object crossTable, boolean isXHeader, boolean suppress ){
		this.report = ( JetRptReport )report;		
		// The crossTable argument must be a JetRptCTCrossTab, or the cast throws
		// ClassCastException.
		this.ct = ( JetRptCTCrossTab )crossTable;
		this.isXHeader = isXHeader;
		this.suppress = suppress;
	}
	
	public Action build(){
		CrosstableAction cAction = new CrosstableAction();
		cAction.prepareToSuppressSubTotal( ct, isXHeader, suppress );	
		getAction().addAtomicAction( cAction );
	
		return getAction();
	}
}
