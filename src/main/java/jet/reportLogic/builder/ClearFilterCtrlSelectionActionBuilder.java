/*
 * Builds an action that either clears a filter control's current selection or clears its value
 * history, depending on a flag. Both constructors reject a null report, filter control or view
 * center with ActionBuilderException, whose message lists all three values. Each build queues
 * exactly one FilterCtrlAction.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.JetRptFilterControl;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.FilterCtrlAction;
import jet.rptservice.api.infocenter.IReportViewCenter;

public class ClearFilterCtrlSelectionActionBuilder extends EditingActionBuilder {
	private IReport report;
	private JetRptFilterControl filterCtrl;
	private IReportViewCenter viewCenter;
	private boolean clearValueHistory = false;
	
	/**
	 * Leaves clearValueHistory false, so build clears the selection rather than the history.
	 */
	public ClearFilterCtrlSelectionActionBuilder(Object report, JetRptFilterControl filterCtrl, IReportViewCenter viewCenter) throws ActionBuilderException {
		if (report == null || filterCtrl == null || viewCenter == null)
			throw new ActionBuilderException("Wrong parameters(null object). report: " + report + "  filter control: " +
											 filterCtrl + "  viewCenter: " + viewCenter);
		this.report = report == null ? null : (IReport)report;
		this.filterCtrl = filterCtrl;
		this.viewCenter = viewCenter;
	}
	
	/**
	 * A true clearValueHistory makes build clear the control's value history instead of its
	 * current selection.
	 */
	public ClearFilterCtrlSelectionActionBuilder(Object report, JetRptFilterControl filterCtrl, boolean clearValueHistory, IReportViewCenter viewCenter) throws ActionBuilderException {
		if (report == null || filterCtrl == null || viewCenter == null)
			throw new ActionBuilderException("Wrong parameters(null object). report: " + report + "  filter control: " +
											 filterCtrl + "  viewCenter: " + viewCenter);
		this.report = report == null ? null : (IReport)report;
		this.filterCtrl = filterCtrl;
		this.viewCenter = viewCenter;
		this.clearValueHistory = clearValueHistory;
	}

	public Action build() {
		FilterCtrlAction action = null;
		// Both branches pass the same report, control and view center; only the FilterCtrlAction
		// preparation differs.
		if(!clearValueHistory){
			action = new FilterCtrlAction();
			action.prepareToClearSelection(report, filterCtrl, this.viewCenter);
			this.getAction().addAtomicAction(action);	
			return this.getAction();
		}else{
			action = new FilterCtrlAction();
			action.prepareToClearFilterCtrlValueHistory(report, filterCtrl, this.viewCenter);
			this.getAction().addAtomicAction(action);
			return this.getAction();
		}
	}

}
