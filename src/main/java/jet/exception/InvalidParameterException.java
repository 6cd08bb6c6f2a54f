package jet.exception;

/**
 * A parameter or its value is not right for the report.
 */
public class InvalidParameterException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidParameterException(String message) {
		super(message);
	}
}
