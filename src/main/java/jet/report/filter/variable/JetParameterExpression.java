package jet.report.filter.variable;

import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetVector;
import jet.dataengine.api.expression.ExpressionTypes;

/**
 * A parameter used in a filter: the names of the parameters its value comes from.
 */
public class JetParameterExpression extends JetVariableExpression {

	private JetVector paraValue = new JetVector(this, "ParaValue");

	private JetBoolean directRef = new JetBoolean(this, "DirectRef");

	public JetParameterExpression() {
		setType(ExpressionTypes.PARAMETER);
	}

	public Vector getParaValue() {
		return paraValue.get();
	}

	public void setParaValue(Vector value) {
		paraValue.set(value);
	}

	/** Whether the parameter's value is used as it is, not as a list of values. */
	public boolean isDirectRef() {
		return directRef.get();
	}

	public void setDirectRef(boolean directRef) {
		this.directRef.set(directRef);
	}
}
