/*
 * Builds an action that adds a page panel to a report, through one PagePanelAction.
 */
package jet.reportLogic.builder;

import jet.report.JetRptPagePanel;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PagePanelAction;
import jet.reportset.JetRptReport;

public class AddPagePanelActionBuilder extends InsertingActionBuilder {
	private JetRptReport report;
	private JetRptPagePanel pagePanel;
	
	public AddPagePanelActionBuilder(Object report, Object pagePanel){
		this.report = (JetRptReport)report;
		this.pagePanel = (JetRptPagePanel)pagePanel;
	}

	/**
	 * Both values were cast in the constructor, so an object of the wrong type fails when the
	 * builder is made, not here.
	 */
	public Action build() {
		PagePanelAction pAction = new PagePanelAction();
		pAction.prepareToAdd(report, pagePanel);
		getAction().addAtomicAction(pAction);
		return getAction();
	}

}
