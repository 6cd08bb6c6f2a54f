/*
 * Stores a TIME cell as inherited milliseconds. GetTime wraps them in a new Time, or gives null
 * while the cell is null, and parse needs hh:mm:ss text.
 */
package jet.connect;

import java.sql.Time;

/**
 * A TIME value.
 */
public class DbTime extends DbDateTime {

	public DbTime() {
		this(DbValue.TIME_DESC);
	}

	public DbTime(DbColDesc desc) {
		super(desc);
	}

	public DbTime(Time t) {
		this();
		set(t);
	}

	public Time getTime() {
		return bNull ? null : new Time(value);
	}

	/** Parses hh:mm:ss. */
	protected void parse(String s) {
		set(Time.valueOf(s.trim()).getTime());
	}

	public Object getObject() {
		return getTime();
	}
}
