package jet.controls.editor;

import java.util.Vector;

import jet.controls.JetObject;

/**
 * One step of an action: properties of an object set to values given as text.
 */
public class PropertyAtomicDoAction {
	private JetObject target;
	private Vector names = new Vector();
	private Vector values = new Vector();

	public PropertyAtomicDoAction(JetObject target) {
		this.target = target;
	}

	/** Adds the setting of the property name to value. */
	public void addProperty(String name, String value) {
		names.addElement(name);
		values.addElement(value);
	}

	/** The names of the properties set, in order. */
	public Vector getPropertiesName() {
		return names;
	}
}
