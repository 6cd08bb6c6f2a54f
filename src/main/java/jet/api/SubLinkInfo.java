package jet.api;

/**
 * A link of a subreport: the column (or parameter) of the main report whose value goes to the
 * subreport, the column (or parameter) of the subreport it is compared with, and the operator
 * that compares them.
 */
public class SubLinkInfo {

	private String mainColumn;

	private String subColumn;

	private String operator;

	public SubLinkInfo(String mainColumn, String subColumn, String operator) {
		this.mainColumn = mainColumn;
		this.subColumn = subColumn;
		this.operator = operator;
	}

	String getMainColumn() {
		return mainColumn;
	}

	String getSubColumn() {
		return subColumn;
	}

	String getOperator() {
		return operator;
	}

}
