package jet.dataengine.listener;

import java.util.EventObject;

/**
 * Tells a query listener that a task completed, or failed with an error.
 */
public class QueryEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final Throwable error;

	public QueryEvent(Object source) {
		this(source, null);
	}

	public QueryEvent(Object source, Throwable error) {
		super(source);
		this.error = error;
	}

	/** The error the task failed with, or null where it completed. */
	public Throwable getError() {
		return error;
	}
}
