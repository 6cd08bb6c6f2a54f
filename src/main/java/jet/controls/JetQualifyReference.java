package jet.controls;

/**
 * A reference to an object that may be named by its qualified name.
 */
public class JetQualifyReference extends JetReference {
	private static final long serialVersionUID = 1L;

	public JetQualifyReference() {
	}

	public JetQualifyReference(JetObject owner, String name) {
		super(owner, name);
	}

	/** Refers to the object named name, looked up when first asked for. */
	public void setInstanceName(String name) {
		setObject(name);
	}

	/**
	 * Refers to obj (an object, or its name): the object referred to counts the owner among its
	 * referencers (getRefObjects), the object referred to before no longer does.
	 */
	public void setObject(Object obj) {
		if (value instanceof JetObject && value != obj)
			((JetObject) value).getRefObjects().remove(owner);
		super.setObject(obj);
		register();
	}

	protected Object resolve() {
		if (value instanceof String && owner != null) {
			String n = (String) value;
			JetObject o = owner.nameToObject(n);
			if (o == null && n.indexOf('.') >= 0)
				o = owner.nameToObject(n.substring(n.lastIndexOf('.') + 1));
			if (o != null) {
				value = o;
				register();
			}
		}
		return value;
	}

	private void register() {
		if (value instanceof JetObject && owner != null && !((JetObject) value).getRefObjects().contains(owner))
			((JetObject) value).getRefObjects().add(owner);
	}
}
