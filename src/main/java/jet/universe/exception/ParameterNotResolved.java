package jet.universe.exception;

/**
 * Thrown when a parameter of a query gets no value.
 */
public class ParameterNotResolved extends Exception {

	public ParameterNotResolved(String paramName) {
		super(paramName);
	}
}
