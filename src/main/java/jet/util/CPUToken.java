package jet.util;

import jet.JRStopEngineException;

/**
 * Shares the processors among the engines of a server: an engine registers, checks its token at
 * the start and end of each page (telling the time it used), and releases it when done.
 */
public interface CPUToken {
	public void register(Object engine);

	public void release(Object engine);

	/** Waits while engine may not run; usedTime is the time used since the last check. */
	public void checkToken(Object engine, long usedTime, boolean start) throws JRStopEngineException;
}
