/*
 * Builds an editing action that moves a data container's view down to a target group panel. The
 * report, container, target, view center, go-to info center, group indexes and locate values are
 * handed unchanged to GoToAction.prepareToGoDown in build. The resulting action is appended as one
 * atomic action.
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

public class GoDownActionBuilder extends EditingActionBuilder {

	private IReport report;
	private JetRptDataContainer dataContainer;
	private JetRptGroupPanel toGroup;
	private IReportViewCenter vc;
	private GoToInfoCenter gic;
	private int[] groupIndexes;
	private DbValue[] locateValues;

	/**
	 * The casts run at construction, so a container or target of the wrong type fails here with
	 * ClassCastException. The arrays are stored by reference, so changes the caller makes to them
	 * before build are seen by the action.
	 */
	public GoDownActionBuilder(Object report, Object dataContainer,
			Object toGroup, IReportViewCenter vc, GoToInfoCenter gic,
			int[] groupIndexes, DbValue[] locateValues) {
		this.report = report == null ? null : (IReport) report;
		this.dataContainer = (JetRptDataContainer) dataContainer;
		this.toGroup = (JetRptGroupPanel) toGroup;
		this.vc = vc;
		this.gic = gic;
		this.groupIndexes = groupIndexes;
		this.locateValues = locateValues;
	}

	public Action build() {
		GoToAction gAction = new GoToAction();
		gAction.prepareToGoDown(report, dataContainer, toGroup, vc, gic,
				groupIndexes, locateValues);
		getAction().addAtomicAction(gAction);
		return getAction();
	}

}
