package jet.formula;

import java.util.Calendar;

import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbDateTime;
import jet.connect.DbInteger;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;

/**
 * The built-in functions of the formula language.
 */
public class Functions {

	public Functions() {
	}

	/** The keys of the special functions that apply to values of the SQL type. */
	public static int[] getSpecFuncForType(int sqlType) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The date of a text in the form yyyy-mm-dd. */
	public DbDate ToDate(DbChar s) {
		DbDate d = new DbDate();
		if (!s.isNull())
			d.setValue(s.get());
		return d;
	}

	/** The time of a text in the form hh:mm:ss. */
	public DbTime ToTime(DbChar s) {
		DbTime t = new DbTime();
		if (!s.isNull())
			t.setValue(s.get());
		return t;
	}

	/** The date and time of a text in the form yyyy-mm-dd hh:mm:ss. */
	public DbTimestamp ToDateTime(DbChar s) {
		DbTimestamp t = new DbTimestamp();
		if (!s.isNull())
			t.setValue(s.get());
		return t;
	}

	private static DbInteger field(DbDateTime d, int field) {
		DbInteger ret = new DbInteger();
		if (!d.isNull()) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(d.get());
			ret.set(field == Calendar.MONTH ? c.get(field) + 1 : c.get(field));
		}
		return ret;
	}

	public DbInteger Year(DbDate d) {
		return field(d, Calendar.YEAR);
	}

	public DbInteger Month(DbDate d) {
		return field(d, Calendar.MONTH);
	}

	public DbInteger Day(DbDate d) {
		return field(d, Calendar.DAY_OF_MONTH);
	}

	public DbInteger Year(DbTimestamp d) {
		return field(d, Calendar.YEAR);
	}

	public DbInteger Month(DbTimestamp d) {
		return field(d, Calendar.MONTH);
	}

	public DbInteger Day(DbTimestamp d) {
		return field(d, Calendar.DAY_OF_MONTH);
	}

	public DbInteger Hour(DbTime t) {
		return field(t, Calendar.HOUR_OF_DAY);
	}

	public DbInteger Minute(DbTime t) {
		return field(t, Calendar.MINUTE);
	}

	public DbInteger Second(DbTime t) {
		return field(t, Calendar.SECOND);
	}

	public DbInteger Hour(DbTimestamp t) {
		return field(t, Calendar.HOUR_OF_DAY);
	}

	public DbInteger Minute(DbTimestamp t) {
		return field(t, Calendar.MINUTE);
	}

	public DbInteger Second(DbTimestamp t) {
		return field(t, Calendar.SECOND);
	}
}
