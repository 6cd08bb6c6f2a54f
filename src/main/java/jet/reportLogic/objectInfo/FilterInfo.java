package jet.reportLogic.objectInfo;

/**
 * A condition of a group filter, as the designer API's filter condition holds it: whether it is
 * negated, its function, the field and expression compared, the operator, the value and how it
 * joins the next condition (more).
 */
public class FilterInfo extends jet.api.FilterInfo {

	public FilterInfo(boolean not, String function, String fieldName1, String fieldName2, String operator,
			String value, String more) {
		super(not, function, fieldName1, fieldName2, operator, value, more);
	}

	/** The same, with the negation given as text ("true"). */
	public FilterInfo(String not, String function, String fieldName1, String fieldName2, String operator,
			String value, String more) {
		this(Boolean.valueOf(not).booleanValue(), function, fieldName1, fieldName2, operator, value, more);
	}
}
