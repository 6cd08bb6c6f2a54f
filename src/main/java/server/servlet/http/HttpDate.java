package server.servlet.http;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A date of the HTTP protocol, kept in its GMT fields, written as in RFC 1123
 * ("Sun, 06 Nov 1994 08:49:37 GMT") and read in the three forms HTTP/1.1 allows.
 */
public class HttpDate {

	/** The length of a written date. */
	public static final int DATELEN = 29;

	private static final TimeZone GMT = TimeZone.getTimeZone("GMT");

	private static final String[] DAYS = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };

	private static final String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
			"Nov", "Dec" };

	/** RFC 1123, RFC 850 and the asctime form. */
	private static final String[] PATTERNS = { "EEE, dd MMM yyyy HH:mm:ss zzz", "EEEE, dd-MMM-yy HH:mm:ss zzz",
			"EEE MMM d HH:mm:ss yyyy" };

	/** The clock of the server, read every second by a background thread. */
	private static HttpDateUpdater updater = null;

	/** Seconds, minutes, hours, day of the month, month (0-11), years since 1900, weekday (0 is Sunday). */
	int sec, min, hour, mday, mon, year, wday;

	public HttpDate() {
	}

	/**
	 * The current time in milliseconds, from the server's clock thread.
	 */
	protected static long getCurrentTime() {
		synchronized (HttpDate.class) {
			if (updater == null) {
				updater = new HttpDateUpdater(1000);
				Thread t = new Thread(updater, "HttpDateUpdater");
				t.setDaemon(true);
				t.start();
			}
		}
		return updater.get();
	}

	public void setTime(long millis) {
		Calendar cal = new GregorianCalendar(GMT, Locale.US);
		cal.setTimeInMillis(millis);
		sec = cal.get(Calendar.SECOND);
		min = cal.get(Calendar.MINUTE);
		hour = cal.get(Calendar.HOUR_OF_DAY);
		mday = cal.get(Calendar.DAY_OF_MONTH);
		mon = cal.get(Calendar.MONTH);
		year = cal.get(Calendar.YEAR) - 1900;
		wday = cal.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/**
	 * The time of the fields, in milliseconds.
	 */
	public long getTime() {
		Calendar cal = new GregorianCalendar(GMT, Locale.US);
		cal.clear();
		cal.set(1900 + year, mon, mday, hour, min, sec);
		return cal.getTimeInMillis();
	}

	/**
	 * Reads a date; throws IllegalArgumentException when it is in none of the HTTP forms.
	 */
	public void parse(String s) throws IllegalArgumentException {
		if (s == null)
			throw new IllegalArgumentException("invalid date format");
		s = s.trim();
		for (int i = 0; i < PATTERNS.length; i++) {
			SimpleDateFormat f = new SimpleDateFormat(PATTERNS[i], Locale.US);
			f.setTimeZone(GMT);
			ParsePosition pos = new ParsePosition(0);
			Date d = f.parse(s, pos);
			if (d != null) {
				setTime(d.getTime() / 1000L * 1000L);
				return;
			}
		}
		throw new IllegalArgumentException("invalid date format: " + s);
	}

	public void parse(byte[] b, int off, int len) throws IllegalArgumentException {
		String s;
		try {
			s = new String(b, off, len, "ISO-8859-1");
		} catch (java.io.UnsupportedEncodingException e) {
			s = new String(b, off, len);
		}
		parse(s);
	}

	/**
	 * Writes the date (at most len bytes of it) into buf from off; returns the bytes written.
	 */
	public int getBytes(byte[] buf, int off, int len) {
		String s = toString();
		int n = Math.min(len, s.length());
		for (int i = 0; i < n; i++)
			buf[off + i] = (byte) s.charAt(i);
		return n;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer(DATELEN);
		buf.append(DAYS[wday]).append(", ");
		append2(buf, mday);
		buf.append(' ').append(MONTHS[mon]).append(' ').append(1900 + year).append(' ');
		append2(buf, hour);
		buf.append(':');
		append2(buf, min);
		buf.append(':');
		append2(buf, sec);
		buf.append(" GMT");
		return buf.toString();
	}

	private static void append2(StringBuffer buf, int i) {
		if (i < 10)
			buf.append('0');
		buf.append(i);
	}
}
