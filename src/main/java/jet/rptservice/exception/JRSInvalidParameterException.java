package jet.rptservice.exception;

import jet.rptservice.api.exception.JRScheduleException;

/**
 * Raised when a parameter given to a report service (a report set id, a report name, a value) is not valid.
 */
public class JRSInvalidParameterException extends JRScheduleException {

	public JRSInvalidParameterException() {
		super();
	}

	public JRSInvalidParameterException(Throwable cause) {
		super(cause);
	}

	public JRSInvalidParameterException(int messageId) {
		super(messageId);
	}

	public JRSInvalidParameterException(int messageId, Throwable cause) {
		super(messageId, cause);
	}

	public JRSInvalidParameterException(int messageId, Object[] params, Throwable cause) {
		super(messageId, params, cause);
	}
}
