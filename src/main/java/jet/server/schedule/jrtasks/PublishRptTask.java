package jet.server.schedule.jrtasks;

import jet.server.schedule.bursting.BurstingExecutor;

import jet.server.jrc.JRTaskManager;

public class PublishRptTask {

	public JRTaskManager getJRTaskManager() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getSequenceID() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getId() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void stopExec() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSelectedSchemas(String[] selectedSchemas) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void run() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getErrorMsg() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setBurstingExecutor(BurstingExecutor executor) {
		throw new UnsupportedOperationException("not written yet");
	}
}
