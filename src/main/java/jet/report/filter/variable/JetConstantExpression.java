package jet.report.filter.variable;

import jet.controls.JetBoolean;
import jet.controls.JetString;
import jet.dataengine.api.expression.ExpressionTypes;

/**
 * A constant value of a filter, held as text.
 */
public class JetConstantExpression extends JetVariableExpression {

	private JetString valueString = new JetString(this, "ValueString");

	private JetBoolean specialField = new JetBoolean(this, "SpecialField");

	public JetConstantExpression() {
		setType(ExpressionTypes.CONSTANT);
	}

	public String getValueString() {
		return valueString.get();
	}

	public void setValueString(String value) {
		valueString.set(value);
	}

	/** Whether the value names a special field rather than a literal. */
	public boolean isSpecialField() {
		return specialField.get();
	}
}
