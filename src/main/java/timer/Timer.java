package timer;

import java.util.Vector;

/**
 * Wakes its callees up when they are due, in a thread of its own while the thread is enabled.
 */
public class Timer implements Runnable {
	private final Vector callees = new Vector();
	private final boolean daemon;
	private boolean threadEnabled = true;
	private Thread thread;
	private boolean destroyed;

	/** daemon: the thread does not keep the program running. */
	public Timer(boolean daemon) {
		this.daemon = daemon;
	}

	public synchronized void addCallee(TimerCallee callee) {
		if (!callees.contains(callee))
			callees.addElement(callee);
		startIfNeeded();
		notifyAll();
	}

	public synchronized void removeCallee(TimerCallee callee) {
		callees.removeElement(callee);
		notifyAll();
	}

	/** Starts or stops the waking thread. */
	public synchronized void setThreadEnable(boolean enable) {
		threadEnabled = enable;
		if (enable)
			startIfNeeded();
		notifyAll();
	}

	/** Forgets every callee and stops the thread for good. */
	public synchronized void destroy() {
		destroyed = true;
		callees.removeAllElements();
		notifyAll();
	}

	private void startIfNeeded() {
		if (threadEnabled && !destroyed && thread == null && !callees.isEmpty()) {
			thread = new Thread(this, "Timer");
			thread.setDaemon(daemon);
			thread.start();
		}
	}

	public void run() {
		while (true) {
			TimerCallee due = null;
			long dueTime = 0;
			synchronized (this) {
				if (destroyed || !threadEnabled || callees.isEmpty()) {
					thread = null;
					return;
				}
				long now = System.currentTimeMillis();
				long next = Long.MAX_VALUE;
				for (int i = 0; i < callees.size(); i++) {
					TimerCallee c = (TimerCallee) callees.elementAt(i);
					long t = c.getWakenTime();
					if (t <= now && due == null) {
						due = c;
						dueTime = t;
					}
					next = Math.min(next, t);
				}
				if (due == null) {
					try {
						wait(Math.max(1, next - now));
					} catch (InterruptedException e) {
						thread = null;
						return;
					}
					continue;
				}
			}
			due.wakeUp(dueTime);
		}
	}
}
