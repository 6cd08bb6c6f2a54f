package jet.report.filter.tuple;

import jet.dataengine.api.expression.ExpressionTypes;
import jet.report.filter.JetFilterExpression;

/**
 * A logic expression over any number of operands (AND, OR).
 */
public class JetMultiLogicExpression extends JetLogicExpression {

	public JetMultiLogicExpression() {
		setType(ExpressionTypes.MULTI_LOGIC);
	}

	public JetFilterExpression[] getExpressions() {
		return getOperands();
	}

	/** Appends exp to the operands. */
	public void addExpression(JetFilterExpression exp) {
		add(exp);
	}

	public JetMultiLogicExpression dup() {
		return (JetMultiLogicExpression) deepDup();
	}
}
