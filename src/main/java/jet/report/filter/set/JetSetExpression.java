package jet.report.filter.set;

import java.util.Vector;

import jet.controls.JetNumber;
import jet.report.filter.JetFilterExpression;

/**
 * An expression over the set of records that its source expression gives (sort, top N). The
 * source expression is its first child that is a filter expression.
 */
public abstract class JetSetExpression extends JetFilterExpression {

	private JetNumber operator = new JetNumber(this, "Operator");

	/** The operator, a code of OperatorTypes. */
	public int getOperator() {
		return operator.get();
	}

	public void setOperator(int operator) {
		this.operator.set(operator);
	}

	public JetFilterExpression getExpression() {
		Vector c = getChildren();
		for (int i = 0; i < c.size(); i++)
			if (c.elementAt(i) instanceof JetFilterExpression)
				return (JetFilterExpression) c.elementAt(i);
		return null;
	}

	/** Sets the source expression, in place of the former one. */
	public void setExpression(JetFilterExpression exp) {
		JetFilterExpression old = getExpression();
		if (old != null)
			remove(old);
		if (exp != null)
			add(exp, 0);
	}
}
