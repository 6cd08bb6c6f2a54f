/*
 * Formats a time some seconds from now as "Day, dd-Mon-yyyy hh:mm:ss GMT", using the date fields
 * inherited from HttpDate.
 */
package server.servlet.http;

class OldCookieExpiry extends HttpDate {
	private static final String[] days3 = {
		"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"
	};

	private static final String[] months3 = {
		"Jan", "Feb", "Mar", "Apr", "May", "Jun",
		"Jul", "Aug", "Sep", "Oct", "Nov", "Dec",
	};

	OldCookieExpiry(long expiryTime){
		// expiryTime is in seconds and is scaled by 1000 before it is added to the current time.
		setTime(getCurrentTime() + expiryTime * 1000L);
	}

	void append(StringBuffer buf){
		buf.append(days3[wday]);
		buf.append(", ");
		append2Digit(buf, mday);
		buf.append('-');
		buf.append(months3[mon]);
		buf.append('-');
		buf.append(1900 + year);
		buf.append(' ');
		append2Digit(buf, hour);
		buf.append(':');
		append2Digit(buf, min);
		buf.append(':');
		append2Digit(buf, sec);
		buf.append(" GMT");
	}

	/**
	 * Pads values below 10, so 7 becomes 07.
	 */
	private void append2Digit(StringBuffer buf, int i){
		if (i < 10) {
			buf.append("0");
		}
		buf.append(i);
	}
}
