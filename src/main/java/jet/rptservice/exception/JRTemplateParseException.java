/*
 * A JRScheduleException subtype for a template that fails to parse; each constructor hands its
 * arguments unchanged to the matching superclass constructor.
 */
package jet.rptservice.exception;

import jet.rptservice.api.exception.JRScheduleException;

/**
 * Raised when the template of a report set cannot be parsed.
 */
public class JRTemplateParseException extends JRScheduleException {

	public JRTemplateParseException() {
		super();
	}

	public JRTemplateParseException(Throwable cause) {
		super(cause);
	}

	public JRTemplateParseException(int messageId) {
		super(messageId);
	}

	public JRTemplateParseException(int messageId, Throwable cause) {
		super(messageId, cause);
	}

	/**
	 * The cause is kept alongside the message id and its parameters.
	 */
	public JRTemplateParseException(int messageId, Object[] params, Throwable cause) {
		super(messageId, params, cause);
	}
}
