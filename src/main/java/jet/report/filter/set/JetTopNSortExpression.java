package jet.report.filter.set;

import jet.controls.JetNumber;
import jet.dataengine.api.expression.ExpressionTypes;

/**
 * Keeps the first or last N records of its source expression.
 */
public class JetTopNSortExpression extends JetSetExpression {

	private JetNumber topNInfo = new JetNumber(this, "TopNInfo");

	private JetNumber value = new JetNumber(this, "Value");

	public JetTopNSortExpression() {
		setType(ExpressionTypes.TOPN);
	}

	/** The kind of top N (top or bottom). */
	public int getTopNInfo() {
		return topNInfo.get();
	}

	public void setTopNInfo(int info) {
		topNInfo.set(info);
	}

	/** N. */
	public int getValue() {
		return value.get();
	}

	public void setValue(int n) {
		value.set(n);
	}
}
