package jet.exception;

/**
 * A function is not supported here.
 */
public class UnsupportedFunctionException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public UnsupportedFunctionException() {
		super();
	}
}
