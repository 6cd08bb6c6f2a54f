/*
 * A task-cancellation exception that also holds the cancelled task in a transient field, so
 * serialization drops it.
 */
package jet.server.jrserver;

import jet.cs.TaskIntf;
import jet.server.api.exception.TaskCancellationException;

public class JRTaskCancellationException extends TaskCancellationException {
	@SuppressWarnings("unused")
	private transient TaskIntf task = null;

	public JRTaskCancellationException(String msg, TaskIntf task) {
		super(msg);
		this.task = task;
	}

}
