package jet.util;

import java.io.UnsupportedEncodingException;

import jet.cs.CSUtil;

/**
 * Base 64 of the texts of property files of the clients: a text is encoded from its bytes in the
 * URL encoding when one is set (CSUtil.getUrlEncoding), else in ISO 8859-1, the way the decoded
 * bytes are read back.
 */
public class Base64Ex {
	public static byte[] encode(String text) {
		String enc = CSUtil.getUrlEncoding();
		byte[] b;
		try {
			b = text.getBytes(enc != null ? enc : "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			b = text.getBytes();
		}
		return Base64.encode(b);
	}

	public static byte[] decode(String line) {
		return Base64.decode(line);
	}
}
