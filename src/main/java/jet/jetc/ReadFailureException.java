package jet.jetc;

import jet.JException;

/**
 * Thrown when a report, report set or catalog cannot be read.
 */
public class ReadFailureException extends JetRptReportIOException {
	private static final long serialVersionUID = 1L;

	public ReadFailureException() {
		super();
	}

	public ReadFailureException(String message) {
		super(message);
	}

	public ReadFailureException(Throwable cause) {
		super(cause);
	}

	public ReadFailureException(int msgKey, Object[] msgParameters, Throwable cause) {
		super(msgKey, msgParameters, cause);
	}
}
