package com.mirevo.web.util;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * String helpers of the web modules: colors, hex, escapes, splitting and default patterns.
 */
public final class StringUtil {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private StringUtil() {
	}

	/**
	 * A color as "#rrggbb" (the alpha bits are dropped).
	 */
	public static String formatColor(int rgb) {
		String s = Integer.toHexString(rgb & 0xFFFFFF);
		return "#" + "000000".substring(s.length()) + s;
	}

	/**
	 * Reads "#rrggbb", "rrggbb" or "0xrrggbb" as an opaque colour (alpha 0xFF), so that black is
	 * not 0; eight digits keep their own alpha. Null, "" and unreadable text give 0, no colour.
	 */
	public static int parseColor(String color) {
		if (color == null) {
			return 0;
		}
		String s = color.trim();
		if (s.startsWith("#")) {
			s = s.substring(1);
		} else if (s.startsWith("0x") || s.startsWith("0X")) {
			s = s.substring(2);
		}
		if (s.length() == 0) {
			return 0;
		}
		try {
			long rgb = Long.parseLong(s, 16);
			return (int) (s.length() <= 6 ? rgb | 0xFF000000L : rgb);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The eight hex digits of an int, zero-padded.
	 */
	public static String intToHexString(int i) {
		String s = Integer.toHexString(i);
		return "00000000".substring(s.length()) + s;
	}

	/**
	 * Two lower-case hex digits a byte; null gives null.
	 */
	public static String bytesToHexString(byte[] data) {
		if (data == null) {
			return null;
		}
		char[] c = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			c[2 * i] = HEX[(data[i] >> 4) & 0xF];
			c[2 * i + 1] = HEX[data[i] & 0xF];
		}
		return new String(c);
	}

	/**
	 * The bytes of a hex text, two digits a byte; null gives null.
	 */
	public static byte[] hexStringToBytes(String hex) {
		if (hex == null) {
			return null;
		}
		int n = hex.length() / 2;
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	/**
	 * A double in plain notation with no trailing zeros: 2.0 gives "2", 1.5E-7 gives
	 * "0.00000015". Null gives null; NaN and infinities give their Java text.
	 */
	public static String doubleToString(Double d) {
		if (d == null) {
			return null;
		}
		if (d.isNaN() || d.isInfinite()) {
			return d.toString();
		}
		BigDecimal bd = new BigDecimal(d.toString()).stripTrailingZeros();
		return bd.signum() == 0 ? "0" : bd.toPlainString();
	}

	/**
	 * The rows of an int matrix: numbers of a row joined by ',', rows joined by ';'.
	 */
	public static String intArrayToString(int[][] a) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.length; i++) {
			if (i > 0) {
				sb.append(';');
			}
			if (a[i] == null) {
				continue;
			}
			for (int j = 0; j < a[i].length; j++) {
				if (j > 0) {
					sb.append(',');
				}
				sb.append(a[i][j]);
			}
		}
		return sb.toString();
	}

	/**
	 * Undoes the escapes of JavaScript's escape(): "%XX" and "%uXXXX"; anything else stays.
	 */
	public static String unescape(String s) {
		if (s == null || s.indexOf('%') < 0) {
			return s;
		}
		StringBuilder sb = new StringBuilder(s.length());
		int i = 0;
		int len = s.length();
		while (i < len) {
			char c = s.charAt(i);
			if (c == '%') {
				if (i + 5 < len && s.charAt(i + 1) == 'u' && isHex(s, i + 2, 4)) {
					sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				}
				if (i + 2 < len && isHex(s, i + 1, 2)) {
					sb.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
					i += 3;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	private static boolean isHex(String s, int from, int n) {
		if (from + n > s.length()) {
			return false;
		}
		for (int i = from; i < from + n; i++) {
			if (Character.digit(s.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Splits a text at a separator, but not inside quotes: quotes[0] opens a quoted part and
	 * quotes[1] closes it; the quotes stay in the parts.
	 */
	public static List<String> split(String s, char separator, String[] quotes) {
		List<String> list = new ArrayList<String>();
		if (s == null) {
			return list;
		}
		String open = quotes != null && quotes.length > 0 ? quotes[0] : null;
		String close = quotes != null && quotes.length > 1 ? quotes[1] : open;
		StringBuilder part = new StringBuilder();
		boolean quoted = false;
		int i = 0;
		while (i < s.length()) {
			if (!quoted && open != null && open.length() > 0 && s.startsWith(open, i)) {
				quoted = true;
				part.append(open);
				i += open.length();
			} else if (quoted && close != null && close.length() > 0 && s.startsWith(close, i)) {
				quoted = false;
				part.append(close);
				i += close.length();
			} else {
				char c = s.charAt(i++);
				if (c == separator && !quoted) {
					list.add(part.toString());
					part.setLength(0);
				} else {
					part.append(c);
				}
			}
		}
		list.add(part.toString());
		return list;
	}

	/**
	 * True when the text starts with a URL scheme such as "http:", "https:", "ftp:" or "file:".
	 */
	public static boolean isURL(String s) {
		if (s == null) {
			return false;
		}
		String t = s.trim().toLowerCase();
		return t.startsWith("http://") || t.startsWith("https://") || t.startsWith("ftp://")
				|| t.startsWith("file:") || t.startsWith("www.");
	}

	/**
	 * The pattern that values of a java.sql.Types type are formatted with when they have none:
	 * dates, times and timestamps get their ISO-like patterns, numbers and text none ("").
	 */
	public static String getDefaultFormatPattern(int sqlType) {
		switch (sqlType) {
		case 91:
			return "yyyy-MM-dd";
		case 92:
			return "HH:mm:ss";
		case 93:
			return "yyyy-MM-dd HH:mm:ss";
		default:
			return "";
		}
	}

	/**
	 * Escapes a text for HTML: '&', '<' and '>' always, '"' and '\'' too when quotes is true
	 * (for a text that goes into an attribute value). Null gives "".
	 */
	public static String toHTMLString(String s, boolean quotes) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append(quotes ? "&quot;" : "\"");
				break;
			case '\'':
				sb.append(quotes ? "&#39;" : "'");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Turns full-width characters into their half-width forms: U+FF01..U+FF5E into ASCII and the
	 * ideographic space into a space. Null gives null.
	 */
	public static String SBC2DBC(String s) {
		if (s == null) {
			return null;
		}
		char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	/**
	 * The Base64 form of the UTF-8 bytes of a text; null gives null.
	 */
	public static String base64Encode(String s) {
		return s == null ? null : Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The text whose UTF-8 bytes a Base64 form holds; null gives null.
	 */
	public static String base64Decode(String s) {
		return s == null ? null : new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
	}
}
