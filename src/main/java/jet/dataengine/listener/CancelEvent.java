package jet.dataengine.listener;

import java.util.EventObject;

/**
 * Tells a cancel listener that a task was canceled. Its source is the canceled task, or the
 * error that made the task stop.
 */
public class CancelEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public CancelEvent(Object source) {
		super(source);
	}
}
