package jet.server.util;

/**
 * Encodes text for an HTML page.
 */
public class HtmlEncoder {

	private HtmlEncoder() {
	}

	/**
	 * The text with the characters that HTML reads as markup written as entities.
	 */
	public static String encode(String s) {
		if (s == null)
			return null;
		StringBuffer buf = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<':
				buf.append("&lt;");
				break;
			case '>':
				buf.append("&gt;");
				break;
			case '&':
				buf.append("&amp;");
				break;
			case '"':
				buf.append("&quot;");
				break;
			case '\'':
				buf.append("&#39;");
				break;
			default:
				buf.append(c);
			}
		}
		return buf.toString();
	}
}
