/*
 * A true/false property. Convert keeps null and Booleans and reads any other object by its trimmed
 * text, and parse accepts "true" in any letter case. BooleanValue gives false for null or for
 * anything that is not a Boolean.
 */
package jet.controls;

/**
 * A true/false property.
 */
public class JetBoolean extends JetProperty {
	private static final long serialVersionUID = 1L;

	public JetBoolean() {
		value = Boolean.FALSE;
	}

	public JetBoolean(JetObject owner, String name) {
		super(owner, name, Boolean.FALSE);
	}

	public JetBoolean(JetObject owner, String name, boolean value) {
		super(owner, name, Boolean.valueOf(value));
	}

	public int getPropType() {
		return 1;
	}

	public boolean get() {
		return booleanValue();
	}

	public boolean booleanValue() {
		return value instanceof Boolean && ((Boolean) value).booleanValue();
	}

	public void set(boolean b) {
		setObject(Boolean.valueOf(b));
	}

	protected Object convert(Object value) {
		if (value == null || value instanceof Boolean)
			return value;
		// Boolean.valueOf ignores letter case, so " TRUE " gives true and "yes" gives false.
		return Boolean.valueOf(value.toString().trim());
	}

	/** "true" in any letter case is true, anything else false. */
	protected Object parse(String text) {
		return Boolean.valueOf(text != null && text.trim().equalsIgnoreCase("true"));
	}
}
