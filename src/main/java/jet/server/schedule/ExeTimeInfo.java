package jet.server.schedule;

import java.util.GregorianCalendar;

public class ExeTimeInfo {

	public GregorianCalendar getGC() {
		throw new UnsupportedOperationException("not written yet");
	}

	public long getTimeoutValue() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isLaunchEvenIfExpired() {
		throw new UnsupportedOperationException("not written yet");
	}
}
