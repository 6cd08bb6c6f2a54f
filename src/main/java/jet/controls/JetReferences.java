package jet.controls;

import java.util.Vector;

/**
 * A property referring to several objects of the tree. As text, their names are joined by BEL
 * characters (\u0007); the objects are looked up in the owner's tree when asked for, and kept once all are found.
 */
public class JetReferences extends JetProperty {
	private static final long serialVersionUID = 1L;

	public JetReferences() {
	}

	public JetReferences(JetObject owner, String name) {
		super(owner, name);
	}

	public int getPropType() {
		return 0;
	}

	/** The objects referred to; names not found in the tree are left out. */
	public JetObject[] get() {
		Object v = resolve();
		return v instanceof JetObject[] ? (JetObject[]) v : new JetObject[0];
	}

	public Object getObject() {
		if (isChangeByOther())
			return super.getObject();
		return resolve();
	}

	public int getLength() {
		return get().length;
	}

	/** Adds obj to the objects referred to, unless it is one of them already. */
	public void set(JetObject obj) {
		JetObject[] a = get();
		for (int i = 0; i < a.length; i++)
			if (a[i] == obj)
				return;
		JetObject[] n = new JetObject[a.length + 1];
		System.arraycopy(a, 0, n, 0, a.length);
		n[a.length] = obj;
		setObject(n);
	}

	/** Removes obj from the objects referred to. */
	public void removeReference(JetObject obj) {
		JetObject[] a = get();
		Vector v = new Vector();
		for (int i = 0; i < a.length; i++)
			if (a[i] != obj)
				v.addElement(a[i]);
		if (v.size() != a.length)
			setObject(convert(v));
	}

	protected Object convert(Object value) {
		if (value instanceof Vector) {
			Vector v = (Vector) value;
			JetObject[] a = new JetObject[v.size()];
			v.copyInto(a);
			return a;
		}
		return value;
	}

	private Object resolve() {
		if (value instanceof String) {
			String text = (String) value;
			Vector found = new Vector();
			boolean complete = owner != null || text.length() == 0;
			if (owner != null && text.length() > 0) {
				String[] names = text.split("\007");
				for (int i = 0; i < names.length; i++) {
					JetObject o = owner.nameToObject(names[i]);
					if (o != null)
						found.addElement(o);
					else
						complete = false;
				}
			}
			JetObject[] a = new JetObject[found.size()];
			found.copyInto(a);
			if (!complete)
				return a;
			value = a;
		}
		return value;
	}

	public String toString() {
		if (value instanceof String)
			return (String) value;
		JetObject[] a = get();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < a.length; i++) {
			if (i > 0)
				sb.append('\007');
			sb.append(a[i].getInstName());
		}
		return sb.toString();
	}

	public String toUnitString() {
		return value == null ? null : toString();
	}
}
