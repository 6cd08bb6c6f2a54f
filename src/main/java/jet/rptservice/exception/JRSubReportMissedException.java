/*
 * A JRScheduleException subtype for a missing subreport; each constructor passes its message id,
 * message parameters and cause straight to the JRScheduleException constructor of the same shape.
 */
package jet.rptservice.exception;

import jet.rptservice.api.exception.JRScheduleException;

/**
 * Raised when a report refers to a subreport that cannot be found.
 */
public class JRSubReportMissedException extends JRScheduleException {

	public JRSubReportMissedException() {
		super();
	}

	public JRSubReportMissedException(Throwable cause) {
		super(cause);
	}

	public JRSubReportMissedException(int messageId) {
		super(messageId);
	}

	public JRSubReportMissedException(int messageId, Throwable cause) {
		super(messageId, cause);
	}

	/**
	 * The parameter array travels with the message id, so the superclass decides how they fill the
	 * message.
	 */
	public JRSubReportMissedException(int messageId, Object[] params, Throwable cause) {
		super(messageId, params, cause);
	}
}
