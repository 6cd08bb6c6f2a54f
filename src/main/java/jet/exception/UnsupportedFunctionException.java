package jet.exception;

/**
 * A function is not supported here.
 */
public class UnsupportedFunctionException extends Exception {
	private static final long serialVersionUID = 1L;

	public UnsupportedFunctionException() {
		super();
	}
}
