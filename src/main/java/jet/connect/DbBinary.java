/*
 * Holds a binary value as a byte array, a null array meaning SQL NULL; text conversions use the
 * platform's default charset.
 */
package jet.connect;

import java.sql.Types;

/**
 * A binary value (BINARY, VARBINARY, LONGVARBINARY, BLOB).
 */
public class DbBinary extends DbValue {

	public byte[] value;

	public DbBinary() {
		this(new DbColDesc("", Types.LONGVARBINARY, 0, 0, 2));
	}

	public DbBinary(DbColDesc desc) {
		super(desc);
	}

	public DbBinary(byte[] v) {
		this();
		set(v);
	}

	public byte[] get() {
		return value;
	}

	/** Sets the bytes; null gives SQL NULL. */
	public void set(byte[] v) {
		// The array itself is stored, so later changes by the caller show in this value.
		value = v;
		bNull = v == null;
	}

	public void set(DbValue v) {
		if (v == null || v.isNull())
			setNull();
		else if (v instanceof DbBinary)
			set(((DbBinary) v).value);
		else
			parse(v.toString());
	}

	protected void parse(String s) {
		set(s.getBytes());
	}

	public Object getObject() {
		return bNull ? null : value;
	}

	public String toString() {
		return bNull ? "" : new String(value);
	}

	public int compareTo(Object o) {
		DbValue v = (DbValue) o;
		// A SQL NULL sorts before any value and equals another NULL.
		if (v == null || v.isNull())
			return bNull ? 0 : 1;
		if (bNull)
			return -1;
		if (v instanceof DbBinary) {
			byte[] b = ((DbBinary) v).value;
			// Bytes compare as signed values, so 0x80 (-128) sorts before 0x01; when one array is
			// a prefix of the other the shorter sorts first, e.g. {1,2} before {1,2,0}.
			int n = Math.min(value.length, b.length);
			for (int i = 0; i < n; i++)
				if (value[i] != b[i])
					return value[i] - b[i];
			return value.length - b.length;
		}
		return super.compareTo(o);
	}

	public int hashCode() {
		// Hashes the contents, so arrays with equal bytes hash alike.
		return bNull ? 0 : java.util.Arrays.hashCode(value);
	}
}
