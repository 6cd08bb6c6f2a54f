package jet.controls;

/**
 * A property referring to another object of the tree. Set by name, the object is looked up in
 * the owner's tree when first asked for.
 */
public class JetReference extends JetProperty {
	private static final long serialVersionUID = 1L;

	public JetReference() {
	}

	public JetReference(JetObject owner, String name) {
		super(owner, name);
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

	/** Resolves a name to the object of that name in the owner's tree, when there is one. */
	protected Object resolve() {
		if (value instanceof String && owner != null) {
			JetObject o = owner.nameToObject((String) value);
			if (o != null)
				value = o;
		}
		return value;
	}

	public String getRefName() {
		return toString();
	}

	/** The name of the object referred to. */
	public String toString() {
		Object v = value;
		if (v instanceof JetObject)
			return ((JetObject) v).getInstName();
		return v == null ? "" : v.toString();
	}

	public String toUnitString() {
		return value == null ? null : toString();
	}
}
