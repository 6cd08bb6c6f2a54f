/*
 * Keeps a decimal property value as a Double: other Number types are widened, text is trimmed and
 * parsed, and reads of a missing or non-numeric value give 0.
 */
package jet.controls;

/**
 * A decimal number property.
 */
public class JetDoubleNumber extends JetProperty {
	private static final long serialVersionUID = 1L;

	public JetDoubleNumber() {
		value = Double.valueOf(0);
	}

	public JetDoubleNumber(JetObject owner, String name) {
		super(owner, name, Double.valueOf(0));
	}

	public JetDoubleNumber(JetObject owner, String name, double value) {
		super(owner, name, Double.valueOf(value));
	}

	public int getPropType() {
		return 11;
	}

	public double get() {
		return doubleValue();
	}

	public double doubleValue() {
		return value instanceof Number ? ((Number) value).doubleValue() : 0d;
	}

	public int intValue() {
		// The cast cuts toward zero: 2.9 gives 2, -2.9 gives -2.
		return (int) doubleValue();
	}

	public float floatValue() {
		return (float) doubleValue();
	}

	public void set(double v) {
		setObject(Double.valueOf(v));
	}

	protected Object convert(Object value) {
		if (value == null || value instanceof Double)
			return value;
		if (value instanceof Number)
			return Double.valueOf(((Number) value).doubleValue());
		return parse(value.toString());
	}

	protected Object parse(String text) {
		// Blank text gives null; text that isn't a number, such as abc, throws
		// NumberFormatException.
		if (text == null || text.trim().length() == 0)
			return null;
		return Double.valueOf(text.trim());
	}
}
