package jet.report.filter.variable;

import jet.dataengine.api.expression.ExpressionTypes;
import jet.report.filter.JetFilterExpression;

/**
 * A list of variable or calculate expressions (the right side of IN); the items are its children.
 */
public class JetVariableListExpression extends JetVariableExpression {

	public JetVariableListExpression() {
		setType(ExpressionTypes.VARIABLE_LIST);
	}

	public void addVariableListItem(JetFilterExpression item) {
		add(item);
	}

	public JetFilterExpression getVariableListItem(int index) {
		return getOperand(index);
	}

	public int variableListSize() {
		return getChildren().size();
	}
}
