package jet.util;

import java.awt.Color;

/**
 * Small helpers: colours as text, and character tests.
 */
public class MiscTools {
	/**
	 * The colour as "0x" and 6 hexadecimal digits, red, green and blue ("0xff0000" is red): the 8
	 * characters of a colour in a chart's pattern text ("c0x333333000").
	 */
	public static String mapColorToString(Color c) {
		String s = Integer.toHexString(c.getRGB() & 0xffffff);
		while (s.length() < 6)
			s = "0" + s;
		return "0x" + s;
	}

	/**
	 * The colour of hexadecimal text (with or without "#" or "0x"): 8 digits give alpha, red,
	 * green and blue, fewer red, green and blue. Null when the text is not such a number.
	 */
	public static Color mapStringToColor(String s) {
		if (s == null)
			return null;
		String t = s.trim();
		if (t.startsWith("#"))
			t = t.substring(1);
		else if (t.startsWith("0x") || t.startsWith("0X"))
			t = t.substring(2);
		if (t.length() == 0 || t.length() > 8)
			return null;
		try {
			long v = Long.parseLong(t, 16);
			if (t.length() == 8)
				return new Color((int) v, true);
			return new Color((int) v);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Whether s holds one of the characters of chars. */
	public static boolean containChar(String s, String chars) {
		if (s == null || chars == null)
			return false;
		for (int i = 0; i < chars.length(); i++)
			if (s.indexOf(chars.charAt(i)) >= 0)
				return true;
		return false;
	}
}
