package jet.web.dhtml.filter;

/**
 * A condition of a filter built by the viewer: column, operator ("eq", "in", "isnull", ...),
 * value (a String or a String[]), the logic that joins it to the next ("AND", "OR", "END"), and the
 * kind of the column ("dbfiled", "formula", "parameter").
 */
public class FilterCondition {
	private String column;
	private String operator;
	private Object value;
	private String logic;
	private String type;

	public FilterCondition(String column, String operator, Object value, String logic, String type) {
		this.column = column;
		this.operator = operator;
		this.value = value;
		this.logic = logic;
		this.type = type;
	}

	public String getColumn() {
		return column;
	}

	public String getOperator() {
		return operator;
	}

	public Object getValue() {
		return value;
	}

	public String getLogic() {
		return logic;
	}

	public String getType() {
		return type;
	}
}
