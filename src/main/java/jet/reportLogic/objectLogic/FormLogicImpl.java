package jet.reportLogic.objectLogic;

import java.util.Vector;

import jet.controls.JetObject;
import jet.report.JetRptForm;
import jet.report.JetRptObject;

/**
 * The form logic. It needs the way a form of the report model keeps its objects, which is not
 * written yet.
 */
class FormLogicImpl implements FormLogic {

	public JetRptForm getObjectBelongFrom(JetRptObject object) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector<JetObject> getFromContainObjects(JetRptForm form) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addObjectToForm(JetRptForm form, JetRptObject object) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteObjectFromForm(JetRptForm form, JetRptObject object) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptForm createForm() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addObjectsToForm(JetRptForm form, Vector objects) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteObjectsFromForm(JetRptForm form, Vector objects) {
		throw new UnsupportedOperationException("not written yet");
	}
}
