package timer;

/**
 * Something a Timer wakes up at a time it tells.
 */
public interface TimerCallee {
	/** When to be woken next, in milliseconds since 1970. */
	public long getWakenTime();

	/** Wakes the callee up; wakedTime is the time it was due. */
	public void wakeUp(long wakedTime);
}
