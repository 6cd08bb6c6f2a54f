/*
 * Builds an editing action that jumps a data container's view to a detail-level target. build
 * hands the stored report, container, target object, view center, go-to info center, group indexes
 * and locate values unchanged to GoToAction.prepareToGoToDetail. The result is appended as one
 * atomic action.
 */
package jet.reportLogic.builder;

import jet.connect.DbValue;
import jet.ireport.IReport;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.GoToAction;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.engine.infocenter.GoToInfoCenter;

public class GoToDetailActionBuilder extends EditingActionBuilder {
	
	private IReport report;
	private JetRptDataContainer dataContainer;
	private JetRptObject toGroup;
	private IReportViewCenter vc;
	private GoToInfoCenter gic;
	private int[] groupIndexes;
	private DbValue[] locateValues;
	
	/**
	 * The target is cast to JetRptObject rather than to a group panel, so any report object type
	 * is accepted. The arrays keep the caller's references, so later changes reach the action.
	 */
	public GoToDetailActionBuilder(Object report, Object dataContainer,
			Object toGroup, IReportViewCenter vc, GoToInfoCenter gic,
			int[] groupIndexes, DbValue[] locateValues) {
		this.report = report == null ? null : (IReport)report;
		this.dataContainer = (JetRptDataContainer)dataContainer;
		this.toGroup = (JetRptObject)toGroup;
		this.vc = vc;
		this.gic = gic;
		this.groupIndexes = groupIndexes;
		this.locateValues = locateValues;
	}

	public Action build() {
		GoToAction gAction= new GoToAction();
		gAction.prepareToGoToDetail(report, dataContainer, toGroup, vc, gic, groupIndexes, locateValues);
		getAction().addAtomicAction(gAction);
		return getAction();
	}
}
