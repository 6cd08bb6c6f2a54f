package util;

import jet.connect.DbChar;

/**
 * Texts of character values in an encoding.
 */
public class ConvertDbChar {
	/** The text of value converted to encoding. */
	public static String getConvertedString(DbChar value, String encoding) {
		throw new UnsupportedOperationException("not written yet");
	}
}
