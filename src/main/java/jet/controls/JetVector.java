package jet.controls;

import java.util.Vector;

/**
 * A list property. As text, the items are joined by BEL characters (\u0007).
 */
public class JetVector extends JetProperty {
	private static final long serialVersionUID = 1L;

	public JetVector() {
		value = new Vector();
	}

	public JetVector(JetObject owner, String name) {
		super(owner, name, new Vector());
	}

	public int getPropType() {
		return 9;
	}

	public Vector get() {
		return (Vector) value;
	}

	public void set(Vector v) {
		setObject(v);
	}

	protected Object convert(Object value) {
		if (value == null || value instanceof Vector)
			return value;
		if (value instanceof java.util.Collection)
			return new Vector((java.util.Collection) value);
		if (value instanceof Object[])
			return new Vector(java.util.Arrays.asList((Object[]) value));
		Vector v = new Vector();
		v.addElement(value);
		return v;
	}

	/** The items of a text joined by BEL characters; empty text is no item. */
	protected Object parse(String text) {
		Vector v = new Vector();
		if (text != null && text.length() > 0) {
			String[] parts = text.split("\007", -1);
			for (int i = 0; i < parts.length; i++)
				v.addElement(parts[i]);
		}
		return v;
	}

	private Vector items() {
		if (!(value instanceof Vector))
			value = new Vector();
		return (Vector) value;
	}

	public void add(Object item) {
		items().addElement(item);
	}

	public boolean remove(Object item) {
		return items().removeElement(item);
	}

	public void clear() {
		items().removeAllElements();
	}

	public int size() {
		return items().size();
	}

	/** Empties the list, its default. */
	public void setDefaults() {
		clear();
	}

	public String[] toStringArray() {
		Vector v = items();
		String[] s = new String[v.size()];
		for (int i = 0; i < s.length; i++)
			s[i] = v.elementAt(i) == null ? null : v.elementAt(i).toString();
		return s;
	}

	/** The items as shown to a reader: their texts joined by commas. */
	public String print() {
		Vector v = items();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < v.size(); i++) {
			if (i > 0)
				sb.append(", ");
			sb.append(v.elementAt(i));
		}
		return sb.toString();
	}

	/** The items as text, joined by BEL characters. */
	public String toString() {
		return value == null ? "" : toUnitString();
	}

	public String toUnitString() {
		if (value == null)
			return null;
		StringBuffer sb = new StringBuffer();
		Vector v = items();
		for (int i = 0; i < v.size(); i++) {
			if (i > 0)
				sb.append('\007');
			sb.append(v.elementAt(i));
		}
		return sb.toString();
	}
}
