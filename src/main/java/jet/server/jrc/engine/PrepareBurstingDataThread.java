package jet.server.jrc.engine;

import java.rmi.RemoteException;

import jet.server.log.ServiceLogger;

/**
 * This thread is used to initialize the bursting executor. It will call the
 * init method in the bursting executor in its thread.
 */
class PrepareBurstingDataThread extends Thread {
	/**
	 * The engine context holding the bursting executor.
	 */
	JREngineContext context = null;

	PrepareBurstingDataThread(JREngineContext ci) {
		context = ci;
	}

	/**
	 * Init failures are handed to the context and logged, and they never leave the thread.
	 */
	public void run() {
		try {
			context.burstingExecutor.init();
			ServiceLogger.logDebug(6600237, context, 6);
		} catch (Exception e) {
			try {
				context.burstingInitFailed(e);
			} catch (RemoteException e1) {
				ServiceLogger.logError(e1);
			}
			ServiceLogger.logError(e);
			return;
		} finally {
			// Runs on success and on failure, so the engine is always dequeued.
			context.dequeueEngine();
		}
	}
}
