package jet.controls;

/**
 * A text property.
 */
public class JetString extends JetProperty {
	private static final long serialVersionUID = 1L;

	public JetString() {
	}

	public JetString(JetObject owner, String name) {
		super(owner, name);
	}

	public JetString(JetObject owner, String name, String value) {
		super(owner, name, value);
	}

	public int getPropType() {
		return 6;
	}

	public String get() {
		return (String) value;
	}

	/** The text shown for the value: the value itself. */
	public String getDispName() {
		return get();
	}

	protected Object convert(Object value) {
		return value == null ? null : value.toString();
	}

	/** Whether other holds the same text and change-by. */
	public boolean equal(JetProperty other) {
		return other != null && eq(value, other.value) && eq(getChangeByObjectName(), other.getChangeByObjectName());
	}

	static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
