package jet.server.schedule;

import java.util.GregorianCalendar;

/**
 * When a one-time task runs: its time, how long it may run, and whether it still runs when
 * that time has passed.
 */
public class ExeTimeInfo {

	private final GregorianCalendar gc;

	private final long timeoutValue;

	private final boolean launchEvenIfExpired;

	public ExeTimeInfo(GregorianCalendar gc, long timeoutValue, boolean launchEvenIfExpired) {
		this.gc = gc;
		this.timeoutValue = timeoutValue;
		this.launchEvenIfExpired = launchEvenIfExpired;
	}

	public GregorianCalendar getGC() {
		return gc;
	}

	public long getTimeoutValue() {
		return timeoutValue;
	}

	public boolean isLaunchEvenIfExpired() {
		return launchEvenIfExpired;
	}
}
