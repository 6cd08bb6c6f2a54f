package jet.connect;

/**
 * A character value (CHAR, VARCHAR, LONGVARCHAR, CLOB, ...).
 */
public class DbChar extends DbValue {

	public String value;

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
}
