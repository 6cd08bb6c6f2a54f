package jet.api;

import jet.universe.JetUFormula;

/**
 * A formula of the catalog as the API hands it out: its name, its description and its expression.
 */
public class FormulaInfo {

	String name;

	String description;

	String expression;

	public FormulaInfo(String name, String description, String expression) {
		this.name = name;
		this.description = description;
		this.expression = expression;
	}

	public String getDescription() {
		return description;
	}

	public String getExpression() {
		return expression;
	}

	public String getName() {
		return name;
	}

}
