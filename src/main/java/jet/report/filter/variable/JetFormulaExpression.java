package jet.report.filter.variable;

import jet.controls.JetString;
import jet.dataengine.api.expression.ExpressionTypes;

/**
 * A formula used in a filter, by the name of the formula.
 */
public class JetFormulaExpression extends JetVariableExpression {

	private JetString formulaName = new JetString(this, "FormulaName");

	private JetFilterQueryInfoProperty queryInfoProperty;

	public JetFormulaExpression() {
		setType(ExpressionTypes.FORMULA);
	}

	public String getFormulaName() {
		return formulaName.get();
	}

	public void setFormulaName(String name) {
		formulaName.set(name);
	}

	/** The query information of a formula of a query; made on first use. */
	public JetFilterQueryInfoProperty getQueryInfoProperty() {
		if (queryInfoProperty == null)
			queryInfoProperty = new JetFilterQueryInfoProperty();
		return queryInfoProperty;
	}
}
