package jet.api;

/**
 * A formula of the catalog as the catalog API gives and takes it: its name, description and
 * expression.
 */
public class FormulaInfo {

	private String name;
	private String description;
	private String expression;

	public FormulaInfo(String formulaName, String formulaDescription, String formulaExpression) {
		name = formulaName;
		description = formulaDescription;
		expression = formulaExpression;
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
