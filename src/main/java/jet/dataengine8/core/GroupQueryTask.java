package jet.dataengine8.core;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;

/**
 * The task that builds the group tree of a group query. ATask lets it read its result state
 * without taking the task's lock.
 */
public class GroupQueryTask extends ATask {

	public GroupQueryTask(String taskName) {
		super(taskName);
	}

	protected void doTask() throws DSException, JRStopEngineException {
		throw new UnsupportedOperationException("not written yet");
	}

	protected void onClose() throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	protected int getQueryId() throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	protected Object getCrroectResult() throws DSException, JRStopEngineException {
		throw new UnsupportedOperationException("not written yet");
	}
}
