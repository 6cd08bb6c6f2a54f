package jet.webreport.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * String helpers of the web report service: escaping, splitting outside quotes, page lists.
 */
public final class StringUtil {
	private StringUtil() {
	}

	/** Puts a backslash before each of the characters chars in s. */
	public static String escape(String s, char[] chars) {
		if (s == null)
			return null;
		StringBuffer buf = new StringBuffer(s.length() + 8);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			for (int j = 0; j < chars.length; j++) {
				if (chars[j] == c) {
					buf.append('\\');
					break;
				}
			}
			buf.append(c);
		}
		return buf.toString();
	}

	/** Drops the backslashes that escape the next character. */
	public static String unescape(String s) {
		if (s == null)
			return null;
		StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length())
				c = s.charAt(++i);
			buf.append(c);
		}
		return buf.toString();
	}

	/**
	 * Splits s at each delimiter that stands outside a group opened by grouping[0] and closed by
	 * grouping[1]; escaped characters are kept as they are. The parts keep their quotes.
	 */
	public static List split(String s, char delimiter, String[] grouping) {
		List list = new ArrayList();
		if (s == null)
			return list;
		char open = grouping[0].charAt(0);
		char close = grouping[1].charAt(0);
		boolean inGroup = false;
		StringBuffer part = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				part.append(c).append(s.charAt(++i));
				continue;
			}
			if (inGroup) {
				if (c == close)
					inGroup = false;
			} else if (c == open) {
				inGroup = true;
			} else if (c == delimiter) {
				list.add(part.toString());
				part.setLength(0);
				continue;
			}
			part.append(c);
		}
		list.add(part.toString());
		return list;
	}

	/**
	 * The page numbers of a list like "1,3,5-7" (commas or blanks between, a dash for a range).
	 */
	public static int[] parseInt(String s) {
		List pages = new ArrayList();
		if (s != null) {
			StringTokenizer st = new StringTokenizer(s, ", ");
			while (st.hasMoreTokens())
				addPages(pages, st.nextToken());
		}
		return toArray(pages);
	}

	/** The page numbers of each string, as parseInt(String) reads them. */
	public static int[] parseInt(String[] s) {
		List pages = new ArrayList();
		for (int i = 0; s != null && i < s.length; i++) {
			int[] p = parseInt(s[i]);
			for (int j = 0; j < p.length; j++)
				pages.add(Integer.valueOf(p[j]));
		}
		return toArray(pages);
	}

	private static void addPages(List pages, String token) {
		int dash = token.indexOf('-', 1);
		if (dash > 0) {
			int from = Integer.parseInt(token.substring(0, dash).trim());
			int to = Integer.parseInt(token.substring(dash + 1).trim());
			for (int i = from; i <= to; i++)
				pages.add(Integer.valueOf(i));
		} else {
			pages.add(Integer.valueOf(token.trim()));
		}
	}

	private static int[] toArray(List list) {
		int[] ret = new int[list.size()];
		for (int i = 0; i < ret.length; i++)
			ret[i] = ((Integer) list.get(i)).intValue();
		return ret;
	}

	/** s written for a JSON string: quotes, backslashes and control characters escaped. */
	public static String escapeJSONString(String s) {
		if (s == null)
			return null;
		StringBuffer buf = new StringBuffer(s.length() + 8);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"':
				buf.append("\\\"");
				break;
			case '\\':
				buf.append("\\\\");
				break;
			case '\b':
				buf.append("\\b");
				break;
			case '\f':
				buf.append("\\f");
				break;
			case '\n':
				buf.append("\\n");
				break;
			case '\r':
				buf.append("\\r");
				break;
			case '\t':
				buf.append("\\t");
				break;
			default:
				if (c < 0x20) {
					String hex = Integer.toHexString(c);
					buf.append("\\u");
					for (int k = hex.length(); k < 4; k++)
						buf.append('0');
					buf.append(hex);
				} else {
					buf.append(c);
				}
			}
		}
		return buf.toString();
	}
}
