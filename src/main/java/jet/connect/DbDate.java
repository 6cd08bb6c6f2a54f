/*
 * Holds a DATE as the inherited milliseconds, read back as java.sql.Date.
 */
package jet.connect;

import java.sql.Date;

/**
 * A DATE value.
 */
public class DbDate extends DbDateTime {

	public DbDate() {
		this(DbValue.DATE_DESC);
	}

	public DbDate(DbColDesc desc) {
		super(desc);
	}

	public DbDate(Date d) {
		this();
		set(d);
	}

	public Date getDate() {
		// Builds a new Date on each call, so changing it leaves this value as it was.
		return bNull ? null : new Date(value);
	}

	/** Parses yyyy-[m]m-[d]d. */
	protected void parse(String s) {
		set(Date.valueOf(s.trim()).getTime());
	}

	public Object getObject() {
		return getDate();
	}
}
