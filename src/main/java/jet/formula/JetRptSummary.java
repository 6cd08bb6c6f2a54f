package jet.formula;

/**
 * A summary formula: an aggregate function of a field over a group.
 */
public class JetRptSummary extends JetRptFormula {

	public JetRptSummary() {
	}

	/** Sets the expression from the function, field and group-by field. */
	public void setExpression(String function, String field, String groupBy) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Sets the expression from the function, field, group-by field and special function. */
	public void setExpression(String function, String field, String groupBy, String specFunction) {
		throw new UnsupportedOperationException("not written yet");
	}
}
