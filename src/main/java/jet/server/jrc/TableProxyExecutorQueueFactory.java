package jet.server.jrc;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Holds the one queue that runs the work of table proxies; the server's shutdown destroys it. */
public class TableProxyExecutorQueueFactory {

	private static ExecutorService queue;

	/** @return the queue, made on first use and again after distroyQueue. */
	public static synchronized ExecutorService getQueue() {
		if (queue == null)
			queue = Executors.newCachedThreadPool();
		return queue;
	}

	/** Stops the queue's work and drops it, so that a next start of the server makes a new one. */
	public static synchronized void distroyQueue() {
		if (queue != null) {
			queue.shutdownNow();
			queue = null;
		}
	}
}
