package jet.server.schedule.jrtasks;

import jet.JSException;

/**
 * Thrown where a task stops because it was canceled.
 */
public class TaskCanceledException extends JSException {

	private static final long serialVersionUID = 1L;

	public TaskCanceledException(String message) {
		super(message);
	}

	public TaskCanceledException(Throwable cause) {
		super(cause);
	}

	/** @param msgKey the key of the server message that tells why. */
	public TaskCanceledException(int msgKey) {
		super(msgKey);
	}
}
