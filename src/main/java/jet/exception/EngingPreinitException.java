package jet.exception;

/**
 * An engine could not be made ready to run; the cause tells why.
 */
public class EngingPreinitException extends Exception {
	private static final long serialVersionUID = 1L;

	public EngingPreinitException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}
}
