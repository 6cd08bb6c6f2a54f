package com.mirevo.web.util.concurrent;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The one pool of threads of the web modules; its threads are daemons and end after a minute
 * idle.
 */
public final class ExecutorPool {

	private static ExecutorPool instance;

	private ThreadPoolExecutor pool;

	private ExecutorPool() {
		pool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
				new SynchronousQueue<Runnable>(), new ThreadFactory() {
					private int n;

					public synchronized Thread newThread(Runnable r) {
						Thread t = new Thread(r, "webmodules-executor-" + (++n));
						t.setDaemon(true);
						return t;
					}
				});
	}

	public static synchronized ExecutorPool getInstance() {
		if (instance == null) {
			instance = new ExecutorPool();
		}
		return instance;
	}

	/**
	 * An Executor on this pool. The timeout (negative: none) is the longest wait for a thread;
	 * this pool makes threads as needed, so it never waits.
	 */
	public Executor getExecutor(long timeout) {
		ThreadPoolExecutor p = pool;
		if (p == null) {
			throw new IllegalStateException("executor pool destroyed");
		}
		return new Executor(p);
	}

	/** Threads in the pool. */
	public int total() {
		ThreadPoolExecutor p = pool;
		return p == null ? 0 : p.getPoolSize();
	}

	/** Threads running work. */
	public int active() {
		ThreadPoolExecutor p = pool;
		return p == null ? 0 : p.getActiveCount();
	}

	public void destroy() {
		ThreadPoolExecutor p = pool;
		pool = null;
		if (p != null) {
			p.shutdown();
		}
		synchronized (ExecutorPool.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
