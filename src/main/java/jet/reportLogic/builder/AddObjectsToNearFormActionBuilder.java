/*
 * Builds an action that wraps objects in a new form placed under a chosen parent. It creates the
 * form at once, outside the recorded action, then records two steps in order: inserting the form
 * under the parent, then moving the objects into it. The parent is the single selected object when
 * that object can contain others, otherwise the nearest parent from the basic component logic,
 * lifted above text elements.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.report.JetRptForm;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptObject;
import jet.report.JetRptTextBox;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.FormAction;
import jet.reportLogic.action.OtherObjectAction;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;

public class AddObjectsToNearFormActionBuilder extends EditingActionBuilder {

	private JetRptReport report;
	private Vector objects;
	
	public AddObjectsToNearFormActionBuilder(JetRptReport report, Vector objects){
		this.report = report;
		this.objects = objects;
	}
	
	public Action build() {
		BasicComponentLogic basicLogic = ObjectLogicFactory.getBasicComponentLogic();
		JetObject nearParent = null;
		
		// A single selected container is used as the parent itself, except a multi-value
		// container, which falls through to the nearest-parent lookup.
		if (objects.size() == 1){
			JetRptObject rptObj = (JetRptObject)objects.elementAt(0);
			if ((rptObj instanceof JetContainable) &&
				! (rptObj instanceof JetRptMultiValueContainer))
				nearParent = rptObj;
		}
		
		// The three checks run in sequence, each on the result of the one before, so a replace
		// element in a paragraph in a text box climbs three levels to the text box's parent.
		if (nearParent == null){
			nearParent = basicLogic.getNearParent(objects);
			if (nearParent instanceof JetRptParaReplaceElement)
				nearParent = (JetObject)nearParent.getParent();
			if (nearParent instanceof JetRptParagraph)
				nearParent = (JetObject)nearParent.getParent();
			if (nearParent instanceof JetRptTextBox)
				nearParent = (JetObject)nearParent.getParent();
		}
		
		JetRptForm rptForm = null;
		FormAction formAction = new FormAction();
		// The form is created immediately here and is not recorded as an atomic action; only the
		// insert and the add-objects steps below are.
		formAction.prepareToCreate();
		formAction.create();
		rptForm = (JetRptForm)formAction.getCreation();
		
		// 51: component type of a form
		OtherObjectAction ooAction = new OtherObjectAction();
		// The form goes in at position 0 under the chosen parent.
		ooAction.prepareToInsert(51, report, nearParent,rptForm, 0);
		getAction().addAtomicAction(ooAction);
		
		// A second FormAction is used for the add step, because the first one has already done the
		// create.
		formAction = new FormAction();
		formAction.prepareToAddObjects(report, rptForm, objects);
		getAction().addAtomicAction(formAction);
		
		return getAction();
	}

}
