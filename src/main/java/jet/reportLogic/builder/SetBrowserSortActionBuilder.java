/*
 * Builds an action that sets the browse-time sort of a data container, in one of two modes fixed
 * by the constructor. The first constructor takes a sort container for the five supported
 * container types and clears isSortByName. The other two accept only group panels or table groups
 * and store parallel vectors of sort names and order strings. build passes whichever inputs the
 * mode selects to one DataContainerFilterAction, appends it to the composite action and wraps any
 * ActionException as ActionBuilderException.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.dataengine.groupengine.GroupConstant;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptParallelGroupPanel;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSortContainer;
import jet.report.chart.JetRptChartPlatform;
import jet.report.gmap.JetRptGMap;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableGroup;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.action.DataContainerFilterAction;
import jet.reportset.JetRptReport;
import jet.rptservice.api.infocenter.IReportViewCenter;

public class SetBrowserSortActionBuilder extends EditingActionBuilder {

	private JetRptReport report;
	private JetRptObject container;
	private IReportViewCenter vc;
	private JetRptSortContainer sc;
	private Vector sortByName;
	private Vector groupOrder;
	/**
	 * Selects which prepareToSetBrowserSort overload build calls: true for the name and order
	 * vectors, false for sc.
	 */
	private boolean isSortByName;

	/**
	 * Accepts only these five exact runtime classes; subclasses do not match.
	 */
	private boolean supportBrowseSort(Object container) {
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

	public SetBrowserSortActionBuilder(Object report, Object container,
			IReportViewCenter vc, JetRptSortContainer sc)
			throws ActionBuilderException {
		if (!report.getClass().getName().equals(JetRptReport.class.getName())) {
			throw new ActionBuilderException(new ClassCastException(report
					.getClass().getName()));
		}
		if (!supportBrowseSort(container)) {
			throw new ActionBuilderException(new ClassCastException(container
					.getClass().getName()));
		}
		this.report = (JetRptReport) report;
		this.container = (JetRptObject) container;
		this.vc = vc;
		this.sc = sc;
		this.isSortByName = false;
	}

	public SetBrowserSortActionBuilder(Object report, Object container,
			IReportViewCenter vc, String sortByName, int orderType)
			throws ActionBuilderException {
		// Here only an exact group panel, parallel group panel or table group is allowed,
		// alongside an exact JetRptReport; the thrown ClassCastException carries no class name.
		if (!(report.getClass().getName().equals(JetRptReport.class.getName()))
				|| !(container.getClass().getName()
						.equals(JetRptGroupPanel.class.getName())
						|| container.getClass().getName().equals(
								JetRptParallelGroupPanel.class.getName()) || container
						.getClass().getName().equals(
								JetRptTableGroup.class.getName()))) {
			throw new ActionBuilderException(new ClassCastException());
		}

		this.report = (JetRptReport) report;
		this.container = (JetRptGroupPanel) container;
		this.vc = vc;
		this.sortByName = new Vector();
		// A null sortByName leaves both vectors empty and the order type unused; otherwise each
		// vector holds one entry at index 0, keeping the name and its order string aligned.
		if (sortByName != null) {
			this.sortByName.add(sortByName);
		}
		this.groupOrder = new Vector();
		if (sortByName != null) {
			this.groupOrder.add(GroupConstant.getStringForOrder(orderType));
		}
		this.isSortByName = true;
	}

	public SetBrowserSortActionBuilder(Object report, Object container,
			IReportViewCenter vc, Vector sortByName, Vector groupOrder)
			throws ActionBuilderException {
		if (!(report.getClass().getName().equals(JetRptReport.class.getName()))
				|| !(container.getClass().getName()
						.equals(JetRptGroupPanel.class.getName())
						|| container.getClass().getName().equals(
								JetRptParallelGroupPanel.class.getName()) || container
						.getClass().getName().equals(
								JetRptTableGroup.class.getName()))) {
			throw new ActionBuilderException(new ClassCastException());
		}

		this.report = (JetRptReport) report;
		this.container = (JetRptGroupPanel) container;
		this.vc = vc;
		// Both vectors are stored without copying, so changes the caller makes before build are
		// seen by the action.
		this.sortByName = sortByName;
		this.groupOrder = groupOrder;
		this.isSortByName = true;
	}

	public Action build() throws ActionBuilderException {
		DataContainerFilterAction fA = new DataContainerFilterAction();
		try {
			if (this.isSortByName) {
				fA.prepareToSetBrowserSort(this.container, this.vc,
						this.sortByName, this.groupOrder);
			} else {
				fA.prepareToSetBrowserSort(this.container, this.vc, this.sc);
			}
		} catch (ActionException e) {
			throw new ActionBuilderException(e);
		}
		getAction().addAtomicAction(fA);
		return getAction();
	}

}
