package jet.jetc;

import jet.JException;

/**
 * Thrown when a report file cannot be read or written.
 */
public class JetRptReportIOException extends JException {
	private static final long serialVersionUID = 1L;

	public JetRptReportIOException() {
		super();
	}

	public JetRptReportIOException(String message) {
		super(message);
	}

	public JetRptReportIOException(Throwable cause) {
		super(cause);
	}

	public JetRptReportIOException(int msgKey, Object[] msgParameters, Throwable cause) {
		super(msgKey, msgParameters, cause);
	}
}
