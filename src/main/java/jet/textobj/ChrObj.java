package jet.textobj;

import jet.util.CharBuf;

/**
 * A run of characters of a rich text, with its character format.
 */
public class ChrObj extends Obj {

	/** A run of the characters text with the character format chrfmt. */
	public static ChrObj newChrObj(Obj chrfmt, CharBuf text) {
		throw new UnsupportedOperationException("not written yet");
	}
}
