/*
 * Builds a link-to-detail action by keeping the six arguments given at construction and handing
 * them unchanged to GoToAction.prepareToLinkToDetail. Each build call appends one more GoToAction
 * to the same inherited Action and returns it.
 */
package jet.reportLogic.builder;

import jet.connect.DbValue;
import jet.ireport.IReport;
import jet.report.JetRptDataContainer;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.GoToAction;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.engine.infocenter.GoToInfoCenter;

public class LinkToDetailActionBuilder extends EditingActionBuilder {
	
	private IReport report;
	
	private JetRptDataContainer dataContainer;
	
	private IReportViewCenter vc;
	
	private GoToInfoCenter gic;
	
	private int[] groupIndex;
	
	private DbValue[] locatedValue;

	public LinkToDetailActionBuilder(Object report,Object dataContainer,IReportViewCenter vc,GoToInfoCenter gic,int[] groupIndex,DbValue[] locatedValue) {
		// A null report is kept as null, and a non-null one must be an IReport or the cast throws.
		// dataContainer is cast the same way, with null passing through.
		this.report = report==null?null:(IReport)report;
		this.dataContainer = (JetRptDataContainer)dataContainer;
		this.vc = vc;
		this.gic = gic;
		this.groupIndex = groupIndex;
		this.locatedValue = locatedValue;
	}

	public Action build() {								

		GoToAction gAction = new GoToAction();
		gAction.prepareToLinkToDetail(report,dataContainer, vc, gic, groupIndex, locatedValue);
		getAction().addAtomicAction(gAction);		
		
		return getAction();
	}

}
