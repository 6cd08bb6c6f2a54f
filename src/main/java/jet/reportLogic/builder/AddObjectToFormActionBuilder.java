/*
 * Builds an action that adds a list of report objects to an existing form, through one FormAction.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.report.JetRptForm;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.FormAction;
import jet.reportset.JetRptReport;

public class AddObjectToFormActionBuilder extends EditingActionBuilder {

	private JetRptReport report;
	private Vector rptObjects;
	private JetRptForm rptForm;
	
	public AddObjectToFormActionBuilder(JetRptReport report, JetRptForm form, Vector objects){
		this.report = report;
		this.rptForm = form;
		this.rptObjects = objects;
	}
	
	/**
	 * The objects vector is passed to the FormAction as stored, not copied here.
	 */
	public Action build() {
		FormAction formaction = new FormAction();
		formaction.prepareToAddObjects(report, rptForm, rptObjects);
		getAction().addAtomicAction(formaction);
		return getAction();
	}
}
