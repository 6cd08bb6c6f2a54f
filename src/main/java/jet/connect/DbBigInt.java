/*
 * Holds a BIGINT value as a primitive long plus the inherited null flag, converting to the other
 * Java number types by plain casts.
 */
package jet.connect;

/**
 * A long value (java.sql.Types.BIGINT).
 */
public class DbBigInt extends DbNumber {

	public long value;

	public DbBigInt() {
		this(new DbColDesc("", java.sql.Types.BIGINT, 0, 0, 2));
	}

	public DbBigInt(DbColDesc desc) {
		super(desc);
	}

	public DbBigInt(long v) {
		this();
		set(v);
	}

	public long get() {
		return value;
	}

	public void set(long v) {
		value = v;
		bNull = false;
	}

	protected void setNumber(Number n) {
		set(n.longValue());
	}

	public int intValue() {
		// The cast keeps only the low 32 bits: 4294967297L (2^32 + 1) gives 1.
		return (int) value;
	}

	public long longValue() {
		return value;
	}

	public float floatValue() {
		return (float) value;
	}

	public double doubleValue() {
		return (double) value;
	}

	public Object getObject() {
		return bNull ? null : Long.valueOf(value);
	}
}
