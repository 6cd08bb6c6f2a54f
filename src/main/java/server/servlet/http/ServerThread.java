/*
 * Watchdog that waits up to timeout seconds and then, unless setFinished(true) was called, closes
 * all service logs and exits the JVM.
 */
package server.servlet.http;

import jet.server.log.ServiceLogger;

class ServerThread extends Thread {
	
	private HttpServerBase base = null;
	private boolean hasFinished = false;
	private int timeout;

	public ServerThread(HttpServerBase base, int timeout) {
		this.base = base;
		this.timeout = timeout;
	}

	public void run() {
		synchronized (this) {
			try {
				// A negative timeout skips waiting, and zero waits until notified; a notify or an
				// interrupt ends the wait early.
				if (timeout >= 0) {
					wait(timeout * 1000L);
				}
			} catch (InterruptedException ine) {
			}
		}
		if (!hasFinished()) {
			try {
				ServiceLogger.closeAll();
			} catch (Throwable t) {
				t.printStackTrace();
			}
			System.exit(0);
		}
	}

	boolean hasFinished() {
		return hasFinished;
	}

	void setFinished(boolean b) {
		this.hasFinished = b;
	}
}
