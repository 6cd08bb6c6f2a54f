package jet.server.api.exception;

import jet.server.api.RptServerException;

public class TaskCancellationException extends RptServerException {

	private static final long serialVersionUID = 1L;

	public TaskCancellationException(int msgKey, Object[] params, Throwable cause) {
		super(msgKey, params, cause);
	}

	public TaskCancellationException(int msgKey, Throwable cause) {
		super(msgKey, cause);
	}

	public TaskCancellationException(int msgKey) {
		super(msgKey);
	}

	public TaskCancellationException(Throwable cause) {
		super(cause);
	}

	public TaskCancellationException(String message) {
		super(message);
	}
}
