/*
 * Holds one SQL DOUBLE cell. Set stores the value and clears the null flag, and a fresh value
 * starts null. The narrowing views cast the value.
 */
package jet.connect;

/**
 * A double value (java.sql.Types.DOUBLE).
 */
public class DbDouble extends DbNumber {

	public double value;

	public DbDouble() {
		this(new DbColDesc("", java.sql.Types.DOUBLE, 0, 0, 2));
	}

	public DbDouble(DbColDesc desc) {
		super(desc);
	}

	public DbDouble(double v) {
		this();
		set(v);
	}

	public double get() {
		return value;
	}

	public void set(double v) {
		value = v;
		bNull = false;
	}

	protected void setNumber(Number n) {
		set(n.doubleValue());
	}

	public int intValue() {
		// The cast cuts toward zero and clamps: 2.9 gives 2, -2.9 gives -2, and 1e20 gives
		// Integer.MAX_VALUE.
		return (int) value;
	}

	public long longValue() {
		return (long) value;
	}

	public float floatValue() {
		return (float) value;
	}

	public double doubleValue() {
		return value;
	}

	public Object getObject() {
		return bNull ? null : Double.valueOf(value);
	}
}
