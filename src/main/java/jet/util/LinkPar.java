package jet.util;

/**
 * One condition of a link to another report: the column left compared by the operator oper
 * (see DbValueComparer.strOper) with right; blLeft is left as a business view column. Read from
 * and written to its text form.
 */
public class LinkPar {
	public String left;
	public String right;
	public String blLeft;
	public int oper;

	/** The condition the text text stands for. */
	public LinkPar(String text) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The text form of the condition. */
	public String toString() {
		throw new UnsupportedOperationException("not written yet");
	}
}
