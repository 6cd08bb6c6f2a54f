/*
 * An RptServerException, not a JSException, made only from a message text.
 */
package jet.server.api.exception;

import jet.server.api.RptServerException;

public class TaskCancellationException extends RptServerException {

	private static final long serialVersionUID = 1L;

	public TaskCancellationException(String message) {
		super(message);
	}
}
