package jet.textobj;

/**
 * A box of the layout of a rich text (page, paragraph, line, tab, text).
 */
public class Holder extends DLLBuf {

	/** Twips to screen pixels. */
	public static int twipToScreen(int twips) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Brings rtf, made by an older version, to the current format. */
	public static void versionConvert(RtfDest rtf) {
		throw new UnsupportedOperationException("not written yet");
	}
}
