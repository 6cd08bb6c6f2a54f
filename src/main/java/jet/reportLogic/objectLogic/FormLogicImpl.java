/*
 * Keeps form membership as instance-name strings in a form's formComps vector and resolves them
 * back to objects on read. Lookup of an object's form walks the whole tree from its root, and
 * changes are made on the Vector that formComps.get() returns.
 */
package jet.reportLogic.objectLogic;

import java.util.Vector;

import jet.controls.JetObject;
import jet.report.JetRptForm;
import jet.report.JetRptObject;
import jet.util.TreeIterater;

/**
 * The form logic. A form keeps the instance names of its objects in its formComps list; an object
 * belongs to the form of its tree whose list holds its name.
 */
class FormLogicImpl implements FormLogic {

	public JetRptForm getObjectBelongFrom(JetRptObject object) {
		String name = object.getInstName();
		// Starting at the root finds a form anywhere in the report, not just an ancestor.
		TreeIterater it = new TreeIterater(JetObject.getRoot(object), false);
		Object o;
		// The first listing form in iteration order wins.
		while ((o = it.next()) != null)
			if (o instanceof JetRptForm && ((JetRptForm) o).formComps.get().contains(name))
				return (JetRptForm) o;
		return null;
	}

	public Vector<JetObject> getFromContainObjects(JetRptForm form) {
		Vector<JetObject> ret = new Vector<JetObject>();
		Vector names = form.formComps.get();
		for (int i = 0; i < names.size(); i++) {
			// Names that nameToObject does not resolve are skipped, so the result can be shorter
			// than the name list.
			JetObject obj = form.nameToObject((String) names.get(i));
			if (obj != null)
				ret.add(obj);
		}
		return ret;
	}

	public void addObjectToForm(JetRptForm form, JetRptObject object) {
		Vector names = form.formComps.get();
		// The contains check makes a repeated add a no-op, keeping each name once.
		if (!names.contains(object.getInstName()))
			names.add(object.getInstName());
	}

	public void deleteObjectFromForm(JetRptForm form, JetRptObject object) {
		// Vector.remove(Object) drops the first equal name; an absent name leaves the list
		// unchanged.
		form.formComps.get().remove(object.getInstName());
	}

	public JetRptForm createForm() {
		JetRptForm form = new JetRptForm();
		form.setEditable();
		return form;
	}

	public void addObjectsToForm(JetRptForm form, Vector objects) {
		// Each element is cast to JetRptObject; any other type throws ClassCastException.
		for (int i = 0; i < objects.size(); i++)
			addObjectToForm(form, (JetRptObject) objects.get(i));
	}

	public void deleteObjectsFromForm(JetRptForm form, Vector objects) {
		for (int i = 0; i < objects.size(); i++)
			deleteObjectFromForm(form, (JetRptObject) objects.get(i));
	}
}
