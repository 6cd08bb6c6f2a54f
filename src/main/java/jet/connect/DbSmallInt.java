/*
 * Holds one SQL SMALLINT cell as a short. Set stores it and clears the null flag, and the wider
 * views keep the value exactly.
 */
package jet.connect;

/**
 * A short value (java.sql.Types.SMALLINT).
 */
public class DbSmallInt extends DbNumber {

	public short value;

	public DbSmallInt() {
		this(new DbColDesc("", java.sql.Types.SMALLINT, 0, 0, 2));
	}

	public DbSmallInt(DbColDesc desc) {
		super(desc);
	}

	public DbSmallInt(short v) {
		this();
		set(v);
	}

	public short get() {
		return value;
	}

	public void set(short v) {
		value = v;
		bNull = false;
	}

	/**
	 * Narrowing keeps the low 16 bits, so a Double of 70000.0 gives 4464.
	 */
	protected void setNumber(Number n) {
		set(n.shortValue());
	}

	public int intValue() {
		return (int) value;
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
		return bNull ? null : Short.valueOf(value);
	}
}
