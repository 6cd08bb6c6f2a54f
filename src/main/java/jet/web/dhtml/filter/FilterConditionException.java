package jet.web.dhtml.filter;

/**
 * Thrown when a filter condition can't be built.
 */
public class FilterConditionException extends Exception {
	private static final long serialVersionUID = 1L;

	public FilterConditionException(String message) {
		super(message);
	}
}
