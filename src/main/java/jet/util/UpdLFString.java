package jet.util;

/**
 * Texts the user typed with escapes for the characters that can't be typed in a property:
 * "\n" (new line), "\r" (carriage return), "\t" (tab) and "\\" (a backslash).
 */
public class UpdLFString {
	/** s with its escapes replaced by the characters they stand for; null stays null. */
	public static String getUpdString(String s) {
		if (s == null || s.indexOf('\\') < 0)
			return s;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				char n = s.charAt(i + 1);
				if (n == 'n') {
					sb.append('\n');
					i++;
					continue;
				}
				if (n == 'r') {
					sb.append('\r');
					i++;
					continue;
				}
				if (n == 't') {
					sb.append('\t');
					i++;
					continue;
				}
				if (n == '\\') {
					sb.append('\\');
					i++;
					continue;
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
