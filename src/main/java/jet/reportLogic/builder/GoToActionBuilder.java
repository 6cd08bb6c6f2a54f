/*
 * Builds an editing action that jumps a data container's view to a target group panel. build
 * passes the stored report, container, target, view center, go-to info center, group indexes and
 * located values unchanged to GoToAction.prepareToGoTo. The result is appended as a single atomic
 * action.
 */
package jet.reportLogic.builder;

import jet.connect.DbValue;
import jet.ireport.IReport;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupPanel;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.GoToAction;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.engine.infocenter.GoToInfoCenter;

public class GoToActionBuilder extends EditingActionBuilder {
	
	private IReport report;
	private JetRptDataContainer dataContainer;
	private JetRptGroupPanel toGroup;
	private IReportViewCenter vc;
	private GoToInfoCenter gic;
	private int[] groupIndexes;
	private DbValue[] locatedValues;
	
	/**
	 * The casts happen here, so a wrong-typed container or target fails at construction with
	 * ClassCastException. The index and value arrays keep the caller's references, so later
	 * changes to them reach the action.
	 */
	public GoToActionBuilder(Object report, Object dataContainer,
			Object toGroup, IReportViewCenter vc, GoToInfoCenter gic,
			int[] groupIndexes, DbValue[] locatedValues) {
		this.report = report == null ? null : (IReport)report;
		this.dataContainer = (JetRptDataContainer)dataContainer;
		this.toGroup = (JetRptGroupPanel)toGroup;
		this.vc = vc;
		this.gic = gic;
		this.groupIndexes = groupIndexes;
		this.locatedValues = locatedValues;
	}

	public Action build() {
		GoToAction gAction= new GoToAction();
		gAction.prepareToGoTo(report, dataContainer, toGroup, vc, gic, groupIndexes, locatedValues);
		getAction().addAtomicAction(gAction);
		return getAction();
	}
}
