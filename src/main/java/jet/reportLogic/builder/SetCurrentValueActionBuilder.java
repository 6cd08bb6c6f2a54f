/*
 * Wraps a list of current values for one report component into a single SetCurrentValueAction,
 * prepared with the view center and appended to the builder's composite action. The values list is
 * stored and passed on without copying, so changes the caller makes before build are included.
 */
package jet.reportLogic.builder;

import java.util.List;

import jet.ireport.IReport;
import jet.report.JetRptObject;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.SetCurrentValueAction;
import jet.rptservice.api.infocenter.IReportViewCenter;

public class SetCurrentValueActionBuilder extends EditingActionBuilder {

	private IReport report;
	private JetRptObject comp;
	private List<String> values;
	private IReportViewCenter vc;

	public SetCurrentValueActionBuilder(Object report, Object comp,
			List<String> values, IReportViewCenter vc) {
		this.report = (report == null ? null : (IReport) report);
		this.comp = (JetRptObject) comp;
		this.values = values;
		this.vc = vc;
	}

	public Action build() {

		SetCurrentValueAction action = new SetCurrentValueAction();
		action.prepareToSetCurrentValue(this.comp, this.values, this.vc);
		getAction().addAtomicAction(action);
		
		return getAction();
	}
}
