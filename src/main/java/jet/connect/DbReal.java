/*
 * Holds one SQL REAL cell as a float. Set stores it and clears the null flag, and the integral
 * views cast it toward zero.
 */
package jet.connect;

/**
 * A float value (java.sql.Types.REAL).
 */
public class DbReal extends DbNumber {

	public float value;

	public DbReal() {
		this(new DbColDesc("", java.sql.Types.REAL, 0, 0, 2));
	}

	public DbReal(DbColDesc desc) {
		super(desc);
	}

	public DbReal(float v) {
		this();
		set(v);
	}

	public float get() {
		return value;
	}

	public void set(float v) {
		value = v;
		bNull = false;
	}

	/**
	 * A double or decimal source rounds to the nearest float, and a value past float range becomes
	 * infinity.
	 */
	protected void setNumber(Number n) {
		set(n.floatValue());
	}

	public int intValue() {
		return (int) value;
	}

	public long longValue() {
		return (long) value;
	}

	public float floatValue() {
		return value;
	}

	public double doubleValue() {
		return (double) value;
	}

	public Object getObject() {
		return bNull ? null : Float.valueOf(value);
	}
}
