/*
 * Carries the per-data-container action results and the report view center together as context for
 * one action; either may be null.
 */
package jet.reportLogic.service;

import jet.rptservice.api.infocenter.IReportViewCenter;

public class ActionContext{
	private ActionResult[] actionResults;
	private IReportViewCenter rvc;

	public ActionContext(ActionResult[] ars, IReportViewCenter rvc){
		this.actionResults = ars;
		this.rvc = rvc;
	}

	public ActionResult[] getActionResults(){
		return this.actionResults;
	}

	public IReportViewCenter getIReportViewCenter(){
		return rvc;
	}
}
