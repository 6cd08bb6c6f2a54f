package jet.util;

import java.awt.Color;

/**
 * Colours from text; see MiscTools.mapStringToColor.
 */
public class ColorToolKit {
	/** The colour of hexadecimal text ("#", "0x" or none before it), or null. */
	public static Color stringToColor(String s) {
		return MiscTools.mapStringToColor(s);
	}
}
