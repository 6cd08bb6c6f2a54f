/*
 * Gives a binary logic expression its type code and two operands, its first two children.
 */
package jet.report.filter.tuple;

import jet.dataengine.api.expression.ExpressionTypes;
import jet.report.filter.JetFilterExpression;

/**
 * A logic expression over two operands (AND, OR).
 */
public class JetBinaryLogicExpression extends JetLogicExpression {

	/**
	 * CvJetExpression turns an expression of this type into a binary logic expression of the data
	 * engine.
	 */
	public JetBinaryLogicExpression() {
		setType(ExpressionTypes.BINARY_LOGIC);
	}

	public JetFilterExpression getExpression1() {
		return getOperand(0);
	}

	public void setExpression1(JetFilterExpression exp) {
		setOperand(0, exp);
	}

	public JetFilterExpression getExpression2() {
		return getOperand(1);
	}

	public void setExpression2(JetFilterExpression exp) {
		setOperand(1, exp);
	}
}
