package jet.dataengine8.util;

/** A boolean value as an object, as a record gives the value of a BIT column. */
public class JBoolean {
	private final boolean value;

	public JBoolean(boolean b) {
		this.value = b;
	}

	public boolean booleanValue() {
		return value;
	}

	public String toString() {
		return String.valueOf(value);
	}
}
