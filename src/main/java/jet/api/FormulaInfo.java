package jet.api;

/**
 * A formula of the catalog as the catalog API gives and takes it: its name, description and
 * expression.
 */
public class FormulaInfo {

	private String name;
	private String description;
	private String expression;

	public FormulaInfo(String arg0, String arg1, String arg2) {
		name = arg0;
		description = arg1;
		expression = arg2;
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
