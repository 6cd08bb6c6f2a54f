package server.servlet.http;

import java.io.IOException;

import javax.servlet.ServletOutputStream;

/**
 * One header of a MIME message: a name and a value given as text, a number or a date.
 */
public class MimeHeaderField {

	private String name = null;
	private String value = null;
	private int intValue = 0;
	private long dateValue = 0;

	/** Which of the three values is set. */
	private int type = T_NULL;

	private static final int T_NULL = 0;
	private static final int T_STR = 1;
	private static final int T_INT = 2;
	private static final int T_DATE = 3;

	public MimeHeaderField() {
	}

	public void reset() {
		name = null;
		value = null;
		type = T_NULL;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Header names are compared without case. */
	public boolean nameEquals(String s) {
		return name != null && name.equalsIgnoreCase(s);
	}

	public void setValue(String value) {
		this.value = value;
		type = T_STR;
	}

	public void setIntValue(int i) {
		intValue = i;
		type = T_INT;
	}

	public void setDateValue(long time) {
		dateValue = time;
		type = T_DATE;
	}

	/** The current time. */
	public void setDateValue() {
		setDateValue(HttpDate.getCurrentTime());
	}

	public String getValue() {
		switch (type) {
		case T_STR:
			return value;
		case T_INT:
			return String.valueOf(intValue);
		case T_DATE:
			HttpDate d = new HttpDate();
			d.setTime(dateValue);
			return d.toString();
		default:
			return null;
		}
	}

	public int getIntValue() throws NumberFormatException {
		if (type == T_INT)
			return intValue;
		String s = getValue();
		if (s == null)
			throw new NumberFormatException("null");
		return Integer.parseInt(s.trim());
	}

	public long getDateValue() throws IllegalArgumentException {
		if (type == T_DATE)
			return dateValue;
		String s = getValue();
		if (s == null)
			throw new IllegalArgumentException("invalid date format");
		HttpDate d = new HttpDate();
		d.parse(s);
		return d.getTime();
	}

	/**
	 * Reads a header line "Name: value" of len bytes from off.
	 */
	public void parse(byte[] b, int off, int len) {
		int end = off + len;
		int colon = off;
		while (colon < end && b[colon] != ':')
			colon++;
		name = latin1(b, off, colon - off).trim();
		int start = colon < end ? colon + 1 : end;
		setValue(latin1(b, start, end - start).trim());
	}

	public void write(ServletOutputStream out) throws IOException {
		out.print(name);
		out.print(": ");
		String v = getValue();
		out.print(v == null ? "" : v);
		out.print("\r\n");
	}

	/**
	 * Writes "Name: value" and CRLF into buf from off; returns the bytes written.
	 */
	public int getBytes(byte[] buf, int off) {
		String v = getValue();
		String s = name + ": " + (v == null ? "" : v) + "\r\n";
		for (int i = 0; i < s.length(); i++)
			buf[off + i] = (byte) s.charAt(i);
		return s.length();
	}

	public String toString() {
		return name + ": " + getValue();
	}

	private static String latin1(byte[] b, int off, int len) {
		try {
			return new String(b, off, len, "ISO-8859-1");
		} catch (java.io.UnsupportedEncodingException e) {
			return new String(b, off, len);
		}
	}
}
