package jet.report.filter.tuple;

import jet.controls.JetNumber;
import jet.report.filter.JetFilterExpression;

/**
 * A filter expression with an operator (a code of OperatorTypes) over its operands.
 */
public abstract class JetTupleExpression extends JetFilterExpression {

	private JetNumber operator = new JetNumber(this, "Operator");

	public int getOperator() {
		return operator.get();
	}

	public void setOperator(int operator) {
		this.operator.set(operator);
	}
}
