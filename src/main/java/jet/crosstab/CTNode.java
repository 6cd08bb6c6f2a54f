package jet.crosstab;

/**
 * A node of a header tree of a crosstab.
 */
public class CTNode {

	/** The depth of the node in its tree; the root is at 0. */
	public int getLayer() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object[] getColBindValues() {
		throw new UnsupportedOperationException("not written yet");
	}
}
