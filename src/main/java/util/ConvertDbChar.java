package util;

import java.io.UnsupportedEncodingException;

import jet.connect.DbChar;

/**
 * Texts of character values in an encoding.
 */
public class ConvertDbChar {
	/** The text of value: the bytes it was read as, decoded with encoding; null for a null value. */
	public static String getConvertedString(DbChar value, String encoding) throws UnsupportedEncodingException {
		byte[] raw = value == null || value.isNull() ? null : value.getRaw();
		if (raw == null)
			return null;
		return new String(raw, encoding);
	}
}
