package jet.connect;

/**
 * A character value (CHAR, VARCHAR, LONGVARCHAR, CLOB, ...).
 */
public class DbChar extends DbValue {

	public String value;
	/** The bytes the value was read as, null when it was set as text. */
	protected byte[] raw;

	public DbChar() {
		this(DbValue.CHAR_DESC);
	}

	public DbChar(DbColDesc desc) {
		super(desc);
	}

	public DbChar(String v) {
		this();
		set(v);
	}

	public String get() {
		return value;
	}

	/** Sets the text; null gives SQL NULL. */
	public void set(String v) {
		raw = null;
		value = v;
		bNull = v == null;
	}

	public void set(DbValue v) {
		if (v == null || v.isNull())
			setNull();
		else if (v instanceof DbChar)
			set(((DbChar) v).value);
		else
			set(v.toString());
	}

	protected void parse(String s) {
		set(s);
	}

	public Object getObject() {
		return bNull ? null : value;
	}

	/** The text of the value as the bytes it was read as (or its bytes in the default encoding). */
	public byte[] getRaw() {
		if (raw != null)
			return raw;
		return value == null ? null : value.getBytes();
	}

	/** Sets the value from bytes, decoded with the column's encoding (or the default one). */
	public void setRaw(byte[] bytes) {
		raw = bytes;
		if (bytes == null) {
			set((String) null);
			return;
		}
		String enc = desc == null ? null : desc.getEncodingName();
		try {
			value = enc == null ? new String(bytes) : new String(bytes, enc);
		} catch (java.io.UnsupportedEncodingException e) {
			value = new String(bytes);
		}
		bNull = false;
	}
}
