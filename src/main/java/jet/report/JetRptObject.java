package jet.report;

import jet.util.HashVector;
import jet.controls.JetPropertyGroup;
import java.util.Vector;
import java.util.List;
import java.util.Hashtable;
import java.util.Enumeration;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;

/**
 * Base of every object of a report: report sets, reports, their components and the property
 * holders beneath them.
 */
public class JetRptObject extends JetObject {
	private JetString viewComponentName = new JetString(this, "ViewComponentName");

	/** Instance name of the form this object belongs to; empty when it belongs to none. */
	private JetString belongForm = new JetString(this, "BelongForm");

	public JetRptObject() {
		belongForm.enableAllChangeBys(false);
		belongForm.setEditFlag(0);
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
		return viewComponentName.get();
	}

	public void setViewComponentName(String name) {
		viewComponentName.set(name);
	}

	/** The value of the DisplayName property, or null when the object has none or it is empty. */
	public String getDisplayName() {
		return getRptObjectDisplayName();
	}

	/**
	 * The property groups of the object, in order: each group name with the names of its
	 * properties.
	 */
	public HashVector<String, List<String>> getPropGrpsDesc() {
		HashVector<String, List<String>> desc = new HashVector<String, List<String>>();
		HashVector groups = getPropertyGroups();
		for (Enumeration e = groups.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			JetPropertyGroup group = (JetPropertyGroup) groups.get(key);
			List<String> names = new Vector<String>();
			for (Object p : group.getProperties())
				names.add(((JetProperty) p).getName());
			desc.put(String.valueOf(key), names);
		}
		return desc;
	}

	/** The names of the properties of the object. */
	public String[] getPropNames() {
		Vector<String> names = new Vector<String>();
		for (Enumeration e = getProperties().keys(); e.hasMoreElements();)
			names.add(String.valueOf(e.nextElement()));
		return names.toArray(new String[names.size()]);
	}

	/** Forgets that obj refers to this object. */
	public void removeReferencer(JetRptObject obj) {
		getRefObjects().remove(obj);
	}

	public Hashtable getPrimProp() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setChangeBy(int propId, String name) {
		throw new UnsupportedOperationException("not written yet");
	}
}
