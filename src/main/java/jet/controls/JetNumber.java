package jet.controls;

/**
 * A whole number property.
 */
public class JetNumber extends JetProperty {
	private static final long serialVersionUID = 1L;

	public JetNumber() {
		value = Integer.valueOf(0);
	}

	public JetNumber(JetObject owner, String name) {
		super(owner, name, Integer.valueOf(0));
	}

	public JetNumber(JetObject owner, String name, int value) {
		super(owner, name, Integer.valueOf(value));
	}

	public int getPropType() {
		return 5;
	}

	public int get() {
		return intValue();
	}

	/** The value as text; an enumeration gives the key of its value. */
	public String getCurKey() {
		return String.valueOf(intValue());
	}

	public int getInt() {
		return intValue();
	}

	public int intValue() {
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public long longValue() {
		return value instanceof Number ? ((Number) value).longValue() : 0L;
	}

	public float floatValue() {
		return value instanceof Number ? ((Number) value).floatValue() : 0f;
	}

	public double doubleValue() {
		return value instanceof Number ? ((Number) value).doubleValue() : 0d;
	}

	public void set(int v) {
		setObject(Integer.valueOf(v));
	}

	public void setInt(int v) {
		set(v);
	}

	protected Object convert(Object value) {
		if (value == null || value instanceof Integer)
			return value;
		if (value instanceof Number)
			return Integer.valueOf(((Number) value).intValue());
		if (value instanceof Boolean)
			return Integer.valueOf(((Boolean) value).booleanValue() ? 1 : 0);
		return parse(value.toString());
	}

	/** The text is read as a number and cut to a whole one: "3.7" gives 3. */
	protected Object parse(String text) {
		if (text == null || text.trim().length() == 0)
			return null;
		return Integer.valueOf((int) Double.parseDouble(text.trim()));
	}

	/** Whether other holds the same number and change-by. */
	public boolean equal(JetProperty other) {
		return other != null && JetString.eq(value, other.value) && JetString.eq(getChangeByObjectName(), other.getChangeByObjectName());
	}
}
