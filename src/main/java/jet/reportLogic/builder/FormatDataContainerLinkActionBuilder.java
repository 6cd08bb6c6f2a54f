/*
 * Builds an editing action that reformats the links of a data container. The sub-report links,
 * parameter links and sub-report return values are held until build passes them, with the report,
 * to a single DataContainerLinkAction.
 */
package jet.reportLogic.builder;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import jet.ireport.IReport;
import jet.report.JetRptDataContainer;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.DataContainerLinkAction;

public class FormatDataContainerLinkActionBuilder extends EditingActionBuilder {
	private IReport report;
	private JetRptDataContainer dataContainer;
	/**
	 * Positional list: index 0 holds the sub links, 1 the parameter links and 2 the return values.
	 * The constructor's add order and build's get indexes must stay in step.
	 */
	private List params;
	public FormatDataContainerLinkActionBuilder(Object originalReport, JetRptDataContainer dataContainer,
			Vector subLinks, Vector paramLinks, Vector SubReturnValues) {
		this.report = originalReport == null ? null : (IReport)originalReport;
		this.dataContainer = dataContainer;
		this.params = new LinkedList();
		this.params.add(subLinks);
		this.params.add(paramLinks);
		this.params.add(SubReturnValues);
	}

	public Action build() {
		DataContainerLinkAction dcLinkAction = new DataContainerLinkAction();
		dcLinkAction.prepareToFormat(report, dataContainer, 
				(Vector)params.get(0), (Vector)params.get(1), (Vector)params.get(2));
		getAction().addAtomicAction(dcLinkAction);
		return getAction();
	}

}
