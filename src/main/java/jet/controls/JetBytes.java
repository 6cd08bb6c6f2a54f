/*
 * Keeps a byte array as a property value; text becomes bytes, and bytes become text again, through
 * the platform's default charset.
 */
package jet.controls;

/**
 * A property holding bytes (a compiled class, for one).
 */
public class JetBytes extends JetProperty {
	private static final long serialVersionUID = 1L;

	public JetBytes() {
	}

	public JetBytes(JetObject owner, String name) {
		super(owner, name);
	}

	public int getPropType() {
		return 0;
	}

	public byte[] get() {
		return (byte[]) value;
	}

	public void set(byte[] bytes) {
		setObject(bytes);
	}

	protected Object parse(String text) {
		return text == null ? null : text.getBytes();
	}

	public String toString() {
		// No value shows as empty text, not null.
		return value == null ? "" : new String((byte[]) value);
	}
}
