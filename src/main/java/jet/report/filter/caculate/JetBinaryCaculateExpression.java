/*
 * Gives a calculate expression two operands, its first and second children.
 */
package jet.report.filter.caculate;

import jet.report.filter.JetFilterExpression;

/**
 * A calculate expression over two operands.
 */
public class JetBinaryCaculateExpression extends JetCaculateExpression {

	public JetFilterExpression getExpression1() {
		return getOperand(0);
	}

	public void setExpression1(JetFilterExpression exp) {
		setOperand(0, exp);
	}

	public JetFilterExpression getExpression2() {
		return getOperand(1);
	}

	/**
	 * On an expression with no children this appends, so exp becomes operand 0; set operand 0
	 * first.
	 */
	public void setExpression2(JetFilterExpression exp) {
		setOperand(1, exp);
	}
}
