/*
 * Holds one SQL TINYINT cell as a byte. Set stores it and clears the null flag, and the wider
 * views keep the value exactly.
 */
package jet.connect;

/**
 * A byte value (java.sql.Types.TINYINT).
 */
public class DbTinyInt extends DbNumber {

	public byte value;

	public DbTinyInt() {
		this(new DbColDesc("", java.sql.Types.TINYINT, 0, 0, 2));
	}

	public DbTinyInt(DbColDesc desc) {
		super(desc);
	}

	public DbTinyInt(byte v) {
		this();
		set(v);
	}

	public byte get() {
		return value;
	}

	public void set(byte v) {
		value = v;
		bNull = false;
	}

	/**
	 * Narrowing keeps the low 8 bits, so a Double of 300.0 gives 44 and 200.0 gives -56.
	 */
	protected void setNumber(Number n) {
		set(n.byteValue());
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
		return bNull ? null : Byte.valueOf(value);
	}
}
