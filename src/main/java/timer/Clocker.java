package timer;

import com.mirevo.util.JRLog;

/**
 * Measures the time spent in a piece of work: it runs from its making (or reset), stops at
 * pause, and output logs a message with the milliseconds counted.
 */
public class Clocker {
	private long start;
	private long counted;
	private boolean running;

	public Clocker() {
		reset();
	}

	/** Starts counting again from 0. */
	public void reset() {
		counted = 0;
		start = System.currentTimeMillis();
		running = true;
	}

	/** Stops counting; the time counted so far is kept. */
	public void pause() {
		if (running) {
			counted += System.currentTimeMillis() - start;
			running = false;
		}
	}

	/** The milliseconds counted. */
	private long getTime() {
		return counted + (running ? System.currentTimeMillis() - start : 0);
	}

	/** Logs message with the time counted. */
	public void output(String message) {
		JRLog.print(message + " [" + getTime() + " ms]");
	}
}
