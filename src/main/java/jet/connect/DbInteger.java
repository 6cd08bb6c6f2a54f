/*
 * Holds one SQL INTEGER cell and shares the anonymous INTEGER description when built without one.
 * Set stores the int and clears the null flag, and the other views widen it.
 */
package jet.connect;

/**
 * A int value (java.sql.Types.INTEGER).
 */
public class DbInteger extends DbNumber {

	public int value;

	public DbInteger() {
		this(DbValue.INTEGER_DESC);
	}

	public DbInteger(DbColDesc desc) {
		super(desc);
	}

	public DbInteger(int v) {
		this();
		set(v);
	}

	public int get() {
		return value;
	}

	public void set(int v) {
		value = v;
		bNull = false;
	}

	/** Sets the value from a long, cut to an int. */
	public void set(long v) {
		set((int) v);
	}

	/**
	 * A BigDecimal of 7.8 gives 7, and a long or BigDecimal past int range keeps only its low 32
	 * bits.
	 */
	protected void setNumber(Number n) {
		set(n.intValue());
	}

	public int intValue() {
		return value;
	}

	public long longValue() {
		return (long) value;
	}

	public float floatValue() {
		return (float) value;
	}

	public double doubleValue() {
		return (double) value;
	}

	public Object getObject() {
		return bNull ? null : Integer.valueOf(value);
	}
}
