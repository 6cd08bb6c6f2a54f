package jet.controls;

import java.util.Vector;

/**
 * A named group of the properties of an object, as an inspector shows them.
 */
public class JetPropertyGroup implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private Vector properties = new Vector();

	public JetPropertyGroup(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The properties of the group, in the order they were added. */
	public Vector getProperties() {
		return properties;
	}

	public void add(JetProperty prop) {
		if (!properties.contains(prop))
			properties.addElement(prop);
	}

	public void remove(JetProperty prop) {
		properties.removeElement(prop);
	}

	public boolean contains(JetProperty prop) {
		return properties.contains(prop);
	}
}
