package jet.textobj;

/**
 * A keyword (control word) of a rich text.
 */
public class KwdObj extends Obj {

	/** Whether this is the keyword of number kwd. */
	public boolean isKwd(int kwd) {
		throw new UnsupportedOperationException("not written yet");
	}
}
