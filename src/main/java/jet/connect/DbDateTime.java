package jet.connect;

import java.text.SimpleDateFormat;

/**
 * A date/time value, kept as milliseconds since 1970-01-01 00:00:00 GMT.
 */
public abstract class DbDateTime extends DbValue {

	public long value;

	protected DbDateTime(DbColDesc desc) {
		super(desc);
	}

	public long get() {
		return value;
	}

	public void set(long v) {
		value = v;
		bNull = false;
	}

	/** Sets the time of a date; null gives SQL NULL. */
	public void set(java.util.Date d) {
		if (d == null)
			setNull();
		else
			set(d.getTime());
	}

	public void set(DbValue v) {
		if (v == null || v.isNull())
			setNull();
		else if (v instanceof DbDateTime)
			set(((DbDateTime) v).value);
		else if (v instanceof DbNumber)
			set(((DbNumber) v).longValue());
		else
			parse(v.toString());
	}

	public java.util.Date toUtilDate() {
		return new java.util.Date(value);
	}

	/** The value formatted with a SimpleDateFormat pattern; an empty string when SQL NULL. */
	public String toFormatString(String pattern) {
		return bNull ? "" : new SimpleDateFormat(pattern).format(toUtilDate());
	}
}
