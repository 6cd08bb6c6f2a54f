package jet.server.util;

/**
 * Encodes text for an HTML page.
 */
public class HtmlEncoder {

	private HtmlEncoder() {
	}

	/**
	 * The text with the characters that HTML reads as markup written as entities (as
	 * ServerUtil.escapeHTML).
	 */
	public static String encode(String s) {
		return ServerUtil.escapeHTML(s);
	}
}
