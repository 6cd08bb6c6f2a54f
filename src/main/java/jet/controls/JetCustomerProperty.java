package jet.controls;

/**
 * A property of a kind defined by the user: its value is kept as bytes.
 */
public class JetCustomerProperty extends JetProperty {
	private static final long serialVersionUID = 1L;

	public JetCustomerProperty() {
	}

	public JetCustomerProperty(JetObject owner, String name) {
		super(owner, name);
	}

	public int getPropType() {
		return 8;
	}

	protected Object parse(String text) {
		return text == null ? null : text.getBytes();
	}

	protected Object convert(Object value) {
		return value instanceof String ? ((String) value).getBytes() : value;
	}

	/** The value as bytes; no value is no bytes. */
	public byte[] toByteArray() {
		if (value instanceof byte[])
			return (byte[]) value;
		return value == null ? new byte[0] : value.toString().getBytes();
	}
}
