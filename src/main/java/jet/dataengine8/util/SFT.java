/*
 * A shared zero-length String array, so callers need not allocate their own.
 */
package jet.dataengine8.util;

public class SFT {
	public static final String[] ZERO_STRING_ARRAY = new String[0];
}
