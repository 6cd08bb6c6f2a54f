package jet.controls;

/**
 * A property referring to another object of the tree, or holding one of the values of an
 * enumeration (an attachment that is "None", for one). Set by name, the object is looked up in
 * the owner's tree when first asked for; a key of the enumeration set sets that value instead.
 */
public class JetReference extends JetEnumeration {
	private static final long serialVersionUID = 1L;

	public JetReference() {
		value = null;
	}

	public JetReference(JetObject owner, String name) {
		super(owner, name);
		value = null;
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

	/** Sets the value of the key name of the enumeration set, else refers to the object named name. */
	public void set(String name) {
		if (name != null && getValue(name) >= 0)
			setObject(Integer.valueOf(getValue(name)));
		else
			setObject(name);
	}

	protected Object convert(Object value) {
		return value;
	}

	/** The key of the enumeration value, else the name of the object referred to. */
	public String getCurKey() {
		if (value instanceof Number)
			return super.getCurKey();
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

	/** The name of the object referred to (or the key of the enumeration value). */
	public String toString() {
		Object v = value;
		if (v instanceof Number)
			return super.getCurKey();
		if (v instanceof JetObject)
			return ((JetObject) v).getInstName();
		return v == null ? "" : v.toString();
	}

	public String toUnitString() {
		return value == null ? null : toString();
	}
}
