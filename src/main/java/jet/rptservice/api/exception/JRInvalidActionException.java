package jet.rptservice.api.exception;

/**
 * Raised when an action asked on a running report cannot be done on it (for instance, it would
 * remove a resource that a filter or a sort still uses).
 */
public class JRInvalidActionException extends JRScheduleException {

	public JRInvalidActionException(int messageId, Object[] params, Throwable cause) {
		super(messageId, params, cause);
	}

	public JRInvalidActionException(int messageId, Throwable cause) {
		super(messageId, cause);
	}

}
