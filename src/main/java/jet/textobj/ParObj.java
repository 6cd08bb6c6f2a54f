package jet.textobj;

/**
 * A paragraph of a rich text.
 */
public class ParObj extends Obj {

	/** The text objects of the paragraph. */
	public DLLBuf getTexts() {
		throw new UnsupportedOperationException("not written yet");
	}
}
