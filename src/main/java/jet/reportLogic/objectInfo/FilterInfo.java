package jet.reportLogic.objectInfo;

/**
 * A condition of a group filter: whether it is negated, its function, the field and expression compared, the operator, the value and how it joins the next condition (more).
 */
public class FilterInfo {

	private boolean negated;
	private String function;
	private String fieldName1;
	private String fieldName2;
	private String operator;
	private String value;
	private String more;

	public FilterInfo(boolean not, String function, String fieldName1, String fieldName2, String operator,
			String value, String more) {
		this.negated = not;
		this.function = function;
		this.fieldName1 = fieldName1;
		this.fieldName2 = fieldName2;
		this.operator = operator;
		this.value = value;
		this.more = more;
	}

	/** The same, with the negation given as text ("true"). */
	public FilterInfo(String not, String function, String fieldName1, String fieldName2, String operator,
			String value, String more) {
		this(Boolean.valueOf(not).booleanValue(), function, fieldName1, fieldName2, operator, value, more);
	}

	public boolean isNot() {
		return negated;
	}

	public String getFunction() {
		return function;
	}

	public String getFieldName1() {
		return fieldName1;
	}

	public String getFieldName2() {
		return fieldName2;
	}

	public String getOperator() {
		return operator;
	}

	public String getValue() {
		return value;
	}

	public String getMore() {
		return more;
	}

}
