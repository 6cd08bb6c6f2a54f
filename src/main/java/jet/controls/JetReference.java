package jet.controls;

/**
 * A property referring to another object of the tree, or holding a number (a length in units).
 * Set by name, the object is looked up in the owner's tree when first asked for; a number written
 * as text sets the number instead.
 */
public class JetReference extends JetUnitNumber {
	private static final long serialVersionUID = 1L;

	public JetReference() {
		value = null;
	}

	public JetReference(JetObject owner, String name) {
		super(owner, name);
		value = null;
	}

	/** A property holding the number value (a length in units) until it is set. */
	public JetReference(JetObject owner, String name, int value) {
		super(owner, name, value);
	}

	public int getPropType() {
		return 10;
	}

	/** The object referred to, looked up by name when it was set by name. */
	public Object getObject() {
		if (isChangeByOther())
			return super.getObject();
		return resolve();
	}

	public Object getValue() {
		return resolve();
	}

	/** Refers to obj (an object, or its name). */
	public void setReference(Object obj) {
		setObject(obj);
	}

	/** Sets the number written in name, else refers to the object named name. */
	public void set(String name) {
		try {
			setObject(parse(name));
		} catch (NumberFormatException e) {
			setObject(name);
		}
	}

	protected Object convert(Object value) {
		return value;
	}

	/** The number as text, else the name of the object referred to. */
	public String getCurKey() {
		return toString();
	}

	public String getRefName() {
		return toString();
	}

	/** Resolves a name to the object of that name in the owner's tree, when there is one. */
	protected Object resolve() {
		if (value instanceof String && owner != null) {
			JetObject o = owner.nameToObject((String) value);
			if (o != null)
				value = o;
		}
		return value;
	}

	/** The name of the object referred to (or the number). */
	public String toString() {
		Object v = value;
		if (v instanceof Number)
			return String.valueOf(((Number) v).intValue());
		if (v instanceof JetObject)
			return ((JetObject) v).getInstName();
		return v == null ? "" : v.toString();
	}

	public String toUnitString() {
		return value == null ? null : toString();
	}
}
