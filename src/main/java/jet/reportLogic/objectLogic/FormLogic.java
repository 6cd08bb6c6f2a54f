package jet.reportLogic.objectLogic;

import java.util.Vector;

import jet.controls.JetObject;
import jet.report.JetRptForm;
import jet.report.JetRptObject;

/**
 * The membership of report objects in the forms of a report.
 */
public interface FormLogic {

	/** The form the object belongs to, or null. */
	public JetRptForm getObjectBelongFrom(JetRptObject object);

	/** The objects that belong to the form. */
	public Vector<JetObject> getFromContainObjects(JetRptForm form);

	public void addObjectToForm(JetRptForm form, JetRptObject object);

	public void deleteObjectFromForm(JetRptForm form, JetRptObject object);

	/** A new form. */
	public JetRptForm createForm();

	public void addObjectsToForm(JetRptForm form, Vector objects);

	public void deleteObjectsFromForm(JetRptForm form, Vector objects);
}
