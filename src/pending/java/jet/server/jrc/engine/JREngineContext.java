package jet.server.jrc.engine;

import jet.server.schedule.jrtasks.TaskListener;


public class JREngineContext {

	public TaskListener getTaskListener() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JREngineManager getJREngineManager() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object isLocal() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void I(Exception e) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void dequeueEngine() {
		throw new UnsupportedOperationException("not written yet");
	}
}
