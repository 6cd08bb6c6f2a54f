package jet.report;

import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;

/**
 * Base of every object of a report: report sets, reports, their components and the property
 * holders beneath them.
 */
public class JetRptObject extends JetObject {

	/** Instance name of the form this object belongs to; empty when it belongs to none. */
	private JetString belongForm = new JetString(this, "BelongForm");

	public JetRptObject() {
		belongForm.enableAllChangeBys(false);
		belongForm.setEditFlag(0);
	}

	/**
	 * The top of the tree that holds obj (obj itself when it has no parent).
	 */
	public static JetObject getRoot(JetObject obj) {
		JetObject cur = obj;
		while (cur != null) {
			Object parent = cur.getParent();
			if (!(parent instanceof JetObject))
				break;
			cur = (JetObject) parent;
		}
		return cur;
	}

	/** The value of the DisplayName property, or null when the object has none or it is empty. */
	public String getRptObjectDisplayName() {
		JetProperty p = nameToProperty("DisplayName");
		if (p == null)
			return null;
		Object v = p.getObject();
		if (v == null || v.toString().length() == 0)
			return null;
		return v.toString();
	}

	public String getBelongFormInstName() {
		String name = belongForm.get();
		return name == null || name.length() == 0 ? null : name;
	}

	public void setBelongFormInstName(String formInstName) {
		belongForm.set(formInstName);
	}

	public String getViewComponentName() {
		throw new UnsupportedOperationException("not written yet");
	}
}
