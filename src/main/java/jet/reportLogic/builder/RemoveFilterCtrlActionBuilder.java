/*
 * Builds an editing action that removes a filter control from a report. The constructor rejects
 * any null argument. build then adds one FilterCtrlAction, prepared with the report, the control
 * and the view center, to the inherited action and returns that action.
 */
package jet.reportLogic.builder;

import jet.report.JetRptFilterControl;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.FilterCtrlAction;
import jet.reportset.JetRptReport;
import jet.rptservice.api.infocenter.IReportViewCenter;

public class RemoveFilterCtrlActionBuilder extends EditingActionBuilder
{
	private JetRptReport report;
	private JetRptFilterControl filterCtrl;
	private IReportViewCenter viewCenter;

	public RemoveFilterCtrlActionBuilder(JetRptReport report,
			JetRptFilterControl filterCtrl, IReportViewCenter viewCenter)
			throws ActionBuilderException

	{
		// Checking here means a bad call fails when the builder is made, before any action exists;
		// the message prints all three values so the null one can be seen.
		if (report == null || filterCtrl == null || viewCenter == null)
		{
			throw new ActionBuilderException("Wrong parameters(null object). report: "
					+ report
					+ "  filter control: "
					+ filterCtrl
					+ "  viewCenter: " + viewCenter);
		}
		this.report = report;
		this.filterCtrl = filterCtrl;
		this.viewCenter = viewCenter;
	}

	public Action build()
	{
		FilterCtrlAction action = new FilterCtrlAction();
		action.prepareToRemoveFilterCtrl(report, filterCtrl, viewCenter);
		getAction().addAtomicAction(action);
		return getAction();
	}

}
