package jet.reportset;

import jet.JException;

/**
 * Thrown when a data set's security entry cannot be resolved.
 */
public class JSecurityEntryException extends JException {
	private static final long serialVersionUID = 1L;

	public JSecurityEntryException() {
		super();
	}

	public JSecurityEntryException(String message) {
		super(message);
	}

	public JSecurityEntryException(Throwable cause) {
		super(cause);
	}

	public JSecurityEntryException(int msgKey, Object[] msgParameters, Throwable cause) {
		super(msgKey, msgParameters, cause);
	}
}
