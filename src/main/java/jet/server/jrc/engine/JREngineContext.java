/*
 * Carries the engine's bursting executor in a public field that callers set and read directly. Its
 * methods hand out a TaskListener and the JREngineManager, answer whether the context is local,
 * take a bursting setup failure, and dequeue the engine.
 */
package jet.server.jrc.engine;

import java.rmi.RemoteException;

import jet.server.schedule.bursting.BurstingExecutor;
import jet.server.schedule.jrtasks.TaskListener;


public class JREngineContext {

	/** The bursting executor of the engine's task, where it bursts. */
	public BurstingExecutor burstingExecutor;

	public TaskListener getTaskListener() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JREngineManager getJREngineManager() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isLocal() {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Declared to throw RemoteException, so a caller that reports a bursting failure must also
	 * handle a remote error.
	 */
	public void burstingInitFailed(Exception e) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void dequeueEngine() {
		throw new UnsupportedOperationException("not written yet");
	}
}
