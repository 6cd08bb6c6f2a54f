package jet.jetc;

import jet.JException;

/**
 * Thrown when a report, report set or catalog cannot be written.
 */
public class WriteFailureException extends JException {
	private static final long serialVersionUID = 1L;

	public WriteFailureException() {
		super();
	}

	public WriteFailureException(String message) {
		super(message);
	}

	public WriteFailureException(Throwable cause) {
		super(cause);
	}

	public WriteFailureException(int msgKey, Object[] msgParameters, Throwable cause) {
		super(msgKey, msgParameters, cause);
	}
}
