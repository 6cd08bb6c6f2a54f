/*
 * Validates a report and a data container, then wraps a browse-filter expression into a single
 * DataContainerFilterAction appended to the builder's composite action. The constructor rejects
 * unsupported arguments with ActionBuilderException, and build turns any ActionException raised
 * while preparing the filter into that same exception type.
 */
package jet.reportLogic.builder;

import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.gmap.JetRptGMap;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.action.DataContainerFilterAction;
import jet.reportset.JetRptReport;
import jet.rptservice.api.infocenter.IReportViewCenter;

/**
 * 设置联查过滤条件的Action构造器
 */
public class SetBrowserFilterActionBuilder extends EditingActionBuilder {

	private JetRptReport report;
	private JetRptObject container;
	private IReportViewCenter vc;
	private IExpression exp;

	/**
	 * Compares exact runtime class names, so subclasses of the five listed types are rejected; a
	 * null container throws NullPointerException here.
	 */
	private boolean supportBrowseFilter(Object container) {
		return container.getClass().getName().equals(
				JetRptSectionObject.class.getName())
				|| container.getClass().getName().equals(
						JetRptNewTable.class.getName())
				|| container.getClass().getName().equals(
						JetRptCTCrossTab.class.getName())
				|| container.getClass().getName().equals(
						JetRptChartPlatform.class.getName())
				|| container.getClass().getName().equals(
						JetRptGMap.class.getName());
	}

	public SetBrowserFilterActionBuilder(Object report, Object container,
			IReportViewCenter vc, IExpression exp)
			throws ActionBuilderException {
		// The report must be exactly JetRptReport; the wrapped ClassCastException carries the
		// offending class name.
		if (!report.getClass().getName().equals(JetRptReport.class.getName())) {
			throw new ActionBuilderException(new ClassCastException(report
					.getClass().getName()));
		}
		if (!supportBrowseFilter(container)) {
			throw new ActionBuilderException(new ClassCastException(container
					.getClass().getName()));
		}
		this.report = (JetRptReport) report;
		this.container = (JetRptObject) container;
		this.vc = vc;
		this.exp = exp;
	}

	public Action build() throws ActionBuilderException {
		DataContainerFilterAction fA = new DataContainerFilterAction();
		try {
			// On failure the exception is rethrown wrapped before the add below, so nothing is
			// appended to the composite action.
			fA.prepareToSetBrowserFilter(this.container, this.vc, exp);
		} catch (ActionException e) {
			throw new ActionBuilderException(e);
		}
		getAction().addAtomicAction(fA);
		return getAction();
	}
}
