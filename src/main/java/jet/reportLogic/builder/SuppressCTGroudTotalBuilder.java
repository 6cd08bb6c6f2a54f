package jet.reportLogic.builder;

import jet.report.JetRptCTCrossTab;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.CrosstableAction;
import jet.reportset.JetRptReport;

/**
 * 
 * <p>
 * Title:a builder for crosstab to suppress the group total
 * </p>
 * 
 */
public class SuppressCTGroudTotalBuilder extends EditingActionBuilder
{
	//fields  
    private JetRptReport report;
	private JetRptCTCrossTab crossTab;
	private boolean isXHeader;
	private boolean suppress;
	
	/**
	 * The only constructor.
	 * @param report the report that contains the edited crosstab
	 * @param crossTable the edited crosstab
	 * @param isXHeader true if the total of the x header is meant
	 * @param suppress true to suppress the total, false to show it
	 */
	public SuppressCTGroudTotalBuilder(Object report,Object crossTable,boolean isXHeader, boolean suppress)
	{
	    // Both arguments are cast on entry, so an object of the wrong type fails here with a
	    // ClassCastException rather than later in build(); null passes the cast.
	    this.report = (JetRptReport)report;
		this.crossTab = (JetRptCTCrossTab)crossTable;
		this.isXHeader = isXHeader;
		this.suppress = suppress;
	}

	/**
	 * @inherit doc
	 */
	public Action build()
	{
        // One crosstab action is queued on the builder's action, and that same action is returned.
        CrosstableAction cAction = new CrosstableAction();
		cAction.prepareToSuppressGroudTotal(crossTab, isXHeader, suppress);
		this.getAction().addAtomicAction(cAction);
		return this.getAction();
	}

}
