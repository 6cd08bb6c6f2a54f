/*
 * Keeps a TIMESTAMP as the inherited milliseconds plus a nanos field. Set(long) and setNanos keep
 * the millisecond part of both in agreement, and getTimestamp and compareTo join them again.
 */
package jet.connect;

import java.sql.Timestamp;

/**
 * A TIMESTAMP value: milliseconds plus the nanoseconds of its second.
 */
public class DbTimestamp extends DbDateTime {

	public int nanos;

	public DbTimestamp() {
		this(DbValue.TIMESTAMP_DESC);
	}

	public DbTimestamp(DbColDesc desc) {
		super(desc);
	}

	public DbTimestamp(Timestamp t) {
		this();
		set(t);
	}

	public void set(long v) {
		super.set(v);
		// FloorMod keeps times before the epoch right: -1 ms gives 999, so nanos becomes
		// 999000000.
		nanos = (int) Math.floorMod(v, 1000L) * 1000000;
	}

	public void set(java.util.Date d) {
		super.set(d);
		if (d instanceof Timestamp)
			nanos = ((Timestamp) d).getNanos();
	}

	public void set(DbValue v) {
		super.set(v);
		if (v instanceof DbTimestamp && !v.isNull())
			nanos = ((DbTimestamp) v).nanos;
	}

	public int getNanos() {
		return nanos;
	}

	public void setNanos(int n) {
		nanos = n;
		// Replaces the millisecond part of value with that of n: value 5123 and n 456789000 give
		// 5456.
		value = value - Math.floorMod(value, 1000L) + n / 1000000;
	}

	public Timestamp getTimestamp() {
		if (bNull)
			return null;
		Timestamp t = new Timestamp(value);
		t.setNanos(nanos);
		return t;
	}

	/** Parses yyyy-[m]m-[d]d hh:mm:ss[.f...]. */
	protected void parse(String s) {
		set(Timestamp.valueOf(s.trim()));
	}

	public Object getObject() {
		return getTimestamp();
	}

	public int compareTo(Object o) {
		int r = super.compareTo(o);
		// Equal milliseconds are then ordered by nanos, but only against another timestamp and
		// only when this one is not null.
		if (r == 0 && o instanceof DbTimestamp && !bNull)
			r = Integer.compare(nanos, ((DbTimestamp) o).nanos);
		return r;
	}
}
